/*
 * Stand-in for the JOGL 1.1 API, handing on to JOGL 2.6: JOGL 2 capabilities of the GL2
 * (compatibility) profile; setDoubleBuffered and setHardwareAccelerated are JOGL 2's own.
 */
package javax.media.opengl;

import com.jogamp.opengl.GLProfile;

public class GLCapabilities extends com.jogamp.opengl.GLCapabilities {

	public GLCapabilities() {
		super(GLProfile.get(GLProfile.GL2));
	}
}
