package visualize;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.FloatBuffer;

/**
 * This class holds a volume
 * loaded from a file, it is created when a
 * File is selected
 */
public class Volume {

	/**
	 * the width of the volume
	 */
	private int width;

	/**
	 * the height of the volume
	 */
	private int height;

	/**
	 * the depth of the volume
	 */
	private int depth;

	/**
	 * buffer of the volume data
	 */
	private FloatBuffer bufferedData;
	private FloatBuffer bufferedGradientData;
	
	/**
	 * the histogram data
	 */
	private int[] histogram;
	private float[] histogramNormalized;
	
	/**
	 * the grey value that occurs most often
	 */
	private int histoMax;

	/**
	 * Loads Volume data from a file
	 * 
	 * @param file
	 *            the file selected by the user
	 */
	public Volume(File file) {

		// create a BufferedInputStream to read the file step by step
		BufferedInputStream stream = null;
		System.out.println("Reading File: " + file.getAbsolutePath() + "...");
		try {
			// open the stream
			stream = new BufferedInputStream(new FileInputStream(file));
			byte[] bytes = new byte[2];

			// read the size of the volume from the file
			stream.read(bytes);
			// Sizes are little-endian 16-bit values, and abs turns a set top bit into a positive
			// size.
			width = Math.abs(convertToShort(bytes));

			stream.read(bytes);
			height = Math.abs(convertToShort(bytes));

			stream.read(bytes);
			depth = Math.abs(convertToShort(bytes));
			System.out.println("Size x: " + width + " Size y: " + height
					+ " Size z: " + depth);

			// the volume and its gradient must fit into arrays, and the
			// file must hold two bytes for every voxel after the header
			long voxels = (long) width * height * depth;
			// The gradient's three floats per voxel must fit an int-sized array, and the file must
			// hold two bytes per voxel after the six-byte header.
			if (voxels > Integer.MAX_VALUE / 3
					|| voxels * 2 > file.length() - 3 * bytes.length) {
				throw new IOException("Invalid volume size: " + width + "x"
						+ height + "x" + depth);
			}
						
			// set the size of the one dimensional array
			int iSlice = width * height;
			int iSize = iSlice * depth;
			float[] data = new float[iSize];

			// set up the histogram
			initHistogram();
			
			// iterate over the volume
			for (int z = 0; z < depth; ++z) {
				for (int y = 0; y < height; ++y) {
					for (int x = 0; x < width; ++x) {
						// read in a short
						stream.read(bytes);

						// convert and save the data
						data[x + y * width + iSlice * z] = convertToFloat(bytes);
						feedHistogram(data[x + y * width + iSlice * z]);
					}
				}
			}
			// convert the data to a buffer	
			bufferedData = FloatBuffer.wrap(data);
			computeGradient(data);
			normalizeHistogram();
			System.out.println("Finished reading File: "
					+ file.getAbsolutePath());
		} catch (IOException ioe) {
			System.out.println("I couldn't read the file: "
					+ file.getAbsolutePath());

		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// central differences, three components per voxel
	private void computeGradient(float[] data){
		float[] gData = new float[data.length*3];
		int iSlice = width * height;
		// Border voxels keep a zero gradient, so a volume with fewer than 3 voxels on any axis has
		// an all-zero gradient.
		for (int z = 1; z < depth-1; ++z){
			for (int y = 1; y < height-1; ++y){
				for (int x = 1; x < width-1; ++x){
					gData[3 * (x + y * width + iSlice * z)] = (data[(x+1) + (y * width) + iSlice * z] - data[(x-1) + (y * width) + iSlice * z]) / 2;
					gData[3 * (x + y * width + iSlice * z)+1] = (data[x + ((y+1) * width) + iSlice * z] - data[x + ((y-1) * width) + iSlice * z]) / 2;
					gData[3 * (x + y * width + iSlice * z)+2] = (data[x + y * width + (iSlice * (z+1))] - data[x + y * width + (iSlice * (z-1))]) / 2;
				}
			}
		}		
		bufferedGradientData = FloatBuffer.wrap(gData);
	}
	
	private void initHistogram(){				
		histogram = new int[256];
		histogramNormalized = new float[256];		
		histoMax = 1;
	}
	
	private void feedHistogram(float value){
		// The value lies in 0..1, so the bin lies in 0..255: 0.5 gives 128.
		int grayValue = Math.round(value*255);
		
		// avoid to add up all the background
		if(grayValue == 0)
			return;
		histogram[grayValue]++;
		
		if (histogram[grayValue] > histogram[histoMax]){
			histoMax = grayValue;
		}			
	}
	
	private void normalizeHistogram(){
		System.out.println("maximum: "+ histoMax);
		// A volume of background alone has no count above 0; its bins then stay 0.
		int max = Math.max(1, histogram[histoMax]);
		for(int i=0; i < histogram.length; i++){
			// Divides by the count of the fullest bin, which therefore maps to 1. Bin 0 stays 0.
			histogramNormalized[i] = (float)histogram[i]/max;
		}
	}

	/**
	 * converts two little endian bytes into a short using bitwise
	 * operations and byte shifting
	 */
	private short convertToShort(byte[] bytes) {
		// bytes[0] is the low byte: {0x34, 0x12} gives 0x1234.
		int highByte = 0xFF & bytes[1];
		int lowByte = 0xFF & bytes[0];
		return (short) (highByte << 8 | lowByte);
	}

	/**
	 * converts two bytes into a normalized Float
	 * 
	 * @param bytes
	 * @return the value scaled by 4095 and clamped to 1
	 */
	private float convertToFloat(byte[] bytes) {
		int highByte = 0xFF & bytes[1];
		int lowByte = 0xFF & bytes[0];
		int i = highByte << 8 | lowByte;
		// The value is unsigned 16-bit, 0..65535. Values of 4095 and above become 1, and 2048
		// gives about 0.5.
		return Math.min(1.f, i / 4095.f);
	}

	/**
	 * @return Returns the bufferedData.
	 */
	public FloatBuffer getBufferedData() {
		return bufferedData;
	}
	
	/**
	 * @return Returns the bufferedGradientData.
	 */
	public FloatBuffer getBufferedGradientData() {
		return bufferedGradientData;
	}

	/**
	 * @return Returns the width.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return Returns the height.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @return Returns the depth.
	 */
	public int getDepth() {
		return depth;
	}
	
	/**
	 * @return the histogram
	 */
	public float[] getHistogram() {
		return histogramNormalized;
	}
}
