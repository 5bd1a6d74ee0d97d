/*
 * Stand-in for the JOGL 1.1 API, handing on to JOGL 2.6: a JOGL 2 AWT canvas that calls a
 * JOGL 1.1 style listener with a drawable whose GL wraps the current GL2.
 */
package javax.media.opengl;

public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas {

	private static final long serialVersionUID = 1L;

	public GLCanvas(GLCapabilities capabilities) {
		super(capabilities);
	}

	public void addGLEventListener(final GLEventListener listener) {
		addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			public void init(com.jogamp.opengl.GLAutoDrawable drawable) {
				listener.init(wrap(drawable));
			}

			public void display(com.jogamp.opengl.GLAutoDrawable drawable) {
				listener.display(wrap(drawable));
			}

			public void reshape(com.jogamp.opengl.GLAutoDrawable drawable, int x, int y,
					int width, int height) {
				listener.reshape(wrap(drawable), x, y, width, height);
			}

			public void dispose(com.jogamp.opengl.GLAutoDrawable drawable) {
			}
		});
	}

	private static GLAutoDrawable wrap(com.jogamp.opengl.GLAutoDrawable drawable) {
		GL gl = new GL(drawable.getGL().getGL2());
		return () -> gl;
	}
}
