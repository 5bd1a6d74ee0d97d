package visualize;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;

/**
 * Canvas containing the visualization
 * of a Volume
 */
public class VisCanvas implements GLEventListener {

	private static final long serialVersionUID = 4522753397996321426L;
	
	/**
	 *  three possibilities for slicing direction
	 */
	public static final int X_DIR = 0;
	public static final int Y_DIR = 1;
	public static final int Z_DIR = 2;

	/**
	 * three kinds of rendering
	 */
	public static final int SLICING = 0;
	public static final int RAYCASTING = 1;
	public static final int ACCUMULATE = 2;

	/**
	 * initial position of the camera
	 */
	public static final float EYE_X_INIT = 0.f;
	public static final float EYE_Y_INIT = 0.f;
	public static final float EYE_Z_INIT = 5.f;

	/**
	 * initial rotation of the object
	 */
	public static final float ROTATE_X_INIT = 0.f;
	public static final float ROTATE_Y_INIT = 0.f;
	public static final float ROTATE_Z_INIT = 0.f;

	/**
	 * index of the volume texture id in volumeTex
	 */
	public static final int VOLUME_TEX = 0;
	public static final int GRADIENT_TEX = 1;
	/**
	 * the width of the current canvas rounded up to a power of two
	 */
	public static int canvasPOTWidth;
	public static int canvasPOTHeight;
	public static int canvasWidth;
	/**
	 * the height of the current canvas
	 */
	public static int canvasHeight;
	
	/**
	 * The VOLUME_TEX slot holds the volume texture id and the GRADIENT_TEX slot holds the gradient
	 * texture id.
	 */
	private int[] volumeTex = new int[2];
	// the opengl id of the transfer function texture
	private static int[] transTex = new int[1];

	// determines which kind of rendering is currently used
	private int rendering;
	// the current volume used for visualization
	private Volume volume;
	private boolean newVolume;

	// the texturecoordinate of one slice
	private float[] texCoord = new float[3];
	// the corresponding 3dcoordinate
	private float[] sliceCoord = new float[3];

	// the size of the used 3D texture
	private float[] texSize = new float[3];

	// location of the camera
	private float[] eye = new float[3];
	// position which the camera looks at
	private float[] camOffset = new float[3];
	// rotation of the object
	private float[] rotate = new float[3];
	// the current slicing direction
	private int currentDir;

	// flag if the scene is rendered from side or from in front
	private boolean planarView;

	// the opengl id of the shader program
	private static int sliceProgram;
	// the ratio of this canvas
	private float canvasRatio;

	// the last mousepositions, used to get the new camera position
	private int lastMouseX;
	private int lastMouseY;

	// OpenGL Utility Library
	private GLU glu;

	// the class which implements the raycasting
	private RayCasting rayCasting;

	// the last opengl error
	private int glError;
	
	private boolean saveImage;
	private String fileName;

	/**
	 * constructor set all parameters to initial values
	 */
	public VisCanvas() {
		volumeTex[VOLUME_TEX] = 0;
		glu = new GLU();
		volume = null;
		newVolume = false;
		rayCasting = new RayCasting(glu);

		texCoord[0] = 0.f;
		texCoord[1] = 0.f;
		texCoord[2] = 0.f;

		sliceCoord[0] = 0.f;
		sliceCoord[1] = 0.f;
		sliceCoord[2] = 0.f;

		texSize[0] = 1.f;
		texSize[1] = 1.f;
		texSize[2] = 1.f;

		eye[0] = EYE_X_INIT;
		eye[1] = EYE_Y_INIT;
		eye[2] = EYE_Z_INIT;

		camOffset[0] = 0.f;
		camOffset[1] = 0.f;
		camOffset[2] = 0.f;

		rotate[0] = 0.f;
		rotate[1] = 0.f;
		rotate[2] = 0.f;

		lastMouseX = 0;
		lastMouseY = 0;

		planarView = false;

		currentDir = Z_DIR;
		rendering = SLICING;

		glError = GL.GL_NO_ERROR;
	}

