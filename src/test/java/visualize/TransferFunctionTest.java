/*
 * Exercises the opacity panel (LineDrawPanel) and the colour panel (GradientColorPanel) through
 * mouse events, the edit fields and the buttons. After each step the point lists are read back as
 * "gray/value" strings. ProgramDriver answers every dialog and keeps its message, so a rejected
 * edit is checked by the last message and by a point list that has not changed. The last two tests
 * save and reload a function file, then sample the interpolated tables directly.
 */
package visualize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static visualize.ProgramDriver.*;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.util.stream.Collectors;

import javax.swing.JButton;

import org.junit.Before;
import org.junit.Test;

/** The transfer-function jobs: opacity and colour points, show / hide, save and load. */
public class TransferFunctionTest {

	/**
	 * Holding Ctrl during a press adds a point instead of selecting one.
	 */
	private static final int CTRL = InputEvent.CTRL_DOWN_MASK;

	private LineDrawPanel opacity;
	private GradientColorPanel colors;

	@Before
	public void standardState() throws Exception {
		reset();
		// Both panels are looked up after reset, from the window shared by all tests.
		opacity = find(window, LineDrawPanel.class, p -> true);
		colors = find(window, GradientColorPanel.class, p -> true);
	}

	/** Pixel of the opacity panel for a gray value (0..256) and an opacity (0..100). */
	private int x(int gray) {
		// Maps gray 0..256 onto the width minus a 3-pixel margin on each side. For a width of 262,
		// gray 128 gives 3 + 128 * 256 / 256 = 131.
		return 3 + (int) Math.round(gray * (opacity.getWidth() - 6) / 256.0);
	}

	private int y(int percent) {
		// Opacity 100 sits at y = 3 and opacity 0 at height - 3. For a height of 106, 50 % gives 3
		// + 50 * 100 / 100 = 53.
		return 3 + (int) Math.round((100 - percent) * (opacity.getHeight() - 6) / 100.0);
	}

	/** Pixel of the colour panel for a gray value. */
	private int colorX(int gray) {
		// Uses ceil where x uses round, so a fractional position moves to the next pixel instead
		// of the nearest one.
		return 3 + (int) Math.ceil(gray * (colors.getWidth() - 6) / 256.0);
	}

	private String opacityPoints() {
		// Lists the points in list order as gray/opacity, for example "0/0 128/50 255/100".
		return opacity.getPoints().stream().map(p -> p.getGrayValue() + "/" + p.getOpacity())
				.collect(Collectors.joining(" "));
	}

	private String colorPoints() {
		// Colours are written as hex RGB without leading zeros, so black shows as "0" and pure
		// blue as "ff".
		return colors.getColorPoints().stream().map(p -> p.getGrayValue() + "/"
				+ Integer.toHexString(p.getColor().getRGB() & 0xFFFFFF)).collect(Collectors.joining(" "));
	}

	private void lastDialogSays(String text) {
		// The whole message list is the failure text, so an unexpected dialog shows up in the
		// report.
		assertTrue(dialogs.toString(), dialogs.get(dialogs.size() - 1).contains(text));
	}

	@Test
	public void opacityPointsAreAddedSelectedMovedEditedAndDeleted() throws Exception {
		mouse(opacity, MouseEvent.MOUSE_PRESSED, CTRL, x(128), y(50), 1);
		// The end points 0/0 and 255/100 stay, and the new point is placed between them.
		assertEquals("0/0 128/50 255/100", opacityPoints());
		assertEquals("128", field("ipGrayValueTextField").getText());
		assertEquals("50", field("ipOpacityTextField").getText());

		// a click on empty space deselects, a click on the point selects it again
		mouse(opacity, MouseEvent.MOUSE_PRESSED, 0, x(200), y(10), 1);
		assertFalse(field("ipGrayValueTextField").isEnabled());
		mouse(opacity, MouseEvent.MOUSE_PRESSED, 0, x(128), y(50), 1);
		assertTrue(field("ipGrayValueTextField").isEnabled());

		// dragging keeps the point between its neighbours and its opacity in 0..100
		mouse(opacity, MouseEvent.MOUSE_DRAGGED, 0, 0, y(20), 0);
		assertEquals("0/0 1/20 255/100", opacityPoints());
		mouse(opacity, MouseEvent.MOUSE_DRAGGED, 0, opacity.getWidth(), -50, 0);
		assertEquals("0/0 254/100 255/100", opacityPoints());
		// Dragging onto the end point's gray value leaves the point at 254.
		mouse(opacity, MouseEvent.MOUSE_DRAGGED, 0, x(255), y(100), 0);
		assertEquals("0/0 254/100 255/100", opacityPoints());

		setField("ipGrayValueTextField", "100");
		setField("ipOpacityTextField", "30");
		click("apply ipchanges");
		assertEquals("0/0 100/30 255/100", opacityPoints());
		click("delete point");
		assertEquals("0/0 255/100", opacityPoints());

		// Adds a point and then resets. The confirmation is answered Yes and is the first dialog,
		// since reset cleared the list.
		mouse(opacity, MouseEvent.MOUSE_PRESSED, CTRL, x(64), y(80), 1);
		click("reset opacity");
		assertEquals("0/0 255/100", opacityPoints());
		assertTrue(dialogs.get(0).contains("reset the Opacity"));
	}

