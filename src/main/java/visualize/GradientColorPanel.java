package visualize;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The GradientColorPanel is used to interactively select a color-transferfunction for the rendering algorithm. It is 
 * visually represented in an own panel, as well as the derived opacity-function. In this panel you can move the 
 * color-points on the background to change the distribution of the colors. To do so you can simply drag the marks on the
 * background between left and right and between the neighbour-points respectively.
 * All interactions of the user with the color-gradient are supervised by the GradientColorPanel. The result of that are 
 * changes in the tranfer-function for the rendering algorithm and 
 * "consequential actions" of the LineDrawPanel (e.g. changes of the selected color-point).
 */
public class GradientColorPanel extends JPanel implements MouseListener, MouseMotionListener {

	/**
	 * The draggable marks on the grey-areas at the top of the Panel are dynamic objects of the ColorHist-class. A list
	 * of colorpoints is used to manage all points on a Panel. The starting list contains 2 color points (one for black
	 * color on the left side of the Panel - gray-value 0 - and one for white color on the right side of the Panel - 
	 * gray-value 255). 
	 */
	private static LinkedList<ColorHist> colorPoints;
	
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 5602858377933611827L;

	/**
	 * The height of a colorpoint on the panel on the panel.
	 */
	private static int colorRectHeight = 8;
	
	/**
	 * The width of a colorpoint on the panel.
	 */
	private static int colorRectWidth = 8;
	
	/**
	 * The top-position of a colorpoint on the panel.
	 */
	private static int colorRectTop = 14;
	
	/**
	 * The tolerance, which is used in the {@link #getNearestColorHist(Point)} method to recognize also near color points.
	 */
	private static int tolerance = 5;
	
	/**
	 * The offset, which is the number of pixels by which the Panel is bigger on the left and right side than the
	 * gradient-rectangle - and the area, where the grayvalues (0 to 256) are distributed.
	 */
	private static int offSet = 3;
	
	/**
	 * The actually selected color point.
	 */
	private static ColorHist selectedColorHist;
	
	/**
	 * The listener of the panel.
	 */
	private ActionListener listener;
	
	/**
	 * Sets the flag, whether changes in the colorPoints occured or not. If so, this has consequences in the rendering 
	 * class of the program. 
	 */
	private boolean colorPointsChanged;
	
	/**
	 * Constructs a GradientColorPanel-object.
	 */
	public GradientColorPanel() {
		
		addMouseListener(this);
		addMouseMotionListener(this);
		
        // Create two color-points with black and white and add them into the list of all used colorpoints
		
		ColorHist c1 = new ColorHist(0, Color.BLACK);
		ColorHist c2 = new ColorHist(255, Color.WHITE);
		
		// The list is static, so creating another panel replaces the list that every existing
		// panel and getTransferFunction read.
		colorPoints = new LinkedList<ColorHist>();
		colorPoints.add(c1);
		colorPoints.add(c2);
		
		// flag for painting in paintComponent()
		colorPointsChanged = true;
	}

	/**
	 * This function initializes the color-gradient with the default values of 2 color-points with black and white
	 * color.
	 */
	public void init() {
		
		// The same list object is refilled rather than replaced, so a list returned earlier by
		// getColorPoints still sees the new points.
		colorPoints.clear();
		
        // Create two color-points with black and white and add them into the list of all used colorpoints
		
		ColorHist c1 = new ColorHist(0, Color.BLACK);
		ColorHist c2 = new ColorHist(255, Color.WHITE);
		
		colorPoints.add(c1);
		colorPoints.add(c2);
		
		selectedColorHist = null;
		
		colorPointsChanged = true;
		
		repaint();
		
		// addActionListener must have been called before this, because the listener is called
		// without a null check.
		tellListenerNoSelection();
	}
	
	/**
	 * Gets all the color points in a linked list.
	 * @return The linked list of all colorpoints.
	 */
	public LinkedList<ColorHist> getColorPoints() {
		return colorPoints;
	}