	/**
	 * sets a new volume to this canvas
	 * 
	 * @param volume
	 */
	public void setVolume(Volume volume) {
		// volume must not be null, since its sizes are printed below. flushCamera resets the view
		// for the new data.
		this.volume = volume; 
		newVolume = true;
		flushCamera();
		System.out.println("Volume set: " + volume.getHeight() + "x"
				+ volume.getWidth() + "x" + volume.getDepth());
		
	}

	public Volume getVolume() {
		return volume;
	}

	/**
	 * sets the slice coordinates along the current slicing direction
	 * 
	 * @param coord position of the slice in percent
	 */
	public void setTexCoord(int coord) {

		texCoord[0] = 0.f;
		texCoord[1] = 0.f;
		texCoord[2] = 0.f;
		
		sliceCoord[0] = 0.f;
		sliceCoord[1] = 0.f;
		sliceCoord[2] = 0.f;

		// Maps percent 0..100 onto the filled fraction of the padded texture: coord 50 with
		// texSize 0.5 gives 0.25. Only the current axis gets a value; the other two stay 0.
		texCoord[currentDir] = ((float) coord / 100) * texSize[currentDir];
		// Maps percent onto the -1..1 cube: 0 gives -1, 50 gives 0, 100 gives 1.
		sliceCoord[currentDir] = (float) coord / 50 - 1;

	}

	/**
	 * sets the type of rendering used
	 * @param rendering
	 */
	public void setRendering(int rendering) {
		this.rendering = rendering;
	}
	
	public void saveImage(String fileName) {
		this.saveImage = true;
		this.fileName = fileName;
	}

	public void flushCamera() {
		eye[0] = EYE_X_INIT;
		eye[1] = EYE_Y_INIT;
		eye[2] = EYE_Z_INIT;

		rotate[0] = ROTATE_X_INIT;
		rotate[1] = ROTATE_Y_INIT;
		rotate[2] = ROTATE_Z_INIT;

		camOffset[0] = 0.f;
		camOffset[1] = 0.f;
		camOffset[2] = 0.f;
	}

	/**
	 * computes the next number which is a power of two
	 * 
	 * @param number
	 * @return the smallest power of 2 not below number
	 */
	private int getNextPowerOfTwo(int number) {
		int power;

		// Returns 1 for any number up to 1 and otherwise doubles until it reaches the number: 300
		// gives 512, and 256 stays 256.
		for (power = 1; power < number; power *= 2)
			;
		return power;
	}

	/**
	 * compute the texture Coordinates
	 * 
	 * @param size
	 *            the size of the texture
	 */
	private void setTexSize(int[] size) {

		// The fraction of each padded texture axis that holds data: width 100 in a 128 texture
		// gives 0.78125. Needs a volume set and texture sizes above zero.
		texSize[0] = (float) volume.getWidth() / size[0];
		texSize[1] = (float) volume.getHeight() / size[1];
		texSize[2] = (float) volume.getDepth() / size[2];

		rayCasting.setTexSize(texSize);
	}

	/**
	 * Changes the direction of the slices
	 */
	public void changeDirection(int direction) {

		// An out-of-range value is reported and the current direction is kept.
		if (direction >= X_DIR && direction <= Z_DIR)
			currentDir = direction;
		else
			System.out.println("The direction: " + direction + " is not defined!");
	}