	@Test
	public void opacityEditsAreCheckedAndEndPointsKeepTheirGrayValues() throws Exception {
		mouse(opacity, MouseEvent.MOUSE_PRESSED, CTRL, x(128), y(50), 1);
		// Each row holds the gray text, the opacity text and part of the expected message. The
		// point list must stay unchanged after every row.
		String[][] wrong = { { "300", "50", "ranges from 0 to 255" },
				{ "abc", "50", "non-integer value in the grayvalue" },
				{ "0", "50", "already an interpolation-point" },
				{ "128", "101", "Opacity values must be in the range" },
				{ "128", "x", "non-integer value in the opacity" } };
		for (String[] input : wrong) {
			setField("ipGrayValueTextField", input[0]);
			setField("ipOpacityTextField", input[1]);
			click("apply ipchanges");
			lastDialogSays(input[2]);
			assertEquals("0/0 128/50 255/100", opacityPoints());
		}

		// the first point takes a new opacity but keeps gray 0, and can't be deleted
		mouse(opacity, MouseEvent.MOUSE_PRESSED, 0, x(0), y(0), 1);
		setField("ipGrayValueTextField", "5");
		setField("ipOpacityTextField", "40");
		click("apply ipchanges");
		lastDialogSays("can't be changed");
		setField("ipGrayValueTextField", "0");
		setField("ipOpacityTextField", "40");
		click("apply ipchanges");
		assertEquals("0/40 128/50 255/100", opacityPoints());
		// Dragging the first point changes only its opacity, to 60, and it keeps gray 0.
		mouse(opacity, MouseEvent.MOUSE_DRAGGED, 0, x(60), y(60), 0);
		assertEquals("0/60 128/50 255/100", opacityPoints());
		click("delete point");
		lastDialogSays("can't be deleted");

		// Gray 128 already holds a point, so this add is refused.
		mouse(opacity, MouseEvent.MOUSE_PRESSED, CTRL, x(128), y(90), 1);
		lastDialogSays("You can't add a point at this grayvalue");
		assertEquals(3, opacity.getPoints().size());

		// a ctrl-click in the border takes the nearest gray value and opacity in range
		mouse(opacity, MouseEvent.MOUSE_PRESSED, CTRL, 0, y(50), 1);
		assertEquals("0/60 128/50 255/100", opacityPoints());
		mouse(opacity, MouseEvent.MOUSE_PRESSED, CTRL, x(64), 0, 1);
		assertEquals("0/60 64/100 128/50 255/100", opacityPoints());
	}

