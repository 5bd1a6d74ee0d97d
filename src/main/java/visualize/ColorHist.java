package visualize;

import java.awt.Color;

/**
 * ColorHist is a container-class, which is dynamically created in a colorpicker-panel and specifies a grayvalue and
 * a color.
 * @see GradientColorPanel and LineDrawPanel.
 *
 */
class ColorHist implements Comparable<ColorHist>{
	
	private int grayValue;
	private Color color;
	
	/**
	 * Constructs a ColorHist-object.
	 * @param grayValue The grayvalue of a point in the histogram.
	 * @param color A color associated with the grayvalue.
	 */
	public ColorHist(int grayValue, Color color) {
		this.grayValue = grayValue;
		this.color = color;
	}
	
	/*
	 * @see java.lang.Comparable#compareTo(Object).
	 */
	public int compareTo(ColorHist colorHist) {
		// Orders points by ascending gray value only, ignoring color; Collections.sort in
		// GradientColorPanel relies on this to keep the list running left to right.
		return grayValue - colorHist.grayValue;
	}
	
	/**
	 * Gets the gray value.
	 * @return The gray value.
	 */
	public int getGrayValue() {
		return grayValue;
	}
	
	/**
	 * Gets the associated color.
	 * @return The Color-object.
	 */
	public Color getColor() {
		return color;
	}
	
	/**
	 * Sets the grayvalue.
	 * @param grayValue The new grayvalue.
	 */
	public void setGrayValue(int grayValue) {
		// Changing the gray value does not re-sort the owning list, so callers must sort
		// afterwards or keep the point between its neighbours.
		this.grayValue = grayValue;
	}
	
	/**
	 * Sets the color.
	 * @param color The new Color object.
	 */
	public void setColor(Color color) {
		this.color = color;
	}
	
}
