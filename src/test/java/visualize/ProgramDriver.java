package visualize;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;

/**
 * Starts the program once for all tests, as VisualizeMain.main does, and drives it as a user
 * would: menu items, buttons and mouse events on the event thread. Every dialog is answered when
 * it opens: a file chooser with {@link #nextFile}, a colour chooser with {@link #nextColor}, a
 * message or confirmation with OK / Yes, its message kept in {@link #dialogs}.
 */
final class ProgramDriver {

	static final StringBuffer log = new StringBuffer();
	static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
	static volatile File nextFile;
	static volatile Color nextColor;
	static final File dir = new File(System.getProperty("java.io.tmpdir"),
			"visualize-test-" + ProcessHandle.current().pid());
	static GuiMain window;
	/** The step-size slider's value as the program started. */
	static int startStepSlider;
	private static File loaded;
	private static File standardVolume;

	private ProgramDriver() {
	}

	static synchronized GuiMain start() throws Exception {
		if (window == null) {
			final PrintStream out = System.out;
			System.setOut(new PrintStream(new OutputStream() {
				public void write(int b) {
					out.write(b);
					log.append((char) b);
				}
			}, true));
			Toolkit.getDefaultToolkit().addAWTEventListener(ProgramDriver::answer,
					AWTEvent.WINDOW_EVENT_MASK);
			VisualizeMain.main(new String[0]);
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof GuiMain) {
					window = (GuiMain) frame;
				}
			}
			waitFor("canvas reshaped...", 0);
			startStepSlider = slider(1).getValue();
		}
		return window;
	}

	private static void answer(AWTEvent event) {
		if (event.getID() != WindowEvent.WINDOW_OPENED || !(event.getSource() instanceof JDialog)) {
			return;
		}
		JDialog dialog = (JDialog) event.getSource();
		JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
		JColorChooser colorChooser = find(dialog, JColorChooser.class, c -> true);
		JOptionPane pane = find(dialog, JOptionPane.class, c -> true);
		if (chooser != null) {
			chooser.setSelectedFile(nextFile);
			chooser.approveSelection();
		} else if (colorChooser != null) {
			colorChooser.setColor(nextColor);
			String ok = UIManager.getString("ColorChooser.okText");
			find(dialog, JButton.class, b -> ok.equals(b.getText())).doClick();
		} else if (pane != null) {
			dialogs.add(String.valueOf(pane.getMessage()));
			pane.setValue(JOptionPane.YES_OPTION);
		}
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component component : root.getComponents()) {
			if (type.isInstance(component) && test.test(type.cast(component))) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** Clicks the button or check box whose action command is given. */
	static void click(String command) throws Exception {
		AbstractButton button = find(window, AbstractButton.class,
				b -> command.equals(b.getActionCommand()));
		onEdt(button::doClick);
	}

	/** The text field that GuiMain keeps under the given name. */
	static JTextField field(String name) throws ReflectiveOperationException {
		java.lang.reflect.Field field = GuiMain.class.getDeclaredField(name);
		field.setAccessible(true);
		return (JTextField) field.get(window);
	}

	static void setField(String name, String text) throws Exception {
		JTextField field = field(name);
		onEdt(() -> field.setText(text));
	}

	static void check(String command, boolean selected) throws Exception {
		JCheckBox box = find(window, JCheckBox.class, b -> command.equals(b.getActionCommand()));
		if (box.isSelected() != selected) {
			onEdt(box::doClick);
		}
	}

	static void menu(String text, File file) throws Exception {
		nextFile = file;
		JMenu menu = window.getJMenuBar().getMenu(0);
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i).getText().equals(text)) {
				onEdt(menu.getItem(i)::doClick);
				return;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	static JTabbedPane tabs() {
		return find(window, JTabbedPane.class, t -> true);
	}

	/** The slider of tab 0 (slice) or tab 1 (step size). */
	static JSlider slider(int tab) {
		return find((Container) tabs().getComponentAt(tab), JSlider.class, s -> true);
	}

	static void setSlider(int tab, int value) throws Exception {
		onEdt(() -> slider(tab).setValue(value));
	}

	static void mouse(Component target, int id, int modifiers, int x, int y, int clicks)
			throws Exception {
		onEdt(() -> target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(),
				modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false)));
	}

	/** Runs the query on the canvas's next frame, with JOGL 2's GL, and returns its answer. */
	static <T> T onGl(Function<GL2, T> query) throws Exception {
		CompletableFuture<T> answer = new CompletableFuture<>();
		GLEventListener probe = new GLEventListener() {
			public void init(GLAutoDrawable drawable) {
			}

			public void display(GLAutoDrawable drawable) {
				if (!answer.isDone()) {
					answer.complete(query.apply(drawable.getGL().getGL2()));
				}
			}

			public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
			}

			public void dispose(GLAutoDrawable drawable) {
			}
		};
		window.getCanvas().addGLEventListener(probe);
		try {
			return answer.get(20, TimeUnit.SECONDS);
		} finally {
			window.getCanvas().removeGLEventListener(probe);
		}
	}

	static void waitFor(String text, int from) throws InterruptedException {
		for (int i = 0; i < 400 && log.indexOf(text, from) < 0; i++) {
			Thread.sleep(50);
		}
		if (log.indexOf(text, from) < 0) {
			throw new AssertionError("the program never printed: " + text);
		}
	}

	/** Writes a .dat file: three sizes, then the given voxel values, all little-endian. */
	static File volumeFile(String name, int width, int height, int depth, int... values)
			throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			for (int value : new int[] { width, height, depth }) {
				out.writeShort(Short.reverseBytes((short) value));
			}
			for (int value : values) {
				out.writeShort(Short.reverseBytes((short) value));
			}
		}
		return file;
	}

	/** Loads a volume by File > Load File and waits for the canvas to upload it. */
	static void load(File file) throws Exception {
		int from = log.length();
		menu("Load File", file);
		waitFor("Texture uploaded CORRECTLY", from);
		loaded = file;
	}

	/**
	 * The standard state: Slicing tab, Z direction, slice 50, start view, no check box ticked,
	 * default step size, transfer function reset and shown, and the standard volume, 16^3 voxels
	 * of value 4095 * x / 15 * (15 - z) / 15.
	 */
	static void reset() throws Exception {
		start();
		if (standardVolume == null) {
			int[] values = new int[16 * 16 * 16];
			for (int i = 0; i < values.length; i++) {
				values[i] = 4095 * (i % 16) * (15 - i / 256) / 225;
			}
			standardVolume = volumeFile("standard.dat", 16, 16, 16, values);
		}
		if (loaded != standardVolume) {
			load(standardVolume);
		}
		onEdt(() -> tabs().setSelectedIndex(0));
		check("planar", false);
		check("mip", false);
		check("gradient", false);
		click("z");
		setSlider(0, 50);
		setSlider(1, 14);
		click("reset");
		click("reset opacity");
		click("reset color");
		if (!find(window, LineDrawPanel.class, p -> true).isShowing()) {
			click("transfer");
		}
		dialogs.clear();
	}

	/** Saves the canvas's next frame by File > Save Image and reads it back. */
	static BufferedImage image() throws Exception {
		File file = File.createTempFile("frame", "", dir);
		file.delete();
		menu("Save Image", file);
		File png = new File(file.getPath() + ".png");
		long length = -1;
		for (int i = 0; i < 400; i++) {
			Thread.sleep(50);
			if (png.length() > 0 && png.length() == length) {
				try {
					BufferedImage image = ImageIO.read(png);
					if (image != null) {
						return image;
					}
				} catch (IOException stillWriting) {
					// read again on the next round
				}
			}
			length = png.length();
		}
		throw new AssertionError("no image was saved");
	}

	static Color center(BufferedImage image) {
		return new Color(image.getRGB(image.getWidth() / 2, image.getHeight() / 2));
	}

	static boolean same(BufferedImage a, BufferedImage b) {
		for (int y = 0; y < a.getHeight(); y++) {
			for (int x = 0; x < a.getWidth(); x++) {
				if (a.getRGB(x, y) != b.getRGB(x, y)) {
					return false;
				}
			}
		}
		return true;
	}
}