	/**
	 * If a new File is opened the colorPointsChanged-Flag has to be set. This leads to a full recreation of the
	 * gradient-panel, like in init().
	 */
	public void FTOpened() {
		// Setting the flag takes effect only at the next paint, where RayCasting is told the
		// transfer function changed; repaint triggers that.
		colorPointsChanged = true;		
		repaint();
		tellListenerNoSelection();
	}
	
	/**
	 * Adds an ActionListener to the panel.
	 * @param listener The action listener.
	 */
	public void addActionListener(ActionListener listener) {
		// Only one listener is kept; a second call replaces the first.
		this.listener = listener;
	}

    /**
     * If a point is selected an ActionListener is told, that the selection of the object has changed. For instance
     * a new value for the black-component of a point can be displayed in the textfield of the
     * control-panel of the other histogram.
     */
    public void tellListenerSelectionChanged() {
        // Both notifications use id 23, so receivers can tell them apart only by the command
        // string.
        ActionEvent event = new ActionEvent(this,
                                            23,
                                            "gradient selection changed");
        listener.actionPerformed(event);
    }
    
    /**
     * If no point is selected an ActionListener is told, that the selection has changed. For instance
     * the marker of the selected point in the other histogrampanel has to be cleared.
     */
    public void tellListenerNoSelection() {
        ActionEvent event = new ActionEvent(this,
                                            23,
                                            "gradient deselected");
        listener.actionPerformed(event);
    }
    
	/**
     * Gets the set of current colors interpolated from the colorpoints created in the GradientColorPanel.
	 * @return The array of interpolated colors.
	 */
	private static Color[] getInterpolatedColorHist() {

		// The 1024 samples cover gray 0..255, so one sample step is 0.25 gray. Since points differ
		// by at least one gray, the loop never needs to pass more than one point per sample. The
		// list must be sorted, start at gray 0 and end at 255, or get(curPoint) runs past the end.
		final Color[] cHist = new Color[1024];
		int curPoint = 1;
		ColorHist p1 = colorPoints.getFirst();
		ColorHist p2 = colorPoints.get(curPoint);
		float pointIdx = p2.getGrayValue() / 255f;
		float normIdx;
		for (int i = 0; i < cHist.length; i++) {
			normIdx = i / (cHist.length - 1f);
			// Strict ">" keeps a sample lying exactly on a point in the segment that ends there,
			// with weight 1.
			if (normIdx > pointIdx) {
				p1 = p2;
				curPoint++;
				p2 = colorPoints.get(curPoint);
				pointIdx = p2.getGrayValue() / 255f;
			}
			cHist[i] = interpolatePoint(p1, p2, normIdx);
		}

		return cHist;
	}

    /**
     * Creates an 'interpolated' color value between two point-objects.
     * @param p1 First point.
     * @param p2 Second point.
     * @param normIdx Interpolation-value to weight contribution of first and second point.
     * @return Interpolated color value.
     */
	private static Color interpolatePoint(ColorHist p1, ColorHist p2, 
			float normIdx) {
		final float normGrayP1 = p1.getGrayValue() / 255f;
		final float normGrayP2 = p2.getGrayValue() / 255f;
		// Weight is 0 at p1 and 1 at p2. For example, p1 at 0 and p2 at 255 with normIdx 0.5 give
		// weight 0.5. p1 and p2 must have different gray values, or this divides by zero.
		final float weight = (normIdx - normGrayP1) / (normGrayP2 - normGrayP1);

		final int red = Math.round(p1.getColor().getRed() * (1 - weight) 
				+ p2.getColor().getRed() * weight);
		final int green = Math.round(p1.getColor().getGreen() * (1 - weight) 
				+ p2.getColor().getGreen() * weight);
		final int blue = Math.round(p1.getColor().getBlue() * (1 - weight) 
				+ p2.getColor().getBlue() * weight);

		return new Color(red, green, blue);
	}

