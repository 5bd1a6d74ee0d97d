/*
 * Drives the running program through ProgramDriver and judges the rendering by saved frames, by
 * the captured System.out log, and by queries run on the canvas's GL. Before each test, reset()
 * brings back the standard 16^3 volume, whose value rises with x and falls with z, in the slicing
 * tab at slice 50. Frames are compared by their centre colour, by pixel-for-pixel equality, or by
 * counting non-black pixels. The window, canvas and log are static in ProgramDriver, so all tests
 * share one program run.
 */
package visualize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static visualize.ProgramDriver.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;

import org.junit.Before;
import org.junit.Test;

/** The jobs that draw: start, load, slicing, ray casting, camera, image saving, lighting. */
public class RenderingTest {

	@Before
	public void standardState() throws Exception {
		// reset starts the program on first use and reloads the standard volume only when another
		// volume is loaded. A test that loads its own volume therefore leaves the next reset to
		// restore it.
		reset();
	}

	@Test
	public void startShowsTheWindowWithItsInitialisedCanvas() throws Exception {
		assertEquals("Visualize", window.getTitle());
		BorderLayout layout = (BorderLayout) window.getContentPane().getLayout();
		assertTrue(layout.getLayoutComponent(BorderLayout.CENTER) instanceof GLCanvas);
		assertEquals("Slicing", tabs().getTitleAt(0));
		assertEquals("Raycasting", tabs().getTitleAt(1));
		assertTrue(((java.awt.Container) layout.getLayoutComponent(BorderLayout.SOUTH)).isAncestorOf(
				find(window, LineDrawPanel.class, p -> true)));
		assertEquals("File", window.getJMenuBar().getMenu(0).getText());
		assertEquals(4, window.getJMenuBar().getMenu(0).getItemCount());
		// the slider starts on 14, which RayCasting.setStepSize turns into the default 0.01
		assertEquals(14, startStepSlider);
		// These messages come from the program's console output, which start copied into
		// ProgramDriver.log by replacing System.out.
		assertTrue(log.indexOf("GL initialized CORRECTLY...") >= 0);
		assertTrue(log.indexOf("Framebuffers initialized CORRECTLY...") >= 0);
		assertEquals(-1, log.indexOf("GLSL Validation"));
		assertEquals(-1, log.indexOf("Error"));
	}

