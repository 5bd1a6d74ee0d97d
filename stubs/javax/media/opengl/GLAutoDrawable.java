/*
 * Stand-in for the JOGL 1.1 API, handing on to JOGL 2.6: the drawable handed to a
 * GLEventListener, whose GL wraps the current JOGL 2 GL2.
 */
package javax.media.opengl;

public interface GLAutoDrawable {

	GL getGL();
}