    /**
     * Calculates the local coordinate for a given x-position of a point object.
     * @param x X-Position on the Panel.
     * @return Position on the internal histogram track.
     */
	private int convertPoint(int x) {
		// Integer division truncates before Math.round sees the value. With width 262 and x 131:
		// (128 * 256) / 256 = 128. Near the edges the result can fall below 0 or above 255, e.g. x
		// 0 gives -3.
		return Math.round((x - offSet) * 256 / (getWidth() - 2 * offSet));
	}

    /**
     * Converts a color point into a position on the histogram panel.
     * @param colorHist Color element.
     * @return Position on the internal histogram track.
     */
    private int convertColorHist(ColorHist colorHist) {
    	// Inverse of convertPoint: with width 262, gray 255 gives 256 * 255 / 256 + 3 = 258.
    	return Math.round((getWidth() - 2 * offSet) * 
    				colorHist.getGrayValue() / 256) + offSet;
    }

    /**
     * This function returns the nearest color-point to a given point on the screen.
     * Nearest means: x- and y-value should be inbetween the boundaries defined by the
     * position of the nearest color-point.
     * Returns 'null' if there is no color-point inbetween the boundaries.
     * @param point Selected point on the screen.
     * @return Element from the color gradient.
     */
	private ColorHist getNearestColorHist(Point point) {
		
		ColorHist colorHist;
		ColorHist nearestColorHist = null;		// Assume in the beginning, that there is no near selected color-point

		// posX is a gray value, so the tolerance of 5 is measured in gray units, not pixels.
		int posX = convertPoint(point.x);		// The x-position of the mousepointer
		int posY = point.y;						// The y-position of the mousepointer

		// Run through the set of all color-points

		for (int i = 0; i < colorPoints.size(); i++) {
			colorHist = colorPoints.get(i);
			
			// Check if the mouse-pointer is in the tolerance-range of the
			// current color-point.
			
			final boolean result = (colorHist.getGrayValue() + tolerance > posX) &
							 (colorHist.getGrayValue() - tolerance < posX) &
							 (10 < posY) &
							 (getHeight() > posY);
			
			if (result) {
				// On equal distance the earlier point, the one with the lower gray value, is kept
				// because the comparison is strict.
				if (nearestColorHist == null)
					nearestColorHist = colorHist;
				else
					if (Math.abs(nearestColorHist.getGrayValue() - posX) >
						Math.abs(colorHist.getGrayValue() - posX))
						nearestColorHist = colorHist;
			}
		}

		return nearestColorHist;
	}

	
	/**
	 * Paints the component.
	 * @param g The Graphics-object.
	 */