	/**
	 * OpenGL callback function to draw pictures on the canvas if
	 * this function is triggered the program flushes and uploads a new volume
	 * if it is necessary; it generates and sets the transferfunction to the
	 * GPU; draws the slices; must be called to display a changed volume.
	 */
	public void display(GLAutoDrawable gLDrawable) {

		GL gl = gLDrawable.getGL();

		// clearing the color buffer and depth buffer (reset):
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

		// Store the current model matrix
		gl.glPushMatrix();

		// the rotation of the model is set with the saved rotation angles
		gl.glRotatef(rotate[0], 0.0f, 1.0f, 0.0f);
		gl.glRotatef(rotate[1], 1.0f, 0.0f, 0.0f);
		gl.glRotatef(rotate[2], 0.0f, 0.0f, 1.0f);

		// The upload waits from setVolume until here, where a GL object is at hand. The frame that
		// uploads draws no volume, and clearing newVolume keeps later frames from uploading again.
		if (volume != null && newVolume) {
			uploadTexture(gl);
			rayCasting.createFBO(gl);
		} else if (rendering == SLICING && volume != null) {

			rayCasting.generateTColors(gl);
			
			gl.glUseProgram(sliceProgram);

			// Bind transfer function texture
			gl.glActiveTexture(GL.GL_TEXTURE4);
			gl.glBindTexture(GL.GL_TEXTURE_1D, transTex[RayCasting.T_COLORS]);

			// Bind the volumemap 3D texture
			gl.glActiveTexture(GL.GL_TEXTURE1);
			gl.glBindTexture(GL.GL_TEXTURE_3D, volumeTex[VOLUME_TEX]);			

			// set up texture units
			gl.glUniform1iARB(gl.glGetUniformLocationARB(sliceProgram, "transfer_tex"), 4);
			gl.glUniform1iARB(gl.glGetUniformLocationARB(sliceProgram, "volume_tex"), 1);

			drawSlices(gl);

			// Returns to fixed-function drawing for the rest of the frame.
			gl.glUseProgram(0);

		} else if (rendering == RAYCASTING && volume != null) {
			rayCasting.render(gl);
		}
		
		// Restore the model matrix
		gl.glPopMatrix();

		// Force execution of unexecuted OpenGL functions		
		gl.glFlush();

		// Reset the ModelView matrix to the identity matrix
		gl.glLoadIdentity();

		glu.gluLookAt(eye[0], eye[1], eye[2], camOffset[0], camOffset[1],
				camOffset[2], 0.0, 1.0, 0.0);
		
		// The request is taken on the next display and then cleared, so one call saves one frame.
		if(saveImage){				
			new ImageSaver(gl, fileName, canvasWidth,canvasHeight);
			saveImage = false;
		}
	}

	/**
	 * OpenGL callback function: called when display mode or display
	 * device is changed
	 */
	public void displayChanged(GLAutoDrawable gLDrawable, boolean modeChanged,
			boolean deviceChanged) {
	}

	/**
	 * OpenGL callback function: initialization of the canvas;
	 * sets shading model and hints, uploads GLSL shaders to the GPU
	 */
	public void init(GLAutoDrawable gLDrawable) {
		System.out.println("initializing GL...");
		GL gl = gLDrawable.getGL();
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		
		// uploads the shaders which are needed for rendering
		rayCasting.initShader(gl);

		gl.glShadeModel(GL.GL_SMOOTH); // shading model & anti-aliasing
		gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);

