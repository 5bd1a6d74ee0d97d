/*
 * Stand-in for the JOGL 1.1 API, handing on to JOGL 2.6: direct buffers in native byte order,
 * made by JOGL 2's Buffers.
 */
package com.sun.opengl.util;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import com.jogamp.common.nio.Buffers;

public class BufferUtil {

	public static IntBuffer newIntBuffer(int elements) {
		return Buffers.newDirectIntBuffer(elements);
	}

	public static ByteBuffer newByteBuffer(int elements) {
		return Buffers.newDirectByteBuffer(elements);
	}
}
