package visualize;

import com.sun.opengl.util.BufferUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.swing.JOptionPane;

/**
 * Renders a volume by ray casting in three passes. The back faces and front faces of a cube are
 * drawn into two framebuffer textures, with colour equal to position. A shader pass then reads
 * both textures to get each ray's exit and entry points. Texture units are fixed: 1 volume, 2
 * front faces, 3 back faces, 4 transfer function, 5 gradient. The sampler uniforms must use the
 * same numbers.
 */
public class RayCasting {

	public final static int X_DIR = 0;
	public final static int Y_DIR = 1;
	public final static int Z_DIR = 2;

	/**
	 * Indices into buffers. Texture names and framebuffer names share this one array, and each
	 * glGen call writes its name at the given offset.
	 */
	public final static int FBO_TEXTURE_FRONT = 0;
	public final static int FBO_FRONT = 1;
	public final static int FBO_TEXTURE_BACK = 2;
	public final static int FBO_BACK = 3;
	
	public final static int T_COLORS = 0;

	public final static int VOLUME_TEX = 0;
	public final static  int GRADIENT_TEX = 1;

	private GLU glu;

	// framebuffers
	private int [] buffers = new int[4];
	// 3d textures
	private int [] volumeTex = new int[2];
	// transfer function texture
	private int [] transTex = new int[1];
	// shader objects
	private int vertShader;
	private int fragShader;
	// program object
	private int rcProgram;

	// array for texture dimensions
	private float [] texSize = new float[3];

	/**
	 * These settings are static, so every instance shares them and the constructor resets them to
	 * their defaults. The static setters let the GUI change them, and setUniforms sends them to
	 * the shader each frame.
	 */
	private static int shaderMode;
	
	private static int gradientSelected;
	
	private static float stepSize;

	// shows if tranfer function has to be changed or not
	protected static boolean tColorsChanged;


	/**
	 * constructor for raycast class
	 * @param glu
	 */
	public RayCasting(GLU glu) {
		this.glu = glu;
		// A size of 1 on every axis draws the unit cube until setTexSize replaces the array.
		texSize[0] = 1.0f;
		texSize[1] = 1.0f;
		texSize[2] = 1.0f;
		// default shader mode
		shaderMode = 1;
		// default stepsize
		stepSize = 0.01f;
		// default shading is off
		gradientSelected = 0;
		// per default transfer function is changed
		tColorsChanged = true;
	
	}

