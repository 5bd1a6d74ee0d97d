/*
 * Stand-in for the JOGL 1.1 API, handing on to JOGL 2.6: the GL constants and calls of the
 * project, each done by JOGL 2's GL2 (compatibility profile). Constants are JOGL 2's own; shader
 * and program handles are kept as int, where JOGL 2's ARB calls take long; the EXT framebuffer
 * calls go to the core ones, whose constants are the same.
 */
package javax.media.opengl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import com.jogamp.opengl.GL2;

/**
 * Unlike JOGL 1.1, where GL is an interface that the library implements, this stub is a concrete
 * class wrapping a single GL2. It carries only the constants and calls listed here, so any other
 * JOGL 1.1 GL method or constant is absent.
 */
public class GL {

	public static final int GL_AMBIENT = GL2.GL_AMBIENT;
	public static final int GL_BACK = GL2.GL_BACK;
	public static final int GL_CLAMP_TO_BORDER = GL2.GL_CLAMP_TO_BORDER;
	public static final int GL_CLAMP_TO_EDGE = GL2.GL_CLAMP_TO_EDGE;
	public static final int GL_COLOR_ATTACHMENT0 = GL2.GL_COLOR_ATTACHMENT0;
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_CULL_FACE = GL2.GL_CULL_FACE;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_DIFFUSE = GL2.GL_DIFFUSE;
	public static final int GL_FLOAT = GL2.GL_FLOAT;
	public static final int GL_FRAGMENT_SHADER_ARB = GL2.GL_FRAGMENT_SHADER;
	public static final int GL_FRAMEBUFFER_COMPLETE_EXT = GL2.GL_FRAMEBUFFER_COMPLETE;
	public static final int GL_FRAMEBUFFER_EXT = GL2.GL_FRAMEBUFFER;
	public static final int GL_FRONT = GL2.GL_FRONT;
	public static final int GL_LIGHT0 = GL2.GL_LIGHT0;
	public static final int GL_LIGHTING = GL2.GL_LIGHTING;
	public static final int GL_LINEAR = GL2.GL_LINEAR;
	public static final int GL_LUMINANCE = GL2.GL_LUMINANCE;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_NICEST = GL2.GL_NICEST;
	public static final int GL_NO_ERROR = GL2.GL_NO_ERROR;
	public static final int GL_OBJECT_INFO_LOG_LENGTH_ARB = GL2.GL_OBJECT_INFO_LOG_LENGTH_ARB;
	public static final int GL_PACK_ALIGNMENT = GL2.GL_PACK_ALIGNMENT;
	public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
	public static final int GL_POSITION = GL2.GL_POSITION;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_QUADS = GL2.GL_QUADS;
	public static final int GL_REPLACE = GL2.GL_REPLACE;
	public static final int GL_RGB = GL2.GL_RGB;
	public static final int GL_RGB16F_ARB = GL2.GL_RGB16F;
	public static final int GL_RGBA = GL2.GL_RGBA;
	public static final int GL_RGBA8 = GL2.GL_RGBA8;
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;
	public static final int GL_SPECULAR = GL2.GL_SPECULAR;
	public static final int GL_TEXTURE1 = GL2.GL_TEXTURE1;
	public static final int GL_TEXTURE2 = GL2.GL_TEXTURE2;
	public static final int GL_TEXTURE3 = GL2.GL_TEXTURE3;
	public static final int GL_TEXTURE4 = GL2.GL_TEXTURE4;
	public static final int GL_TEXTURE5 = GL2.GL_TEXTURE5;
	public static final int GL_TEXTURE_1D = GL2.GL_TEXTURE_1D;
	public static final int GL_TEXTURE_2D = GL2.GL_TEXTURE_2D;
	public static final int GL_TEXTURE_3D = GL2.GL_TEXTURE_3D;
	public static final int GL_TEXTURE_ENV = GL2.GL_TEXTURE_ENV;
	public static final int GL_TEXTURE_ENV_MODE = GL2.GL_TEXTURE_ENV_MODE;
	public static final int GL_TEXTURE_MAG_FILTER = GL2.GL_TEXTURE_MAG_FILTER;
	public static final int GL_TEXTURE_MIN_FILTER = GL2.GL_TEXTURE_MIN_FILTER;
	public static final int GL_TEXTURE_WRAP_R = GL2.GL_TEXTURE_WRAP_R;
	public static final int GL_TEXTURE_WRAP_S = GL2.GL_TEXTURE_WRAP_S;
	public static final int GL_TEXTURE_WRAP_T = GL2.GL_TEXTURE_WRAP_T;
	public static final int GL_UNSIGNED_BYTE = GL2.GL_UNSIGNED_BYTE;
	public static final int GL_VERTEX_SHADER_ARB = GL2.GL_VERTEX_SHADER;

	private final GL2 gl;

	/**
	 * Package-private, so code outside javax.media.opengl cannot build a GL; it gets one only from
	 * a drawable, which this package's GLCanvas wraps afresh for each callback.
	 */
	GL(GL2 gl) {
		this.gl = gl;
	}

	public void glActiveTexture(int texture) {
		gl.glActiveTexture(texture);
	}

	public void glAttachObjectARB(int program, int shader) {
		gl.glAttachObjectARB(program, shader);
	}

	public void glBegin(int mode) {
		gl.glBegin(mode);
	}

	public void glBindFramebufferEXT(int target, int framebuffer) {
		gl.glBindFramebuffer(target, framebuffer);
	}

	public void glBindTexture(int target, int texture) {
		gl.glBindTexture(target, texture);
	}

	public int glCheckFramebufferStatusEXT(int target) {
		return gl.glCheckFramebufferStatus(target);
	}

	public void glClear(int mask) {
		gl.glClear(mask);
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
		gl.glClearColor(red, green, blue, alpha);
	}