	public void paintComponent(Graphics g) {
		
		Graphics2D graphics2D = (Graphics2D) g;

		// First set the background

		graphics2D.setColor(getBackground());
		graphics2D.fillRect(0, 0, getWidth(), getHeight());

		// The loop below needs at least one pair of points; it also sets xValue and colorHist for
		// the final marker.
		if (colorPoints.size() < 2) return;		// fewer than two colorpoints, nothing to draw

		ColorHist lastColorHist = colorPoints.getFirst();	// == colorpoint 0
		
		ColorHist colorHist = null;
		int xValue = 0;
		int lastxValue;
		
		for (int i = 1; i < colorPoints.size(); i++) {
			
			colorHist = colorPoints.get(i);								// get a point
			xValue = convertColorHist(colorHist);						// calculate new position
			lastxValue = convertColorHist(lastColorHist);				// calculate position of previous point
			
			Rectangle rect;
			if (i == 1) rect = new Rectangle(lastxValue - 5, 0,
													       xValue + 5, 10);
			else
				rect = new Rectangle(lastxValue, 0, xValue, 10);
			
			// Create a gradient between 2  colorpoints and fill the area between 2 colorpoints with this gradient
			
	        GradientPaint gp = new GradientPaint(
	        		lastxValue, 1f, lastColorHist.getColor(), xValue, 1f, colorHist.getColor());
			
			// GradientPaint is acyclic here, so outside the two endpoints the end colors are
			// repeated. Each segment is filled after the previous one, so it covers whatever that
			// fill drew to its right.
			graphics2D.setPaint(gp);	// use the calculated gradient
			graphics2D.fill(rect);		// and fill
			
			graphics2D.setColor(Color.BLACK);		// Draw rectangle of colorpoint
			
			// Inside the loop each pass draws the marker of the left point, lastColorHist; the
			// last point is drawn after the loop.
			graphics2D.drawRect(lastxValue - colorRectWidth / 2, colorRectTop,
										colorRectWidth, colorRectHeight);
			
			GeneralPath path = new GeneralPath();	// Draw the triangle upon the colorpoint
			path.moveTo(lastxValue - colorRectWidth /2, colorRectTop);
			path.lineTo(lastxValue, colorRectTop - colorRectWidth / 2);
			path.lineTo(lastxValue + colorRectWidth /2, colorRectTop);
			graphics2D.draw(path);
			
			// Fill the point with the actual marked color of the colorpoint,
			// except a 1 pixel-border

			Rectangle colorRect = new Rectangle(lastxValue - colorRectWidth /2 + 1,
												colorRectTop + 1,
												colorRectWidth - 1,
												colorRectHeight - 1);
			
			// The fill is inset one pixel so the black outline stays visible.
			graphics2D.setPaint(lastColorHist.getColor());
			graphics2D.fill(colorRect);

			// In case the colorpoint is the selected one, fill the triangle in a
			// black color...
			
			if (lastColorHist == selectedColorHist) {
				// A filled black triangle marks the selected point; the other points keep an
				// outlined triangle.
				graphics2D.setColor(Color.BLACK);
				graphics2D.fill(path);
			}

			// Make the previous point now to be the actual point, for the drawing
			// of the next colorpoint...
			
			lastColorHist = colorHist;
		}

		// Do all the necessary repaintings one time more for the last colorpoint, which is still
		// to be painted at the end of the colorpoint-list
		
		graphics2D.setColor(Color.BLACK);
		// xValue and colorHist still hold the last point from the loop, which ran at least once
		// because there are two or more points.
		graphics2D.drawRect(xValue - colorRectWidth /2, colorRectTop, colorRectWidth, colorRectHeight);

		GeneralPath path = new GeneralPath();
		path.moveTo(xValue - colorRectWidth /2, colorRectTop);
		path.lineTo(xValue, colorRectTop - colorRectWidth / 2);
		path.lineTo(xValue + colorRectWidth /2, colorRectTop);
		graphics2D.draw(path);

		Rectangle colorRect = new Rectangle(xValue - colorRectWidth /2 + 1,
											colorRectTop + 1,
											colorRectWidth - 1,
											colorRectHeight - 1);

		graphics2D.setPaint(colorHist.getColor());
		graphics2D.fill(colorRect);

		if (colorHist == selectedColorHist) {
			graphics2D.setColor(Color.BLACK);
			graphics2D.fill(path);
		}

		// If the colorpoints have changed, the transferfunction of the ray-casting-class
		// has to be marked as changed.
		
		if (colorPointsChanged) {
			
			// if colorpoints have changed, the transferfunction of the ray-casting-class (which
			// is responsible for creating the images of the volume) has changed too - because they
			// are 'interpolations' between the colorpoints
			
			RayCasting.setTransferFunctionChanged(true);
			
			// and reset the flag of the colorpoints
			
			colorPointsChanged = false;
		}
	}

    /**
     * Gets selected color gray value.
     * @return Gray value.
     */
    public int getSelectedGrayValue() {
        // These getters need a selection. selectedColorHist is null after init, after a delete,
        // and after a click on empty space.
        return selectedColorHist.getGrayValue();
    }

    
    /**
     * Gets red component of the selected point.
     * @return Red component value.
     */
    public int getSelectedRed() {
        return selectedColorHist.getColor().getRed();
    }

    /**
     * Gets green component of the selected point.
     * @return Green component value.
     */
    public int getSelectedGreen() {
       return selectedColorHist.getColor().getGreen();
    }

    /**
     * Gets blue component of the selected point.
     * @return Blue component value.
     */
    public int getSelectedBlue() {
      return selectedColorHist.getColor().getBlue();
    }