	/**
	 * gets the source of shaders and initializes them
	 * @param gl
	 */
	public void initShader(GL gl) {

		/**
		 * paths to shader files
		 */
		String vertFile = "Shader/raycasting.vsh";
		String fragFile = "Shader/raycasting.fsh";
		String vertSliceFile = "Shader/slicing.vsh";
		String fragSliceFile = "Shader/slicing.fsh";

		/**
		 * create shader
		 */
		vertShader = gl.glCreateShaderObjectARB(GL.GL_VERTEX_SHADER_ARB);
		fragShader = gl.glCreateShaderObjectARB(GL.GL_FRAGMENT_SHADER_ARB);

		/**
		 * create program objects
		 */
		rcProgram = gl.glCreateProgramObjectARB();
		
		// The slice shaders get their own program, which is handed on to VisCanvas; this class
		// keeps only rcProgram.
		int vertSliceShader = gl.glCreateShaderObjectARB(GL.GL_VERTEX_SHADER_ARB);
		int fragSliceShader = gl.glCreateShaderObjectARB(GL.GL_FRAGMENT_SHADER_ARB);
		
		int sliceProgram = gl.glCreateProgramObjectARB();
		
		/**
		 * get source code from shader and store it in a string
		 */
		String shaderSource= getShaderSource(vertFile);
		/**
		 * connect shader source to vertex shader
		 */
		gl.glShaderSourceARB(vertShader, 1, new String[]{shaderSource}, null, 0);
		/**
		 * compile vertex shader
		 */
		this.compileShader(gl, vertShader, rcProgram);
		
		
		/**
		 * get source code from slice shader and store it in a string
		 */
		shaderSource= getShaderSource(vertSliceFile);
		/**
		 * connect shader source to vertex shader
		 */
		gl.glShaderSourceARB(vertSliceShader, 1, new String[]{shaderSource}, null, 0);
		/**
		 * compile vertex shader
		 */
		this.compileShader(gl,vertSliceShader, sliceProgram);
		
		
		// glGetError reports failed GL calls, not failed compilation. Compile errors appear only
		// in the info log printed by checkLogInfo.
		int glError = gl.glGetError();
		if (glError != GL.GL_NO_ERROR) {
			System.out.println("Error while compiling vertex shader: " + glu.gluErrorString(glError));
		}
		else{
			System.out.println("Shader compiled...");
		}


		/**
		 * get source code from shader and store it in a string
		 */
		shaderSource= getShaderSource(fragFile);
		/**
		 * connect shader source to frag shader
		 */
		gl.glShaderSourceARB(fragShader, 1, new String[]{shaderSource}, null, 0);
		/**
		 * compile fragment shader
		 */
		this.compileShader(gl, fragShader, rcProgram);
		
		/**
		 * get source code from slice shader and store it in a string
		 */
		shaderSource= getShaderSource(fragSliceFile);
		/**
		 * connect shader source to fragment shader
		 */
		gl.glShaderSourceARB(fragSliceShader, 1, new String[]{shaderSource}, null, 0);
		/**
		 * compile frag shader
		 */
		this.compileShader(gl,fragSliceShader, sliceProgram);	
		
		
		glError = gl.glGetError();
		if (glError != GL.GL_NO_ERROR) {
			System.out.println("Error while compiling fragment shader: " + glu.gluErrorString(glError));
		}
		else{
			System.out.println("Shader compiled...");
		}
		

		VisCanvas.setSliceShader(sliceProgram);
		
		// Puts the default step size onto the slider so the GUI starts in step with the shader.
		GuiMain.setStepSizeSlider(stepSize);
		
	}

	
	private String getShaderSource(String filename){
		String shaderSource = "";

		try {
			/**
			 * read shader source
			 */
			InputStream shaderStream = this.getClass().getClassLoader().getResourceAsStream(filename);

			if(shaderStream == null){
				JOptionPane.showMessageDialog(null, "ClassLoader is null", "Error", JOptionPane.ERROR_MESSAGE);
			}
			
			BufferedReader shaderReader = new BufferedReader(new InputStreamReader(shaderStream));
			StringWriter shaderWriter = new StringWriter();
			// readLine drops line terminators, so a newline is added back after each line. Without
			// it the whole source would become one line, breaking preprocessor directives and the
			// line numbers in compiler messages.
			String line = shaderReader.readLine();
			while(line != null){
				shaderWriter.write(line);
				shaderWriter.write("\n");
				line = shaderReader.readLine();
			}
			shaderSource = shaderWriter.getBuffer().toString();
			shaderReader.close();

		} catch (IOException ioe) {
			System.out.println("I could not read from the file: " + filename);
			JOptionPane.showMessageDialog(null, "I couldn't read from the file: " + filename, "Error", JOptionPane.ERROR_MESSAGE);
		}

		return shaderSource;
	}
	
	
	

