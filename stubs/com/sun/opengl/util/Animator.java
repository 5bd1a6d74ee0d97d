/*
 * Stand-in for the JOGL 1.1 API, handing on to JOGL 2.6: keeps redrawing the canvas with JOGL 2's
 * animator.
 */
package com.sun.opengl.util;

import javax.media.opengl.GLCanvas;

public class Animator {

	private final com.jogamp.opengl.util.Animator animator;

	public Animator(GLCanvas canvas) {
		animator = new com.jogamp.opengl.util.Animator(canvas);
	}

	public void start() {
		animator.start();
	}
}
