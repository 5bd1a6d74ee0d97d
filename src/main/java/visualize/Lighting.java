package visualize;

import javax.media.opengl.GL;

/**
 * Lighting sets up the OpenGL-ligthing  with the <tt>OpenGL</tt> functions glLight.
 * The light position is (0, 2, 5, 0).
 */
public class Lighting { 
    
    public static final float LIGHT_POS = 0.1f;
    public static final float[] AL = { 0, 0, 0, 1 };
	/**
	 * A w of 0 in lightPos makes a directional light shining from direction (0, 2, 5).
	 */
	private static float[]
		lightPos =        { 0f, 2f, 5f, 0.0f },
		ambientLight =    { 1f, 1f, 1f, 1f },
		diffuseLight =    { 1f, 1f, 1f, 1f },
		specularLight =   { 1f, 1f, 1f, 1f };

	/**
	 * Sets the <tt>OpenGL</tt> lights: <br />
	 * <tt>GL.GL_POSITION, GL.GL_AMBIENT, GL.GL_DIFFUSE, GL.GL_SPECULAR</tt>.
	 *<br /><br />Furthermore <tt>OpenGL</tt> modes are enabled:<br />
	 * <tt>GL.GL_LIGHTING and GL_LIGHT_x</tt>, and the shade model <tt>GL.GL_SMOOTH</tt>.
     * @param gl The <tt>GL</tt> context.
     * @param GL_LIGHT_x The light source to set up. 
	 */
	public static void setupLighting(GL gl, int GL_LIGHT_x) {
		// OpenGL transforms the position by the modelview matrix current at this call, so the call
		// order relative to the camera setup matters.
		gl.glLightfv(GL_LIGHT_x, GL.GL_POSITION, lightPos, 0);
		gl.glLightfv(GL_LIGHT_x, GL.GL_AMBIENT, ambientLight, 0);
		gl.glLightfv(GL_LIGHT_x, GL.GL_DIFFUSE, diffuseLight, 0);
		gl.glLightfv(GL_LIGHT_x, GL.GL_SPECULAR, specularLight, 0);
		gl.glEnable(GL.GL_LIGHTING);
		gl.glEnable(GL_LIGHT_x);
		gl.glShadeModel(GL.GL_SMOOTH);
		System.out.println("Lighting changed...");
    }
	
}