	/**
	 * compiles a shader and attaches it to the given program
	 * @param gl
	 * @param shader
	 * @param programObject
	 */
	private void compileShader(GL gl, int shader, int programObject){
		/**
		 * compile shader object
		 */
		gl.glCompileShaderARB(shader);

		/**
		 * Check for errors
		 */
		checkLogInfo(gl, shader);

		/**
		 * attach the shader to the program
		 */
		gl.glAttachObjectARB(programObject, shader);
	}
	
	
	/**
	 * Checks if shader contains error messages 
	 */
	public static void checkLogInfo(GL gl, int shader) {

		// Works for both shader and program objects. The reported log length counts the
		// terminating null, so a length of 0 or 1 means there is nothing to print.
		IntBuffer iVal = BufferUtil.newIntBuffer(1);
		gl.glGetObjectParameterivARB(shader, GL.GL_OBJECT_INFO_LOG_LENGTH_ARB, iVal);

		int length = iVal.get();
		if (length <= 1) {
			return;
		}

		ByteBuffer infoLog = BufferUtil.newByteBuffer(length);
		// get() left the position at 1; flip resets it to 0 so the call can write the actual log
		// length into the same buffer.
		iVal.flip();

		gl.glGetInfoLogARB(shader, length, iVal, infoLog);
		// The copied bytes include the terminating null, which ends up at the end of the printed
		// string.
		byte[] infoBytes = new byte[length];
		infoLog.get(infoBytes);		
		System.out.println("GLSL Validation >> " + new String(infoBytes));
	}

	/**
	 * function to create and intiialize the FBO's
	 * @param gl
	 */
	public void createFBO(GL gl) {

		int glError = 0;

		// The textures and framebuffers of the call before, if any, are deleted first.
		gl.glDeleteTextures(1, buffers, FBO_TEXTURE_FRONT);
		gl.glDeleteFramebuffersEXT(1, buffers, FBO_FRONT);
		gl.glDeleteTextures(1, buffers, FBO_TEXTURE_BACK);
		gl.glDeleteFramebuffersEXT(1, buffers, FBO_BACK);

		// The front-face texture lives on unit 2, matching the front_tex sampler value; unit 3
		// below holds the back faces.
		gl.glActiveTexture(GL.GL_TEXTURE2);
		/* generate texture */
		gl.glGenTextures(1, buffers, FBO_TEXTURE_FRONT);
		gl.glBindTexture(GL.GL_TEXTURE_2D, buffers[FBO_TEXTURE_FRONT]);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		// Sized from VisCanvas.canvasPOTWidth and canvasPOTHeight as they are at this call.
		// setUniforms sends the same fields as canvas_width and canvas_height, so both must
		// describe these textures. Null data only allocates storage.
		gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA8, VisCanvas.canvasPOTWidth, VisCanvas.canvasPOTHeight,
				0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, null);