		glError = gl.glGetError(); // check error
		if (glError != GL.GL_NO_ERROR) {
			System.out.println("Error while initializing GL: "
					+ glu.gluErrorString(glError));
		} else {
			System.out.println("GL initialized CORRECTLY...");
		}
	}

	/**
	 * camera zooming
	 * @param direction positive values move the camera away, negative values move it closer
	 */
	public void zoomObject(int direction) {
		// Each step moves the camera 0.5 along z: direction -2 from 5 puts it at 4.
		eye[2] += 0.5 * direction;
	}

	/**
	 * callback Function: scene translation
	 * if mouse is moved set translation
	 * @param x	new X position of mouse
	 * @param y	new Y position of mouse
	 */
	public void translateObject(int x, int y) {

		//Calculate the difference to the last position of the mouse
		int diffX = x - lastMouseX;
		int diffY = y - lastMouseY;

		//if the mouse jumps, remove this glitch
		float addX = 0.f;
		float addY = 0.f;

		// A move of 50 pixels or more on one axis counts as a jump and adds nothing, but lastMouse
		// still advances. A move of 20 pixels pans by 0.2.
		if (Math.abs(diffX) < 50)
			addX = diffX * 0.01f;
		if (Math.abs(diffY) < 50)
			addY = diffY * 0.01f;

		//adjust the coordinates of the camera
		eye[0] -= addX;
		eye[1] += addY;

		// also adjust the position to watch at
		camOffset[0] -= addX;
		camOffset[1] += addY;

		// new position is the last position
		lastMouseX = x;
		lastMouseY = y;

	}


	/**
	 * if mouse is moved set rotation
	 * @param x	new X position of mouse
	 * @param y	new Y position of mouse
	 */
	public void rotateObject(int x, int y) {

		//Calculate the difference to the last position of the mouse
		int diffX = x - lastMouseX;
		int diffY = y - lastMouseY;

		//if the mouse jumps, remove this glitch
		float addX = 0.f;
		float addY = 0.f;

		// Rotates 0.4 degrees per pixel, so 25 pixels turns by 10 degrees. lastMouseX and
		// lastMouseY are shared with translateObject.
		if (Math.abs(diffX) < 50)
			addX = diffX * 0.4f;
		if (Math.abs(diffY) < 50)
			addY = diffY * 0.4f;

	
		rotate[0] += addX;
		rotate[1] += addY;

		lastMouseX = x;
		lastMouseY = y;

	}

	/**
	 * OpenGl callback function: if the Canvas is resized sets the new viewport and new perspective matrix
	 */
	public void reshape(GLAutoDrawable gLDrawable, int x, int y, int width,
			int height) {
		
		GL gl = gLDrawable.getGL();

		canvasWidth = width;
		canvasHeight = height;
		
		// Computed before the zero check below, and a height of 0 still gives 1.
		canvasPOTWidth = getNextPowerOfTwo(width);
		canvasPOTHeight = getNextPowerOfTwo(height);

		//avoid divison zero
		if (canvasHeight == 0)
			canvasHeight = 1;
		
		// compute ratio to correctly size the slices
		canvasRatio = (1.f * canvasWidth) / canvasHeight;

		// set projection and viewport
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glViewport(0, 0, canvasWidth, canvasHeight);
		glu.gluPerspective(50.0, canvasRatio, 0.0, 20.0);

		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLoadIdentity();
		// display replaces this view every frame with one that aims at camOffset.
		glu.gluLookAt(eye[0], eye[1], eye[2], 0, 0, 0, 0.0, 1.0, 0.0);
		
		// The ray-casting buffers are rebuilt on every resize as well as after every volume
		// upload.
		rayCasting.createFBO(gl);

		System.out.println("eyex: " + eye[0] + "eyeY: " + eye[1] + "eyeZ: "
				+ eye[2]);
		System.out.println("canvas reshaped...");
	}

	/**
	 * uploads the volume data and its gradient as 3D textures
	 * 
	 * @param gl
	 */
	private void uploadTexture(GL gl) {

		// new size of the texture
		int[] textureSize = new int[3];
		textureSize[0] = getNextPowerOfTwo(volume.getWidth());
		textureSize[1] = getNextPowerOfTwo(volume.getHeight());
		textureSize[2] = getNextPowerOfTwo(volume.getDepth());

		// offset of the data along the z axis inside the texture
		int zTrans = 0;

		setTexSize(textureSize);		
		
		// if the depth is padded, shift the data by one slice
		if (texSize[2] != 1)
			zTrans = 1;

		// enable texturing, generate a new texture, bind it and load image data
		gl.glEnable(GL.GL_TEXTURE_3D);

		// Active Textures
		gl.glActiveTexture(GL.GL_TEXTURE1);

		// deletes the textures of the volume before, if any
		gl.glDeleteTextures(2, volumeTex, VOLUME_TEX);

		// creates new texture
		gl.glGenTextures(1, volumeTex , VOLUME_TEX);

		// loading image data
		gl.glBindTexture(GL.GL_TEXTURE_3D, volumeTex[VOLUME_TEX]);
		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
		gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_WRAP_R, GL.GL_CLAMP_TO_EDGE);

		// Allocates the full power-of-two texture without data, then copies the volume into its
		// low corner.
		gl.glTexImage3D(GL.GL_TEXTURE_3D, 0, GL.GL_LUMINANCE, textureSize[0],
				textureSize[1], textureSize[2], 0, GL.GL_LUMINANCE,
				GL.GL_FLOAT, null);

		gl.glTexSubImage3D(GL.GL_TEXTURE_3D, 0, 0, 0, zTrans, volume.getWidth(),
				volume.getHeight(), volume.getDepth(), GL.GL_LUMINANCE, GL.GL_FLOAT,
				volume.getBufferedData());
		
		// Texture mode stays enabled for the gradient texture
		gl.glEnable(GL.GL_TEXTURE_3D);
		
		// Active Textures
		gl.glActiveTexture(GL.GL_TEXTURE5);
				
		// creates new texture
		gl.glGenTextures(1, volumeTex , GRADIENT_TEX);

		// loading image data
		gl.glBindTexture(GL.GL_TEXTURE_3D, volumeTex[GRADIENT_TEX]);
		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
		gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameteri(GL.GL_TEXTURE_3D, GL.GL_TEXTURE_WRAP_R, GL.GL_CLAMP_TO_EDGE);

		gl.glTexImage3D(GL.GL_TEXTURE_3D, 0, GL.GL_RGB16F_ARB, textureSize[0],
				textureSize[1], textureSize[2], 0, GL.GL_RGB,
				GL.GL_FLOAT, null);

		gl.glTexSubImage3D(GL.GL_TEXTURE_3D, 0, 0, 0, zTrans, volume.getWidth(),
				volume.getHeight(), volume.getDepth(), GL.GL_RGB, GL.GL_FLOAT,
				volume.getBufferedGradientData());
		
		// Disable Texture Mode
		gl.glDisable(GL.GL_TEXTURE_3D);
		
		rayCasting.setVolumeTex(volumeTex);
		
		gl.glLinkProgramARB(sliceProgram);
		RayCasting.checkLogInfo(gl, sliceProgram);
		
		// New volume: done
		newVolume = false;

		glError = gl.glGetError(); // look for errors

		if (glError != GL.GL_NO_ERROR) {
			System.out.println("Error while uploading the Texture: "
					+ glu.gluErrorString(glError));
		} else {
			System.out.println("Texture uploaded CORRECTLY: " + volumeTex[VOLUME_TEX]);
		}
	}

	/**
	 * Draws the current slice of the volume as a textured quad
	 * using glMultiTexCoord3f
	 * @param gl
	 */
	private void drawSlices(GL gl) {

		gl.glEnable(GL.GL_TEXTURE_3D);

		// Bind the volumemap 3D texture
		gl.glActiveTexture(GL.GL_TEXTURE1);
		gl.glBindTexture(GL.GL_TEXTURE_3D, volumeTex[VOLUME_TEX]);

		// begin to draw polygons
		gl.glBegin(GL.GL_QUADS);
		// Only the texCoord and sliceCoord entries of currentDir are read. The other two texture
		// axes run from 0 to 1 across the whole padded texture.
		switch (currentDir) {
		case X_DIR:
			// Planar view lays the slice flat in z = 0, facing the camera. Otherwise the quad sits
			// at sliceCoord inside the -1..1 cube.
			if (planarView) {

				// defines a new point with set texture coordinate as a part of the (simple) polygon
				// texture coordinates are connected with the texture
				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texCoord[0], 0.f, 0.f);
				// vertex (x, y, z) of a point
				gl.glVertex3f(-1.f, -1.f, 0.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texCoord[0], 1.f, 0.f);
				gl.glVertex3f(1.f, -1.f, 0.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texCoord[0], 1.f, 1.f);
				gl.glVertex3f(1.f, 1.f, 0.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texCoord[0], 0.f, 1.f);
				gl.glVertex3f(-1.f, 1.f, 0.f);

			} else {

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texCoord[0], 0.f, 0.f);
				gl.glVertex3f(sliceCoord[0], -1.f, -1.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texCoord[0], 1.f, 0.f);
				gl.glVertex3f(sliceCoord[0], 1.f, -1.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texCoord[0], 1.f, 1.f);
				gl.glVertex3f(sliceCoord[0], 1.f, 1.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, texCoord[0], 0.f, 1.f);
				gl.glVertex3f(sliceCoord[0], -1.f, 1.f);

			}
			break;
		case Y_DIR:
			if (planarView) {

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.f, texCoord[1], 0.f);
				gl.glVertex3f(-1.f, -1.f, 0.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 1.f, texCoord[1], 0.f);
				gl.glVertex3f(1.f, -1.f, 0.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 1.f, texCoord[1], 1.f);
				gl.glVertex3f(1.f, 1.f, 0.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.f, texCoord[1], 1.f);
				gl.glVertex3f(-1.f, 1.f, 0.f);

			} else {

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.f, texCoord[1], 0.f);
				gl.glVertex3f(-1.f, sliceCoord[1], -1.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 1.f, texCoord[1], 0.f);
				gl.glVertex3f(1.f, sliceCoord[1], -1.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 1.f, texCoord[1], 1.f);
				gl.glVertex3f(1.f, sliceCoord[1], 1.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.f, texCoord[1], 1.f);
				gl.glVertex3f(-1.f, sliceCoord[1], 1.f);

			}
			break;
		case Z_DIR:
			if (planarView) {

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.f, 0.f, texCoord[2]);
				gl.glVertex3f(-1.f, -1.f, 0.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 1.f, 0.f, texCoord[2]);
				gl.glVertex3f(1.f, -1.f, 0.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 1.f, 1.f, texCoord[2]);
				gl.glVertex3f(1.f, 1.f, 0.f);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.f, 1.f, texCoord[2]);
				gl.glVertex3f(-1.f, 1.f, 0.f);

			} else {

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.f, 0.f, texCoord[2]);
				gl.glVertex3f(-1.f, -1.f, sliceCoord[2]);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 1.f, 0.f, texCoord[2]);
				gl.glVertex3f(1.f, -1.f, sliceCoord[2]);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 1.f, 1.f, texCoord[2]);
				gl.glVertex3f(1.f, 1.f, sliceCoord[2]);

				gl.glMultiTexCoord3f(GL.GL_TEXTURE1, 0.f, 1.f, texCoord[2]);
				gl.glVertex3f(-1.f, 1.f, sliceCoord[2]);

			}
			break;
		}

		gl.glEnd(); // end drawing

		gl.glDisable(GL.GL_TEXTURE_3D); // turn off tex mapping
	}

	/**
	 * callback function for change between side view and normal view
	 * @param planarView wether actual planar or normal view is chosen
	 */
	public void setPlanarView(boolean planarView) {
		// The camera is reset whenever the view mode changes.
		this.flushCamera();
		this.planarView = planarView;
	}

	/**
	 * @param sp
	 */
	public static void setSliceShader(int sp) {
		// Static, so the program and transfer texture are shared by every canvas. Both must be set
		// before display draws slices.
		sliceProgram = sp;
	}

	/**
	 * @param tt
	 */
	public static void setTransTex(int[] tt) {
		// Keeps the passed array itself; display reads transTex[RayCasting.T_COLORS].
		transTex = tt;
	}
}