	@Test
	public void loadingAVolumeUploadsItAndDrawsItsHistogram() throws Exception {
		// Every voxel is 2048, about half of the 4095 maximum used by the standard volume, so the
		// expected gray is about 128.
		int[] values = new int[8 * 8 * 8];
		java.util.Arrays.fill(values, 2048);
		// Counts the live texture names before the load, so that the count after it can be
		// compared.
		int textures = onGl(RenderingTest::liveTextures);
		load(volumeFile("half.dat", 8, 8, 8, values));
		// the textures of the volume before are deleted, not left behind
		assertEquals(textures, (int) onGl(RenderingTest::liveTextures));
		check("planar", true);
		Color color = center(image());
		assertEquals(128, color.getRed(), 3);
		assertEquals(128, color.getBlue(), 3);

		// every voxel falls into bin 128, which gets the full-height bar
		LineDrawPanel panel = find(window, LineDrawPanel.class, p -> true);
		BufferedImage histogram = new BufferedImage(panel.getWidth(), panel.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		onEdt(() -> panel.paint(histogram.getGraphics()));
		// Assumes the layout the bars are drawn with: a 3-pixel margin and 255 bins across the
		// remaining width. Bin 128 starts at 3 + 128 * barWidth, and the sample is taken in the
		// middle of that bin.
		int barWidth = Math.round((panel.getWidth() - 6f) / 255);
		int bar = 3 + 128 * barWidth + barWidth / 2;
		assertEquals(Color.BLUE.getRGB(), histogram.getRGB(bar, 10));
		// Three bins to the right is an empty bin, so it stays white at the same height.
		assertEquals(Color.WHITE.getRGB(), histogram.getRGB(bar + 3 * barWidth, 10));
		assertEquals(-1, log.indexOf("Error"));

		// a file too short for its sizes is not read, and the volume before stays shown
		menu("Load File", volumeFile("short.dat", 4, 4, 4, 1, 2, 3));
		assertEquals(128, center(image()).getRed(), 3);
	}

	/**
	 * Asks GL about each texture name from 1 to 999; names outside that range are not counted.
	 */
	private static int liveTextures(GL2 gl) {
		int count = 0;
		for (int name = 1; name < 1000; name++) {
			count += gl.glIsTexture(name) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void slicingShowsTheSliceAlongTheChosenAxis() throws Exception {
		check("planar", true);
		// the slice z = 0.5 holds 0.5 * x, so gray 64 in the middle
		assertEquals(64, center(image()).getRed(), 8);
		// Slider 0 shows z = 0, where values reach 4095 * x / 15, giving gray about 128 at the
		// centre. Slider 100 shows z = 1, where every value is 0.
		setSlider(0, 0);
		assertEquals(128, center(image()).getRed(), 8);
		setSlider(0, 100);
		assertEquals(0, center(image()).getRed(), 8);

		// the slice x = 1 holds 1 - z, which runs up the flat view
		click("x");
		BufferedImage flat = image();
		assertEquals(128, center(flat).getRed(), 8);
		int h = flat.getHeight();
		// Compares two pixels h / 6 below and above the centre; the lower one (larger y) must be
		// brighter by more than 40.
		assertTrue(new Color(flat.getRGB(flat.getWidth() / 2, h / 2 + h / 6)).getRed()
				> new Color(flat.getRGB(flat.getWidth() / 2, h / 2 - h / 6)).getRed() + 40);

		// without Planar View that slice stands at x = 1, seen edge on, off the middle
		check("planar", false);
		assertEquals(0, center(image()).getRed());
	}

	@Test
	public void rayCastingFollowsModeShadingAndStepSize() throws Exception {
		onEdt(() -> tabs().setSelectedIndex(1));
		BufferedImage composite = image();
		// Composite mode must light the centre above a red value of 10.
		assertTrue(center(composite).getRed() > 10);
		check("mip", true);
		BufferedImage mip = image();
		// the largest value on the middle ray is 0.5, at its far end
		assertEquals(128, center(mip).getRed(), 10);
		assertNotEquals(center(composite).getRed(), center(mip).getRed(), 5);
		check("mip", false);
		check("gradient", true);
		BufferedImage shaded = image();
		assertFalse(same(composite, shaded));
		check("gradient", false);
		// Switching shading off again must give back exactly the first frame.
		assertTrue(same(composite, image()));
		// Moving the step-size slider from 14 to 100 changes the sampling, and with it the frame.
		setSlider(1, 100);
		assertFalse(same(composite, image()));

		// a ball, brightest in its middle, is shaded alike on all sides
		int[] ball = new int[16 * 16 * 16];
		// i % 16 is x, i / 16 % 16 is y and i / 256 is z. The value falls linearly from 4095 at
		// the centre (7.5, 7.5, 7.5) to 0 at radius 7.5, and anything beyond that is clamped to 0.
		for (int i = 0; i < ball.length; i++) {
			double r = Math.sqrt(Math.pow(i % 16 - 7.5, 2) + Math.pow(i / 16 % 16 - 7.5, 2)
					+ Math.pow(i / 256 - 7.5, 2));
			ball[i] = (int) Math.max(0, 4095 * (1 - r / 7.5));
		}
		load(volumeFile("ball.dat", 16, 16, 16, ball));
		check("gradient", true);
		assertSymmetric(image());
	}

	/** Fails unless the image is the same mirrored left to right and top to bottom. */
	private static void assertSymmetric(BufferedImage image) {
		// Each pixel's red is compared with its mirror in x and in y, within 8 levels. The failure
		// message names the pixel as x,y.
		int w = image.getWidth(), h = image.getHeight();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int red = new Color(image.getRGB(x, y)).getRed();
				assertEquals(x + "," + y, red, new Color(image.getRGB(w - 1 - x, y)).getRed(), 8);
				assertEquals(x + "," + y, red, new Color(image.getRGB(x, h - 1 - y)).getRed(), 8);
			}
		}
	}

	@Test
	public void cameraRotatesPansZoomsAndResets() throws Exception {
		GLCanvas canvas = window.getCanvas();
		BufferedImage start = image();
		// Sends ten drag events, each 10 pixels right and 5 down from the one before, with Ctrl
		// held. mouse() adds BUTTON1_DOWN_MASK to every event.
		drag(canvas, InputEvent.CTRL_DOWN_MASK);
		assertFalse(same(start, image()));
		click("reset");
		// reset must restore the start frame pixel for pixel.
		assertTrue(same(start, image()));

		drag(canvas, InputEvent.SHIFT_DOWN_MASK);
		assertFalse(same(start, image()));
		click("reset");

		// One wheel notch (rotation 1, scroll amount 2) is expected to move the camera away, which
		// leaves fewer non-black pixels.
		onEdt(() -> canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL,
				System.currentTimeMillis(), 0, 10, 10, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 2)));
		BufferedImage away = image();
		assertTrue(area(away) < area(start));
		click("reset");