    /**
     * Parses and checks a given color value (red, green or blue).
     * @param colorValueStr The color value depending on one of the colorcomponents - red, green or blue (depending on 
     * which color-textfield is changed).
     * @return The color value, or -1 if it is invalid.
     */
    private int getColorValue(String colorValueStr) {
		try{
			// Any parse failure, including a null or empty string, ends in the catch. -1 can serve
			// as the error value because valid values are never negative.
			int colorValue = Integer.parseInt(colorValueStr);
			if (colorValue >= 0 && colorValue <= 255) {
				return colorValue;
			} else {
				JOptionPane.showMessageDialog(null, 
						"Color-Values must be in the ranges from 0 to 255",
						"Error", JOptionPane.ERROR_MESSAGE);
				return -1;
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "You have entered a non-integer" +
					" value in a color textfield, which only allows integer values.",
					"Error", JOptionPane.ERROR_MESSAGE);
			return -1;
		}
    }
    
    /**
     * Set the selected color point.
     * @param grayValueStr grayValue from colorpicker textfield (0 <= grayValue <= 255).
     * @param redStr red value from colorpicker textfield (0 <= grayValue <= 255).
     * @param greenStr green value from colorpicker textfield (0 <= grayValue <= 255).
     * @param blueStr blue value from colorpicker textfield (0 <= grayValue <= 255).
     */
	public void setSelectedColorHist(String grayValueStr, String redStr, String greenStr, String blueStr) {

		int grayValue = 0;
		int green = 0;
		int red = 0;
		int blue = 0;

		try {
			grayValue = Integer.parseInt(grayValueStr);

			if (grayValue >= 0 && grayValue <= 255) {
				// "&" binds tighter than "|", so this reads (first and gray is not 0) or (last and
				// gray is not 255). This keeps the end points fixed at 0 and 255, which
				// getInterpolatedColorHist relies on.
				if (selectedColorHist == colorPoints.getFirst() & grayValue != 0 |
					selectedColorHist == colorPoints.getLast() & grayValue != 255) {
					JOptionPane.showMessageDialog(null, "The grayvalues of the first " +
							"and the last gradient-points can't be changed.", 
							"Error", JOptionPane.ERROR_MESSAGE);
					grayValue = -1;
				} else {
					// The selected point itself is excluded, so re-entering its current gray value
					// is accepted.
					for (int i = 0; i < colorPoints.size(); i++) {
						if (colorPoints.get(i).getGrayValue() == grayValue & 
							colorPoints.get(i) != selectedColorHist) {
					    	JOptionPane.showMessageDialog(null, 
					    		"There is already a gradient-point existing with this" +
					    		" grayvalue. Please enter another grayValue.",
					    			"Error", JOptionPane.ERROR_MESSAGE);
					    	grayValue = -1;
						}
					}
				}
			} else {
				JOptionPane.showMessageDialog(null, "Grayvalues must be in the" +
				" ranges from 0 to 255", "Error", JOptionPane.ERROR_MESSAGE);
				grayValue = -1;
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "You have entered a non-integer " +
					"value in the grayvalue textfield, which only allows integer values." ,
					"Error", JOptionPane.ERROR_MESSAGE);
			grayValue = -1;
		}

		// The color fields are checked only after the gray value passes, and checking stops at the
		// first invalid field.
		if (grayValue != -1) {
			red = getColorValue(redStr);
			if (red != -1) {
				green = getColorValue(greenStr);
				if (green != -1) {
					blue = getColorValue(blueStr);
					if (blue != -1) {
						// selectedColorHist must not be null here; the first and last comparisons
						// above do not catch a missing selection.
						selectedColorHist.setGrayValue(grayValue);
						selectedColorHist.setColor(new Color(red, green, blue));
						// The new gray value may move the point past its neighbours, so the list
						// is re-sorted.
						Collections.sort(colorPoints);
						colorPointsChanged = true;
						repaint();
						// On success the method returns without notifying; only rejected input
						// reaches tellListenerSelectionChanged below.
						return;
					}
				}
			}
		}
		
		tellListenerSelectionChanged();
	}
	
