/*
 * Stand-in for the JOGL 1.1 API, handing on to JOGL 2.6: the listener that GLCanvas calls from
 * its JOGL 2 callbacks.
 */
package javax.media.opengl;

public interface GLEventListener {

	void init(GLAutoDrawable drawable);

	void display(GLAutoDrawable drawable);

	void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);

	void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
