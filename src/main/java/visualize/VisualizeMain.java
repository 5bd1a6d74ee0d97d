package visualize;

import com.sun.opengl.util.Animator;

import java.io.File;

/**
 * Class which contains the entry point into the program
 */
public class VisualizeMain {

	/**
	 * the Main Window
	 */
	private static GuiMain window;
	
	/**
	 * The viswin
	 */
	private static VisCanvas visCanvas;

	/**
	 * Loads a volumefile
	 * 
	 * @param file
	 */
	public static void loadFile(File file) {
		Volume volume = new Volume(file);
		// A file that could not be read leaves the volume without data, and the volume shown
		// before stays.
		if (volume.getBufferedData() == null) {
			return;
		}
		// The canvas uploads this volume on its next display, and the GUI receives the normalized
		// histogram.
		visCanvas.setVolume(volume);
		window.histogramChanged(volume.getHistogram());
	}

	/**
	 * Main entry
	 * 
	 * @param args
	 */
	public static void main(String args[]) {	
		
		visCanvas = new VisCanvas();
		// initializes the gui  
		window = new GuiMain(visCanvas);
		
		// animator that keeps redrawing the canvas
		Animator anim = new Animator(window.getCanvas());
		// Keeps redrawing the canvas, and those redraws drive the pending uploads and image saves
		// in display.
		anim.start();		
	}
}