	/**
	 * Deletes the selected point on the gradient panel, call this method e.g.
	 * from the GUI-Menu
	 */
	public void deleteSelectedColorHist() {
        // With no selection, null differs from both end points, so this branch runs;
        // LinkedList.remove(null) finds nothing and the list stays unchanged.
        if (selectedColorHist != colorPoints.getFirst() &&
                selectedColorHist != colorPoints.getLast()) {
    		colorPoints.remove(selectedColorHist);
    		selectedColorHist = null;
    		tellListenerNoSelection();
    		colorPointsChanged = true;
    		repaint();
        } else {
        	JOptionPane.showMessageDialog(null, "The first and the last gradient-" +
        			"points can't be deleted.", "Error", JOptionPane.ERROR_MESSAGE);
        }
	}

    /**
     * Selects a point, or adds a new point with an interpolated color to the color gradient.
     * @param me MouseEvent.
     */
    public void mousePressed(MouseEvent me) {

        final ColorHist lastSelectedColorHist = selectedColorHist;

        // If the CTRL-Button is pressed, a new interpolated point of the color-points will be created
    	
        if (me.isControlDown()) {

            // the x-position of the mouse click, kept in 0..255 so that a click in the border
            // falls on the first or last point
            int mousePos = Math.max(0, Math.min(255, convertPoint(me.getPoint().x)));
            ColorHist chLeft = null;
            ColorHist chRight = null;
            
            // Relies on the sorted list: the first point to the right of the click becomes
            // chRight, and its predecessor becomes chLeft.
            for (int i = 0; i < colorPoints.size(); i++) {
            	if (colorPoints.get(i).getGrayValue() == mousePos) {
            		JOptionPane.showMessageDialog(null, "At this grayvalue there is " +
                			"an gradient-point already existing. You can't add a point" +
                			" at this grayvalue.", "Error", JOptionPane.ERROR_MESSAGE);
                	return;
            	} else {
            		chRight = colorPoints.get(i);
            		if (chRight.getGrayValue() > mousePos) {
            			chLeft = colorPoints.get(i - 1);
            			break;
            		}           		
            	}
            }
            
            final Color leftColor = chLeft.getColor();
            final Color rightColor = chRight.getColor();
            
            // distance between 2 colorpoints
            final int distance = chRight.getGrayValue() - chLeft.getGrayValue();
            
            // position of the point to create relative to the left colorpoint
            final int pos = mousePos - chLeft.getGrayValue();
            
            // create factors for interpolation (in %)
            final double scaleRight = pos * 100 / distance;
            // scaleRight is truncated by integer division before it is widened. For example, left 0
            // (black), right 255 (white), click at 100: 100 * 100 / 255 = 39, so scaleLeft is 61
            // and red is round(255 * 0.39) = 99.
            final double scaleLeft = 100d - scaleRight;
            
            // the new red value including a proportional color gain of the left and right
            // colorpoint, which flow into this new converted colorpoint; the sum is rounded once,
            // so it stays within 0..255
            final int colorR = (int) Math.round((leftColor.getRed() * scaleLeft +
            				   rightColor.getRed() * scaleRight) / 100);
            
            final int colorG = (int) Math.round((leftColor.getGreen() * scaleLeft +
				   			   rightColor.getGreen() * scaleRight) / 100);
            
            final int colorB = (int) Math.round((leftColor.getBlue() * scaleLeft +
				   			   rightColor.getBlue() * scaleRight) / 100);
            
            final ColorHist colorHist = new ColorHist(mousePos,
                                                  new Color(colorR, colorG, colorB));

            colorPoints.add(colorHist);
            // Sorting places the new point between chLeft and chRight.
            Collections.sort(colorPoints);

            selectedColorHist = colorHist;
            
            colorPointsChanged = true;
        } else {
            // A click on empty space clears the selection.
            selectedColorHist = getNearestColorHist(me.getPoint());

            // If double clicked on a color-point, a JColorChooser-dialog will be opened...
        	
            if (me.getClickCount() == 2 & selectedColorHist != null) {
                // Create new color-chooser-dialog for the selected color-point from the color-histogram...
            	
                final Color c = JColorChooser.showDialog(this,
                                                   "Select color...",
                                                   selectedColorHist.getColor());

                // If a new color was selected in the color-chooser-dialog, set this color for
                // the clicked point...
                
                if (c != null) {
                    // JColorChooser returns null on cancel, so the old color is kept in that case.
                    selectedColorHist.setColor(c);
                    colorPointsChanged = true;
                    tellListenerSelectionChanged();
                }
            }
        }

        // if a new color-point was selected, or a new point was created using the mouse -
        // informing the listener...

        if (selectedColorHist != lastSelectedColorHist) {
        	
        	// e.g. Point was deselected / created
        	
        	// if there is a selected point tell the listener, that it has changed, otherwise
        	// tell, that no point is selected
        	
            if (selectedColorHist == null)
                tellListenerNoSelection();
            else
                tellListenerSelectionChanged();
        }
        
        // repaint the color-points
        
        repaint();
    }