		/* generate framebuffer */
		gl.glGenFramebuffersEXT(1, buffers, FBO_FRONT);
		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, buffers[FBO_FRONT]);
		// A clear colour of 0 is what the first clears in renderBackface and renderFrontface use,
		// so pixels that no face covers stay zero with alpha 0.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glFramebufferTexture2DEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_COLOR_ATTACHMENT0, GL.GL_TEXTURE_2D, 
				buffers[FBO_TEXTURE_FRONT], 0);


		if(gl.glCheckFramebufferStatusEXT(GL.GL_FRAMEBUFFER_EXT) != GL.GL_FRAMEBUFFER_COMPLETE_EXT) {
			System.out.println("Framebuffer FRONT is not completed!");
		}

		glError = gl.glGetError();
		if (glError != GL.GL_NO_ERROR) {
			System.out.println("Error while initializing framebuffers0: " + glu.gluErrorString(glError));
		}
		else{
			System.out.println("Framebuffers initialized CORRECTLY...");
		}


		gl.glActiveTexture(GL.GL_TEXTURE3);
		/* generate texture */
		gl.glGenTextures(1, buffers, FBO_TEXTURE_BACK);
		gl.glBindTexture(GL.GL_TEXTURE_2D, buffers[FBO_TEXTURE_BACK]);

		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA, VisCanvas.canvasPOTWidth, VisCanvas.canvasPOTHeight,
				0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, null);

		/* generate framebuffer */
		gl.glGenFramebuffersEXT(1, buffers, FBO_BACK);
		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, buffers[FBO_BACK]);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glFramebufferTexture2DEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_COLOR_ATTACHMENT0, GL.GL_TEXTURE_2D, 
				buffers[FBO_TEXTURE_BACK], 0);

		if(gl.glCheckFramebufferStatusEXT(GL.GL_FRAMEBUFFER_EXT) != GL.GL_FRAMEBUFFER_COMPLETE_EXT) {
			System.out.println("Framebuffer BACK is not completed!");
		}

		glError = gl.glGetError();
		if (glError != GL.GL_NO_ERROR) {
			System.out.println("Error while initializing framebuffers: " + glu.gluErrorString(glError));
		}
		else{
			System.out.println("Framebuffers initialized CORRECTLY...");
		}


		// initialize uniforms
		gl.glEnable(GL.GL_TEXTURE_3D);
		// Linking here uses the shaders attached in initShader, so initShader must run before
		// createFBO.
		gl.glLinkProgramARB(rcProgram);
		// glUniform calls act on the program in use, so the program is bound before the sampler
		// units are set.
		gl.glUseProgramObjectARB(rcProgram);

		gl.glActiveTexture(GL.GL_TEXTURE1);
		// volumeTex is read here, so setVolumeTex must be called before this method for the volume
		// and gradient textures to be bound. Otherwise the default array's entries of 0 are bound.
		gl.glBindTexture(GL.GL_TEXTURE_3D, volumeTex[VOLUME_TEX]);
		gl.glUniform1iARB(gl.glGetUniformLocationARB(rcProgram, "volume_tex"), 1);
		gl.glUniform1iARB(gl.glGetUniformLocationARB(rcProgram, "front_tex"), 2);
		gl.glUniform1iARB(gl.glGetUniformLocationARB(rcProgram, "back_tex"), 3);
		gl.glUniform1iARB(gl.glGetUniformLocationARB(rcProgram, "transfer_tex"), 4);
		gl.glActiveTexture(GL.GL_TEXTURE5);
		gl.glBindTexture(GL.GL_TEXTURE_3D, volumeTex[GRADIENT_TEX]);
		gl.glUniform1iARB(gl.glGetUniformLocationARB(rcProgram, "gradient_tex"), 5);
		// Validation is checked against the current texture and unit state. Its result goes to the
		// program's info log, which checkLogInfo prints.
		gl.glValidateProgramARB(rcProgram);
		//if program does not validate, infolog info will be printed by this line:
		checkLogInfo(gl, rcProgram);

		gl.glUseProgramObjectARB(0);

		//disable framebuffer
		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);


		glError = gl.glGetError();
		if (glError != GL.GL_NO_ERROR) {
			System.out.println("Error while initializing uniforms: " + glu.gluErrorString(glError));
		}
		else{
			System.out.println("Uniforms initialized CORRECTLY...");
		}
	}

	/**
	 * main method in RayCasting, renders the dataset with RayCasting optimization
	 * @param gl
	 */
	public void render(GL gl) {
		
		// generate transfer function only if it has changed (this flag can be set be calling gradient color panel)
		generateTColors(gl);

		// Transforms apply to vertices in reverse order, so a cube corner v becomes 2v − texSize.
		// For texSize (1, 0.5, 0.25) the box spans x −1..1, y −0.5..0.5 and z −0.25..0.25, centred
		// on the origin. There is no push or pop, so the current matrix keeps this change after
		// render returns.
		gl.glTranslatef(texSize[X_DIR] * -1.0f, texSize[Y_DIR] * -1.0f, texSize[Z_DIR] * -1.0f);
		gl.glScalef(2.0f, 2.0f, 2.0f);

		// Both face textures must be filled before rayCastingPass, which reads them on units 2 and
		// 3.
		renderBackface(gl);
		renderFrontface(gl);

		gl.glUseProgramObjectARB(rcProgram);		
		// Uniforms are set after the program is bound, since glUniform writes to the program in
		// use.
		setUniforms(gl);
		rayCastingPass(gl);
		gl.glUseProgramObjectARB(0);

		//Check for errors
		int glError = gl.glGetError();
		if (glError != GL.GL_NO_ERROR) {
			System.out.println("GL ERROR RC: " + glu.gluErrorString(glError));
		}
	}

	/**
	 * sets the uniform values
	 * @param gl
	 */
	private void setUniforms(GL gl) {

		gl.glUniform1iARB(gl.glGetUniformLocationARB(rcProgram, "front_tex"), 2);
		gl.glUniform1iARB(gl.glGetUniformLocationARB(rcProgram, "back_tex"), 3);
		// Bound every frame because generateTColors creates a new texture name each time the
		// transfer function changes.
		gl.glActiveTexture(GL.GL_TEXTURE4);
		gl.glBindTexture(GL.GL_TEXTURE_1D, transTex[T_COLORS]);
		gl.glUniform1iARB(gl.glGetUniformLocationARB(rcProgram, "transfer_tex"), 4);

		//transfere the height/width variables to the shader
		gl.glUniform1fARB(gl.glGetUniformLocationARB(rcProgram, "canvas_width"), VisCanvas.canvasPOTWidth);
		gl.glUniform1fARB(gl.glGetUniformLocationARB(rcProgram, "canvas_height"), VisCanvas.canvasPOTHeight);
		gl.glUniform1fARB(gl.glGetUniformLocationARB(rcProgram, "stepsize"), stepSize);
		// 1 by default, 2 after setShader(true).
		gl.glUniform1iARB(gl.glGetUniformLocationARB(rcProgram, "mode"), shaderMode);
		gl.glUniform1iARB(gl.glGetUniformLocationARB(rcProgram, "gradient_selected"), gradientSelected);
	}

	/**
	 * renders the backface
	 * @param gl
	 */
	private void renderBackface(GL gl) {
		// Culling front faces keeps only the far side of the cube. Since colour equals position,
		// each pixel of the back texture holds the point where its ray leaves the volume.
		gl.glEnable(GL.GL_CULL_FACE);
		gl.glCullFace(GL.GL_FRONT);
		gl.glActiveTexture(GL.GL_TEXTURE3);
		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, buffers[FBO_BACK]);
		// Cleared with the current clear colour; the glClearColor after it only affects the next
		// clear.
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		drawRGBCube(gl);

		//disable framebuffer
		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);
		gl.glDisable(GL.GL_CULL_FACE);
	}

	/**
	 * renders the frontface
	 * @param gl
	 */
	private void renderFrontface(GL gl) {
		// Culling back faces keeps the near side, so each pixel of the front texture holds the
		// ray's entry point.
		gl.glEnable(GL.GL_CULL_FACE);
		gl.glCullFace(GL.GL_BACK);
		gl.glActiveTexture(GL.GL_TEXTURE2);
		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, buffers[FBO_FRONT]);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		drawRGBCube(gl);

		//disable framebuffer
		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);
		gl.glDisable(GL.GL_CULL_FACE);
	}

	/**
	 * draws the volume in the screen
	 * @param gl
	 */
	private void rayCastingPass(GL gl) {
		gl.glEnable(GL.GL_TEXTURE_3D);
		gl.glActiveTexture(GL.GL_TEXTURE1);
		gl.glBindTexture(GL.GL_TEXTURE_3D, volumeTex[VOLUME_TEX]);

		// The framebuffer is unbound at this point, so this clears the window, not the face
		// textures.
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);

		// Back faces are culled so the shader runs once per pixel, for the face where its ray
		// enters.
		gl.glEnable(GL.GL_CULL_FACE);
		gl.glCullFace(GL.GL_BACK);
		drawVolume(gl);
		gl.glDisable(GL.GL_CULL_FACE);

		gl.glDisable(GL.GL_TEXTURE_3D);
	}

	/**
	 * set the texture size
	 * @param texSize
	 */
	public void setTexSize(float[] texSize) {
		// The caller's array is kept, not copied, so later changes to it affect the next frame. It
		// needs at least three entries, indexed by X_DIR, Y_DIR and Z_DIR.
		this.texSize = texSize;
	}

	/**
	 * set the volume and the gradient texture
	 * @param volumeTex
	 */
	public void setVolumeTex(int[] volumeTex) {
		// Kept without a copy. Index VOLUME_TEX holds the volume texture and GRADIENT_TEX the
		// gradient texture, and both are bound as 3D textures.
		this.volumeTex = volumeTex;
	}

	/**
	 * draws the boxes in which the dataset is contained
	 * these coordinates are transfered to the gpu
	 * @param gl
	 */
	private void drawVolume(GL gl){
		// Texture coordinates on unit 1 equal the vertex positions, so each fragment knows where
		// it sits in the volume. The vertex order of each quad decides which faces culling
		// removes, so keep the winding when editing.
		gl.glBegin(GL.GL_QUADS);    	// Begin Drawing The Cube
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, 0.0f, 0.0f);
		gl.glVertex3f(0.0f, 0.0f, 0.0f);	// top face
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, texSize[RayCasting.Y_DIR], 0.0f);
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], 0.0f);
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], 0.0f, 0.0f);
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, 0.0f);

		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(0.0f, 0.0f, texSize[RayCasting.Z_DIR]);	// bottom face
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);

		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, texSize[RayCasting.Y_DIR], 0.0f);
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], 0.0f);	// left face
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);	
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);

		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, 0.0f, 0.0f);
		gl.glVertex3f(0.0f, 0.0f, 0.0f);	// right face
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], 0.0f, 0.0f);	
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, 0.0f);
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);	
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(0.0f, 0.0f, texSize[RayCasting.Z_DIR]);

		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, 0.0f, 0.0f);
		gl.glVertex3f(0.0f, 0.0f, 0.0f);	// front face
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(0.0f, 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.0f, texSize[RayCasting.Y_DIR], 0.0f);
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], 0.0f);

		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], 0.0f, 0.0f);
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, 0.0f);	// back face
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);

		// Done Drawing The Cube
		gl.glEnd();
	}

	/**
	 * draws the RGB cube in which the dataset is contained
	 * these coordinates are transfered to the gpu
	 * @param gl
	 */
	private void drawRGBCube(GL gl){
		// Colour equals position on every vertex, which turns the rasterised faces into position
		// maps. Colours are clamped to 0..1, so texSize values above 1 would not be stored as
		// given.
		gl.glBegin(GL.GL_QUADS);    	// Begin Drawing The Cube
		gl.glColor3f(0.0f, 0.0f, 0.0f);	// top face
		gl.glVertex3f(0.0f, 0.0f, 0.0f);
		gl.glColor3f(0.0f, texSize[RayCasting.Y_DIR], 0.0f);
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], 0.0f);
		gl.glColor3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);
		gl.glColor3f(texSize[RayCasting.X_DIR], 0.0f, 0.0f);	
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, 0.0f);

		gl.glColor3f(0.0f, 0.0f, texSize[RayCasting.Z_DIR]);	// bottom face
		gl.glVertex3f(0.0f, 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glColor3f(texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glColor3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glColor3f(0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);

		gl.glColor3f(0.0f, texSize[RayCasting.Y_DIR], 0.0f);	// left face
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], 0.0f);
		gl.glColor3f(0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glColor3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glColor3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);	
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);

		gl.glColor3f(0.0f, 0.0f, 0.0f);	// right face
		gl.glVertex3f(0.0f, 0.0f, 0.0f);
		gl.glColor3f(texSize[RayCasting.X_DIR], 0.0f, 0.0f);	
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, 0.0f);
		gl.glColor3f(texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);	
		gl.glColor3f(0.0f, 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(0.0f, 0.0f, texSize[RayCasting.Z_DIR]);

		gl.glColor3f(0.0f, 0.0f, 0.0f);	// front face
		gl.glVertex3f(0.0f, 0.0f, 0.0f);
		gl.glColor3f(0.0f, 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(0.0f, 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glColor3f(0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glColor3f(0.0f, texSize[RayCasting.Y_DIR], 0.0f);
		gl.glVertex3f(0.0f, texSize[RayCasting.Y_DIR], 0.0f);

		gl.glColor3f(texSize[RayCasting.X_DIR], 0.0f, 0.0f);	// back face
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, 0.0f);
		gl.glColor3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], 0.0f);
		gl.glColor3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], texSize[RayCasting.Y_DIR], texSize[RayCasting.Z_DIR]);
		gl.glColor3f(texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);
		gl.glVertex3f(texSize[RayCasting.X_DIR], 0.0f, texSize[RayCasting.Z_DIR]);

		// Done Drawing The Cube
		gl.glEnd();
	}
	
	/**
	 * generates the transfer function if it has changed
	 * @param gl
	 */
	protected void generateTColors(GL gl) {
		// Runs only after construction or setTransferFunctionChanged has set the flag; otherwise
		// the existing texture is reused.
		if(!tColorsChanged){
			return;
		}
		FloatBuffer tColors = GradientColorPanel.getTransferFunction();
		gl.glEnable(GL.GL_TEXTURE_1D);
		gl.glActiveTexture(GL.GL_TEXTURE4);
		/* delete the texture before, if any, and generate texture */
		gl.glDeleteTextures(1, transTex, T_COLORS);
		gl.glGenTextures(1, transTex, T_COLORS);
		gl.glBindTexture(GL.GL_TEXTURE_1D, transTex[ T_COLORS]);

		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
		gl.glTexParameteri(GL.GL_TEXTURE_1D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(GL.GL_TEXTURE_1D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(GL.GL_TEXTURE_1D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_BORDER);
		gl.glTexParameteri(GL.GL_TEXTURE_1D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_BORDER);
		gl.glTexParameteri(GL.GL_TEXTURE_1D, GL.GL_TEXTURE_WRAP_R, GL.GL_CLAMP_TO_BORDER);
		System.out.println("Size int buffer: " + tColors.limit());
		// A width of 1024 RGBA float entries reads 4096 floats, so the buffer from
		// GradientColorPanel must hold at least that many from its position.
		gl.glTexImage1D(GL.GL_TEXTURE_1D, 0, GL.GL_RGBA, 1024, 0, GL.GL_RGBA, GL.GL_FLOAT, tColors);
		gl.glDisable(GL.GL_TEXTURE_1D);
		VisCanvas.setTransTex(transTex);
		
		// Cleared only after the upload, so the following frames reuse this texture.
		tColorsChanged = false;
	}

	/**
	 * sets the shader mode
	 * @param mip
	 */
	public static void setShader(boolean mip) {
		if(!mip){
			shaderMode = 1;
		}
		else{
			shaderMode = 2;
		}

	}

	/**
	 * sets the step size of the raycaster
	 * @param stepS
	 */
	public static void setStepSize(int stepS) {
		// Linear in the slider value, with each unit adding 0.0005. A value of 14 gives 0.01, the
		// default, and 0 gives 0.003.
		stepSize = 0.003f + ( 0.0005f * stepS);
	}
	
	
	/**
	 * Any call, whatever the argument, marks the transfer texture for rebuild on the next render.
	 */
	public static void setTransferFunctionChanged(boolean transColors){
		tColorsChanged = true;
	}
	
	/**
	 * Stored as 0 or 1 because it is sent to the shader as an int uniform.
	 */
	public static void setGradientSelection(boolean gradientS){
		if(gradientS){
			gradientSelected = 1;
		}
		else{
			gradientSelected = 0;
		}
	}

}