	public void glColor3f(float red, float green, float blue) {
		gl.glColor3f(red, green, blue);
	}

	public void glCompileShaderARB(int shader) {
		gl.glCompileShaderARB(shader);
	}

	public int glCreateProgramObjectARB() {
		return (int) gl.glCreateProgramObjectARB();
	}

	public int glCreateShaderObjectARB(int type) {
		return (int) gl.glCreateShaderObjectARB(type);
	}

	public void glCullFace(int mode) {
		gl.glCullFace(mode);
	}

	public void glDeleteFramebuffersEXT(int n, int[] framebuffers, int offset) {
		gl.glDeleteFramebuffers(n, framebuffers, offset);
	}

	public void glDeleteTextures(int n, int[] textures, int offset) {
		gl.glDeleteTextures(n, textures, offset);
	}

	public void glDisable(int cap) {
		gl.glDisable(cap);
	}

	public void glEnable(int cap) {
		gl.glEnable(cap);
	}

	public void glEnd() {
		gl.glEnd();
	}

	public void glFlush() {
		gl.glFlush();
	}

	public void glFramebufferTexture2DEXT(int target, int attachment, int textarget, int texture,
			int level) {
		gl.glFramebufferTexture2D(target, attachment, textarget, texture, level);
	}

	public void glGenFramebuffersEXT(int n, int[] framebuffers, int offset) {
		gl.glGenFramebuffers(n, framebuffers, offset);
	}

	public void glGenTextures(int n, int[] textures, int offset) {
		gl.glGenTextures(n, textures, offset);
	}

	public int glGetError() {
		return gl.glGetError();
	}

	public void glGetInfoLogARB(int object, int maxLength, IntBuffer length, ByteBuffer infoLog) {
		gl.glGetInfoLogARB(object, maxLength, length, infoLog);
	}

	public void glGetObjectParameterivARB(int object, int pname, IntBuffer params) {
		gl.glGetObjectParameterivARB(object, pname, params);
	}

	public int glGetUniformLocationARB(int program, String name) {
		return gl.glGetUniformLocationARB(program, name);
	}

	public void glHint(int target, int mode) {
		gl.glHint(target, mode);
	}

	public void glLightfv(int light, int pname, float[] params, int offset) {
		gl.glLightfv(light, pname, params, offset);
	}

	public void glLinkProgramARB(int program) {
		gl.glLinkProgramARB(program);
	}

	public void glLoadIdentity() {
		gl.glLoadIdentity();
	}

	public void glMatrixMode(int mode) {
		gl.glMatrixMode(mode);
	}

	public void glMultiTexCoord3f(int target, float s, float t, float r) {
		gl.glMultiTexCoord3f(target, s, t, r);
	}

	public void glPixelStorei(int pname, int param) {
		gl.glPixelStorei(pname, param);
	}

	public void glPopMatrix() {
		gl.glPopMatrix();
	}

	public void glPushMatrix() {
		gl.glPushMatrix();
	}

	public void glReadBuffer(int mode) {
		gl.glReadBuffer(mode);
	}

	public void glReadPixels(int x, int y, int width, int height, int format, int type,
			Buffer pixels) {
		gl.glReadPixels(x, y, width, height, format, type, pixels);
	}

	public void glRotatef(float angle, float x, float y, float z) {
		gl.glRotatef(angle, x, y, z);
	}

	public void glScalef(float x, float y, float z) {
		gl.glScalef(x, y, z);
	}

	public void glShadeModel(int mode) {
		gl.glShadeModel(mode);
	}

	public void glShaderSourceARB(int shader, int count, String[] strings, int[] lengths,
			int offset) {
		gl.glShaderSourceARB(shader, count, strings, lengths, offset);
	}

	public void glTexEnvf(int target, int pname, float param) {
		gl.glTexEnvf(target, pname, param);
	}

	public void glTexImage1D(int target, int level, int internalFormat, int width, int border,
			int format, int type, Buffer pixels) {
		gl.glTexImage1D(target, level, internalFormat, width, border, format, type, pixels);
	}

	public void glTexImage2D(int target, int level, int internalFormat, int width, int height,
			int border, int format, int type, Buffer pixels) {
		gl.glTexImage2D(target, level, internalFormat, width, height, border, format, type, pixels);
	}

	public void glTexImage3D(int target, int level, int internalFormat, int width, int height,
			int depth, int border, int format, int type, Buffer pixels) {
		gl.glTexImage3D(target, level, internalFormat, width, height, depth, border, format,
				type, pixels);
	}

	public void glTexParameteri(int target, int pname, int param) {
		gl.glTexParameteri(target, pname, param);
	}

	public void glTexSubImage3D(int target, int level, int xoffset, int yoffset, int zoffset,
			int width, int height, int depth, int format, int type, Buffer pixels) {
		gl.glTexSubImage3D(target, level, xoffset, yoffset, zoffset, width, height, depth,
				format, type, pixels);
	}

	public void glTranslatef(float x, float y, float z) {
		gl.glTranslatef(x, y, z);
	}

	public void glUniform1fARB(int location, float value) {
		gl.glUniform1fARB(location, value);
	}

	public void glUniform1iARB(int location, int value) {
		gl.glUniform1iARB(location, value);
	}

	public void glUseProgram(int program) {
		gl.glUseProgram(program);
	}

	public void glUseProgramObjectARB(int program) {
		gl.glUseProgramObjectARB(program);
	}

	public void glValidateProgramARB(int program) {
		gl.glValidateProgramARB(program);
	}

	public void glVertex3f(float x, float y, float z) {
		gl.glVertex3f(x, y, z);
	}

	public void glViewport(int x, int y, int width, int height) {
		gl.glViewport(x, y, width, height);
	}

}