    /**
     * Required by MouseMotionListener; hovering changes nothing.
     */
    public void mouseMoved(MouseEvent me) {
    }

    public void mouseClicked(MouseEvent me) {
    }

    /**
     * Allows the moving of a color point while keeping the defined order.
     * Prevents a point from being moved beyond another point.
     * @param e MouseEvent.
     */

    public void mouseDragged(MouseEvent e) {
    // The position where the mouse is moved
    	
        int pos = convertPoint(e.getPoint().x);
        // indexOf returns -1 when nothing is selected; index is used only inside the guard below,
        // where neighbours index - 1 and index + 1 exist because the end points are excluded.
        int index = colorPoints.indexOf(selectedColorHist);

        if ((selectedColorHist != null) & (selectedColorHist != colorPoints.getFirst()) &
        							   (selectedColorHist != colorPoints.getLast())) {
        	
            // Clamping to one gray step inside each neighbour keeps the list sorted without
            // re-sorting.
            if (pos <= colorPoints.get(index - 1).getGrayValue() + 1) {
	    		pos = colorPoints.get(index - 1).getGrayValue() + 1;
            } else if (pos >= colorPoints.get(index + 1).getGrayValue() - 1) {
	    		pos = colorPoints.get(index + 1).getGrayValue() - 1;
            }

        	selectedColorHist.setGrayValue(pos);
            colorPointsChanged = true;
            repaint();
            tellListenerSelectionChanged();
        }
    }
    
    public void mouseDragMoved(MouseEvent e) {
        // Nothing has to be done.
    }

    public void mouseReleased(MouseEvent e) {
        // Nothing has to be done.
    }

    public void mouseEntered(MouseEvent e) {
        // Nothing has to be done.
    }

    public void mouseExited(MouseEvent e) {
    	// Nothing has to be done.
    }
    
	/**
	 * Creates and returns the current transfer-function based on the color gradient in this class. The colors are
	 * interpolated between the points of the gradient at equidistant positions, and combined with the interpolated
	 * opacity.
	 * 
	 * @return An array of float in [0..1]
	 */
	public static FloatBuffer getTransferFunction() {

        final Color[] cHist = getInterpolatedColorHist();
        System.out.println("t_function length: " + cHist.length);
        // The opacity array must have at least cHist.length (1024) entries.
        final float[] opacity = LineDrawPanel.getInterpolatedOpacity();

		// RGBA is interleaved: sample i occupies indices 4i to 4i+3, giving 4096 floats, each in
		// 0..1.
		final float[] transfer = new float[cHist.length * 4];

		for (int i = 0; i < cHist.length; i++) {
			transfer[i * 4] = cHist[i].getRed() / 255f;
			transfer[i * 4 + 1] = cHist[i].getGreen() / 255f;
			transfer[i * 4 + 2] = cHist[i].getBlue() / 255f;
			transfer[i * 4 + 3] = opacity[i];
		}
        
        // The buffer is backed by the array, with position 0.
        return FloatBuffer.wrap(transfer);
    }
}
