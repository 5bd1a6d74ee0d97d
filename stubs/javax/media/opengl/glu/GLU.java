/*
 * Stand-in for the JOGL 1.1 API, handing on to JOGL 2.6: the GLU calls of the project, done by
 * JOGL 2's GLU on the current context. JOGL 2's gluPerspective refuses a zNear of 0, which JOGL
 * 1.1 took, so the perspective matrix is built here and handed to JOGL 2's glMultMatrixd.
 */
package javax.media.opengl.glu;

import com.jogamp.opengl.GLContext;

public class GLU {

	private final com.jogamp.opengl.glu.GLU glu = new com.jogamp.opengl.glu.GLU();

	public void gluLookAt(double eyeX, double eyeY, double eyeZ, double centerX, double centerY,
			double centerZ, double upX, double upY, double upZ) {
		glu.gluLookAt(eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
	}

	public void gluPerspective(double fovy, double aspect, double zNear, double zFar) {
		double radians = Math.toRadians(fovy / 2);
		double deltaZ = zFar - zNear;
		double sine = Math.sin(radians);
		if (deltaZ == 0 || sine == 0 || aspect == 0) {
			return;
		}
		double cotangent = Math.cos(radians) / sine;
		double[] matrix = { cotangent / aspect, 0, 0, 0, 0, cotangent, 0, 0,
				0, 0, -(zFar + zNear) / deltaZ, -1, 0, 0, -2 * zNear * zFar / deltaZ, 0 };
		GLContext.getCurrentGL().getGL2().glMultMatrixd(matrix, 0);
	}

	public String gluErrorString(int errorCode) {
		return glu.gluErrorString(errorCode);
	}
}