		// The down arrow is expected to bring the volume closer, so it covers more pixels.
		onEdt(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
		assertTrue(area(image()) > area(start));
		click("reset");
		assertTrue(same(start, image()));
	}

	private static void drag(GLCanvas canvas, int modifier) throws Exception {
		for (int i = 0; i < 10; i++) {
			mouse(canvas, MouseEvent.MOUSE_DRAGGED, modifier, 100 + 10 * i, 50 + 5 * i, 0);
		}
	}

	/** The number of pixels that are not black. */
	private static int area(BufferedImage image) {
		// The mask drops alpha, so only pixels whose RGB is zero count as black.
		int count = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				count += (image.getRGB(x, y) & 0xFFFFFF) != 0 ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void renderingFollowsTheTransferFunction() throws Exception {
		check("planar", true);
		setSlider(0, 0);
		// colour the white end red: gray 0.5 becomes dark red
		GradientColorPanel colors = find(window, GradientColorPanel.class, p -> true);
		// A press 4 pixels from the right edge is expected to select the white end point; the
		// fields that follow then give it pure red.
		mouse(colors, MouseEvent.MOUSE_PRESSED, 0, colors.getWidth() - 4, 15, 1);
		setField("grRedValueTextField", "255");
		setField("grGreenValueTextField", "0");
		setField("grBlueValueTextField", "0");
		click("apply grchanges");
		Color slice = center(image());
		// At slice 0 the centre is gray 0.5. Halfway from black to red gives red about 128 and
		// green 0.
		assertEquals(128, slice.getRed(), 8);
		assertEquals(0, slice.getGreen(), 8);

		// an opacity of 0 everywhere leaves the ray-cast volume black
		onEdt(() -> tabs().setSelectedIndex(1));
		assertTrue(center(image()).getRed() > 10);
		LineDrawPanel opacity = find(window, LineDrawPanel.class, p -> true);
		// Selects the end opacity point at the top right and sets it to 0. With the start point
		// also at 0, every opacity becomes 0.
		mouse(opacity, MouseEvent.MOUSE_PRESSED, 0, opacity.getWidth() - 4, 3, 1);
		setField("ipOpacityTextField", "0");
		click("apply ipchanges");
		assertEquals(Color.BLACK, center(image()));
	}

	@Test
	public void saveImageWritesTheCanvasFrameAsPng() throws Exception {
		check("planar", true);
		BufferedImage image = image();
		Rectangle bounds = window.getCanvas().getBounds();
		// The saved PNG must have the same size as the canvas bounds.
		assertEquals(bounds.width, image.getWidth());
		assertEquals(bounds.height, image.getHeight());
		assertEquals(Color.BLACK, new Color(image.getRGB(0, 0)));
		// The standard slice at 0.5 holds 0.5 * x, so the centre is about 64. Green is checked
		// because reset gave the colours back their gray ramp.
		assertEquals(64, center(image).getGreen(), 8);
	}

	@Test
	public void lightingSetsUpTheLightWithoutGlError() throws Exception {
		// One-element arrays let the anonymous listener pass results back. -1 means not yet run,
		// so display does its work only on the first frame.
		int[] error = { -1 };
		boolean[] lightOne = { false };
		window.getCanvas().addGLEventListener(new GLEventListener() {
			public void init(GLAutoDrawable drawable) {
			}

			public void display(GLAutoDrawable drawable) {
				if (error[0] == -1) {
					GL gl = drawable.getGL();
					// Clears any earlier error, so the value read below comes from the setup calls
					// alone.
					gl.glGetError();
					Lighting.setupLighting(gl, GL.GL_LIGHT0);
					gl.glDisable(GL.GL_LIGHT0);
					Lighting.setupLighting(gl, GL2.GL_LIGHT1);
					// Asks the context current on this thread whether LIGHT1 is on after its
					// setup.
					lightOne[0] = GLContext.getCurrentGL().glIsEnabled(GL2.GL_LIGHT1);
					error[0] = gl.glGetError();
					// Turns the lights and lighting off again, so later frames are drawn as
					// before.
					gl.glDisable(GL2.GL_LIGHT1);
					gl.glDisable(GL.GL_LIGHTING);
				}
			}

			public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
			}

			public void displayChanged(GLAutoDrawable drawable, boolean mode, boolean device) {
			}
		});
		// Polls for up to 400 * 50 ms = 20 s until a frame has run the listener.
		for (int i = 0; i < 400 && error[0] == -1; i++) {
			Thread.sleep(50);
		}
		assertEquals(GL.GL_NO_ERROR, error[0]);
		// the light that is set up is the one switched on
		assertTrue(lightOne[0]);
	}
}