	@Test
	public void colorPointsAreAddedSelectedMovedEditedAndDeleted() throws Exception {
		// a new point takes the colour between its neighbours
		mouse(colors, MouseEvent.MOUSE_PRESSED, CTRL, colorX(100), 15, 1);
		// The new point at gray 100, between black and white, is expected to get 99 (hex 63) in
		// each channel.
		assertEquals("0/0 100/636363 255/ffffff", colorPoints());
		assertEquals("100", field("grGrayValueTextField").getText());
		assertEquals("99", field("grRedValueTextField").getText());

		// As with opacity, dragging to either edge stops at gray 1 or 254.
		mouse(colors, MouseEvent.MOUSE_DRAGGED, 0, 0, 15, 0);
		assertEquals("0/0 1/636363 255/ffffff", colorPoints());
		mouse(colors, MouseEvent.MOUSE_DRAGGED, 0, colors.getWidth(), 15, 0);
		assertEquals("0/0 254/636363 255/ffffff", colorPoints());

		// a double click opens the colour chooser
		nextColor = Color.BLUE;
		mouse(colors, MouseEvent.MOUSE_PRESSED, 0, colorX(254), 15, 2);
		assertEquals("0/0 254/ff 255/ffffff", colorPoints());

		setField("grGrayValueTextField", "50");
		setField("grRedValueTextField", "0");
		setField("grGreenValueTextField", "255");
		setField("grBlueValueTextField", "0");
		click("apply grchanges");
		assertEquals("0/0 50/ff00 255/ffffff", colorPoints());
		click("delete grpoint");
		assertEquals("0/0 255/ffffff", colorPoints());

		// Adds a point and then resets; the confirmation is answered Yes.
		mouse(colors, MouseEvent.MOUSE_PRESSED, CTRL, colorX(30), 15, 1);
		click("reset color");
		assertEquals("0/0 255/ffffff", colorPoints());

		// between two white points the new point is white too
		mouse(colors, MouseEvent.MOUSE_PRESSED, 0, colorX(0), 15, 1);
		setField("grRedValueTextField", "255");
		setField("grGreenValueTextField", "255");
		setField("grBlueValueTextField", "255");
		click("apply grchanges");
		mouse(colors, MouseEvent.MOUSE_PRESSED, CTRL, colorX(128), 15, 1);
		assertEquals("0/ffffff 128/ffffff 255/ffffff", colorPoints());
	}

	@Test
	public void colorEditsAreCheckedAndEndPointsKeepTheirGrayValues() throws Exception {
		mouse(colors, MouseEvent.MOUSE_PRESSED, CTRL, colorX(100), 15, 1);
		// Each row holds the gray, red and green texts and part of the expected message. Blue is
		// always set to "1".
		String[][] wrong = { { "300", "1", "1", "Grayvalues must be in the ranges" },
				{ "x", "1", "1", "non-integer value in the grayvalue" },
				{ "0", "1", "1", "already a gradient-point" },
				{ "100", "256", "1", "Color-Values must be in the ranges" },
				{ "100", "1", "g", "non-integer value in a color" } };
		for (String[] input : wrong) {
			setField("grGrayValueTextField", input[0]);
			setField("grRedValueTextField", input[1]);
			setField("grGreenValueTextField", input[2]);
			setField("grBlueValueTextField", "1");
			click("apply grchanges");
			lastDialogSays(input[3]);
			assertEquals("0/0 100/636363 255/ffffff", colorPoints());
		}

		// Selects the end point at gray 255.
		mouse(colors, MouseEvent.MOUSE_PRESSED, 0, colorX(255), 15, 1);
		setField("grGrayValueTextField", "250");
		click("apply grchanges");
		lastDialogSays("can't be changed");
		click("delete grpoint");
		lastDialogSays("can't be deleted");
		mouse(colors, MouseEvent.MOUSE_PRESSED, CTRL, colorX(100), 15, 1);
		lastDialogSays("already existing");
		// a ctrl-click in the border falls on an end point's gray value
		for (int x : new int[] { 0, colors.getWidth() - 1 }) {
			dialogs.clear();
			mouse(colors, MouseEvent.MOUSE_PRESSED, CTRL, x, 15, 1);
			lastDialogSays("already existing");
		}
		assertEquals("0/0 100/636363 255/ffffff", colorPoints());
	}

	@Test
	public void hideAndShowTheTransferFunctionPanel() throws Exception {
		// The button is found by its action command, and its label switches between Show and Hide.
		JButton button = find(window, JButton.class, b -> "transfer".equals(b.getActionCommand()));
		click("transfer");
		assertFalse(opacity.isShowing());
		assertEquals("Show", button.getText());
		click("transfer");
		assertTrue(opacity.isShowing());
		assertEquals("Hide", button.getText());
	}

	@Test
	public void saveAndLoadRestoreBothPanelsAndTheRendering() throws Exception {
		check("planar", true);
		mouse(opacity, MouseEvent.MOUSE_PRESSED, CTRL, x(128), y(50), 1);
		mouse(colors, MouseEvent.MOUSE_PRESSED, CTRL, colorX(100), 15, 1);
		setField("grRedValueTextField", "255");
		click("apply grchanges");
		Color saved = center(image());

		// The chooser is given a name without an extension, and the file is expected on disk with
		// .mft added.
		menu("Save Transferfunction", new File(dir, "function"));
		File file = new File(dir, "function.mft");
		// The file holds the opacity points as gray/opacity, then a "-" line, then the colour
		// points as gray/ with r, g and b suffixes. Line separators are normalised so the check
		// works on any platform.
		assertEquals("0/0\n128/50\n255/100\n-\n0/0r0g0b\n100/255r99g99b\n255/255r255g255b\n",
				new String(Files.readAllBytes(file.toPath())).replace(System.lineSeparator(), "\n"));

		click("reset opacity");
		click("reset color");
		// With the red point gone, the centre's red is expected to drop by more than 50.
		assertTrue(saved.getRed() > center(image()).getRed() + 50);
		menu("Load Transferfunction", file);
		assertEquals("0/0 128/50 255/100", opacityPoints());
		assertEquals("0/0 100/ff6363 255/ffffff", colorPoints());
		// Reloading must reproduce exactly the same centre colour.
		assertEquals(saved, center(image()));

		File malformed = new File(dir, "malformed.mft");
		// The second line is not in gray/value form, so reading this file fails.
		Files.write(malformed.toPath(), "0/0\nnot a point\n".getBytes());
		menu("Load Transferfunction", malformed);
		lastDialogSays("Could'nt read File");
		// both panels are back at their start points, and the next edit is still drawn
		assertEquals("0/0 255/100", opacityPoints());
		assertEquals("0/0 255/ffffff", colorPoints());
		// After the failed load, an edit must still reach the rendering: the same red point gives
		// the same colour as before.
		mouse(colors, MouseEvent.MOUSE_PRESSED, CTRL, colorX(100), 15, 1);
		setField("grRedValueTextField", "255");
		click("apply grchanges");
		assertEquals(saved, center(image()));
	}

	@Test
	public void samplingInterpolatesOpacityAndColourOver1024Entries() throws Exception {
		// Reads the table from the panels of the shown window. The default ramp runs from 0 to 1
		// over 1024 entries, so index 511 is about 0.5.
		float[] ramp = LineDrawPanel.getInterpolatedOpacity();
		assertEquals(1024, ramp.length);
		assertEquals(0f, ramp[0], 1e-6f);
		assertEquals(0.5f, ramp[511], 0.001f);
		assertEquals(1f, ramp[1023], 1e-6f);

		// Adds the points straight into the lists, bypassing the edit checks. Gray 51 maps to
		// index 51 * 1024 / 255 ≈ 204, and index 102 is halfway up the rise to it.
		opacity.getPoints().add(1, new TransferPoint(51, 100));
		colors.getColorPoints().add(1, new ColorHist(51, Color.RED));
		float[] peak = LineDrawPanel.getInterpolatedOpacity();
		assertEquals(1f, peak[204], 0.01f);
		assertEquals(0.5f, peak[102], 0.01f);
		assertEquals(1f, peak[1023], 1e-6f);

		// Holds 1024 RGBA entries, so 4096 floats.
		FloatBuffer function = GradientColorPanel.getTransferFunction();
		assertEquals(4096, function.limit());
		float[] at204 = new float[4];
		function.position(4 * 204);
		function.get(at204);
		assertArrayEquals(new float[] { 1, 0, 0, 1 }, at204, 0.01f);
		// Entry 102 is halfway from black at 0 to red at gray 51, so red is 0.5 and green 0. Its
		// alpha must equal the opacity table at the same index.
		assertEquals(0.5f, function.get(4 * 102), 0.01f);
		assertEquals(0f, function.get(4 * 102 + 1), 1e-6f);
		assertEquals(peak[102], function.get(4 * 102 + 3), 1e-6f);
		// Float 4095 is the alpha of the last entry.
		assertEquals(1f, function.get(4095), 1e-6f);
	}
}
