package visualize;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A simple JPanel for drawing a line intended to be used in the case of a combination of two JSplitPanels arranged two panels
 * to set up an transfer-function. An object of this class must be notified by listening to its actions - see class
 * <code>ActionEvent</code>.
 * This class is a part of the <code>FunctionTransferDialog</code>, in which it is set into a scroll pane when showing the
 * transfer function frame. Please refer to the documentation of <code>FunctionTransferDialog</code> for further explanations
 * about the operating and working of this class. An array of integer values is used to draw the histogram of the
 * dataset, given values must be normalized to floatnumbers in the range from 0 to 1.
 *
 */
public class LineDrawPanel extends JPanel implements MouseListener, MouseMotionListener {

    private static final long serialVersionUID = 6829387871522035232L;
    private static int rectSize = 4;
    /**
     * All panels share this one list, and the static getInterpolatedOpacity reads it. Constructing
     * another panel replaces it for every instance.
     */
    private static LinkedList<TransferPoint> points;
    private static int offSet = 3;
    private ActionListener listener;
    private TransferPoint selectedPoint;
    /**
     * Holds one bar height in pixels per entry. setHistogram fills all 255 entries, so its input
     * needs at least 255 values.
     */
    private int[] histogram = new int[255];
    private boolean pointsChanged;

    /**
     * Initializes this Object, you will obtain an instance ready for use.
     */
    public LineDrawPanel() {
        addMouseListener(this);
        addMouseMotionListener(this);

        TransferPoint tp1 = new TransferPoint(0, 0);
        TransferPoint tp2 = new TransferPoint(255, 100);
        points = new LinkedList<TransferPoint>();
        points.add(tp1);
        points.add(tp2);
        pointsChanged = true;
    }

    /**
     * Resets the transfer points to the two default points, clears the selection and tells the listener that nothing
     * is selected.
     */
    public void init() {
        TransferPoint tp1 = new TransferPoint(0, 0);
        TransferPoint tp2 = new TransferPoint(255, 100);
        points.clear();
        points.add(tp1);
        points.add(tp2);

        selectedPoint = null;
        pointsChanged = true;
        repaint();
        tellListenerNoSelection();
    }

    /**
     * Returns a linked list of transfer points that are currently available in this panel.
     */
    public LinkedList<TransferPoint> getPoints() {
        return points;
    }

    /**
     * Repaints this Panel and tells this object's listener, that either a transfer point or nothing (in case a new
     * transferfunction has been opened by performing a file transfer or opening this dialog) has been selected.
     */
    public void FTOpened() {
        repaint();
        tellListenerSelectionChanged();
        tellListenerNoSelection();
    }

    /**
     * Adds a actionListener to this panel.
     */
    public void addActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * This method is used to set the normalized values of the histogram that will be painted into this
     * panel to symbolize a histogram.
     */
    public void setHistogram(float[] histogramNormalized) {
        // Bars are scaled to the panel height at the time of the call. A later resize does not
        // rescale them until this is called again.
        int height = getHeight() - 2 * offSet;
        for (int i = 0; i < histogram.length; i++) {
            histogram[i] = Math.round(histogramNormalized[i] * height);
        }
        repaint();
    }

    /**
     * This method is the inverse method of <code>convertTransferPoint</code>.
     */
    private TransferPoint convertPoint(Point point) {
        // Maps the inner area (panel minus offSet on each side) to gray 0..256 left to right and
        // opacity 100..0 top to bottom. Example: width 262 and height 106 give a 256 by 100 inner
        // area, so pixel (131, 53) becomes gray 128, opacity 50. Clicks in the margin can give
        // values outside these ranges.
        return new TransferPoint(
                (int) Math.round(
                (point.getX() - offSet) * 256 / (getWidth() - 2 * offSet)),
                100 - (int) Math.round(
                (point.getY() - offSet) * 100 / (getHeight() - 2 * offSet)));
    }

    /**
     * Method used to convert a transfer point to a point on the graphedit canvas, using the graphedit-wise coordinatesystem.
     */
    private Point convertTransferPoint(TransferPoint transferPoint) {
        // return a new Point where the correct (x,y)-coordinates are set.
        return new Point(
                offSet + Math.round(
                (getWidth() - 2 * offSet) * transferPoint.getGrayValue() / 256),
                offSet + Math.round(
                (getHeight() - 2 * offSet) * (100 - transferPoint.getOpacity()) / 100));
    }

    /**
     * This method is used to find the nearest transferpoint to a given point on the canvas within the use of a specific
     * toleranz.
     */
    private TransferPoint getNearestTransferPoint(Point point) {
        TransferPoint transferPoint = convertPoint(point);
        TransferPoint nearestTransferPoint = null;
        TransferPoint tp = null;

        // Tolerances are in gray and opacity units, not pixels. Because the tests are strict, a
        // point matches only within 3 units on each axis.
        int toleranceX = 4;
        int toleranceY = 4;

        // check for every element of points first, if it in a square with toleranze
        // toleranceX/toleranceY to the selected point on the graph, then check if there are more than one points in this
        // square. If there are, the point having the x-coordinate closer to the x-coordinate of the selected point is taken.
        for (int i = 0; i < points.size(); i++) {
            tp = points.get(i);
            if ((tp.getGrayValue() - toleranceX < transferPoint.getGrayValue())
                    & (tp.getGrayValue() + toleranceX > transferPoint.getGrayValue())
                    & (tp.getOpacity() - toleranceY < transferPoint.getOpacity())
                    & (tp.getOpacity() + toleranceY > transferPoint.getOpacity())) {
                if (nearestTransferPoint == null) {
                    nearestTransferPoint = tp;
                } else if (Math.abs(nearestTransferPoint.getGrayValue() - transferPoint.getGrayValue())
                        > Math.abs(tp.getGrayValue() - transferPoint.getGrayValue())) {
                    nearestTransferPoint = tp;
                }
            }
        }
        return nearestTransferPoint;
    }

    /**
     * Overridden method paintComponent.
     */
    @Override
    public void paintComponent(Graphics g) {
        Graphics2D graphics = (Graphics2D) g;

        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // Fill the panel with white
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

        if (points == null) {
            return;
        }
        // With fewer than two points nothing is drawn but the white background, and pointsChanged
        // stays set.
        if (points.size() < 2) {
            return;
        }

        TransferPoint lastTransferPoint = points.getFirst();
        TransferPoint transferPoint = null;
        Point lastPoint = null;
        Point point = null;

        //draw histogram bar
        int barWidth = Math.round((this.getWidth() - 2f * offSet) / 255);

        for (int i = 0; i < histogram.length; i++) {
            graphics.setColor(Color.blue);
            graphics.fillRect(offSet + i * barWidth,
                    this.getHeight() - histogram[i] - offSet / 2,
                    barWidth, histogram[i] - offSet / 2 + 1);
        }

        for (int i = 1; i < points.size(); i++) {

            transferPoint = points.get(i);

            lastPoint = convertTransferPoint(lastTransferPoint);
            point = convertTransferPoint(transferPoint);
            // Black is set before the segment, so the square below stays black only when
            // lastTransferPoint is the selected point.
            graphics.setColor(Color.BLACK);
            graphics.drawLine(lastPoint.x, lastPoint.y, point.x, point.y);
            if (selectedPoint != lastTransferPoint) {
                graphics.setColor(Color.GRAY);
            }
            graphics.fillRect(lastPoint.x - rectSize / 2, lastPoint.y - rectSize / 2, rectSize, rectSize);
            lastTransferPoint = transferPoint;
        }

        // The loop draws squares only for the left end of each segment, so the last point's square
        // is drawn here. point is not null because at least two points exist.
        if (selectedPoint != transferPoint) {
            graphics.setColor(Color.GRAY);
        } else {
            graphics.setColor(Color.BLACK);
        }
        graphics.fillRect(point.x - rectSize / 2, point.y - rectSize / 2, rectSize, rectSize);
        // The flag is cleared only after a full paint, so RayCasting is called once per batch of
        // changes.
        if (pointsChanged) {
            RayCasting.setTransferFunctionChanged(true);
            pointsChanged = false;
        }
    }

    // Message getter
    /**
     * Returns the gray value of the currently selected transfer point in case a transfer point is selected, otherwise -1
     * is returned.
     */
    public int getSelectedGrayValue() {
        if (selectedPoint != null) {
            return selectedPoint.getGrayValue();
        } else {
            return -1;
        }

    }

    /**
     * Returns the opacity of the currently selected point in case a point has been selected, otherwise -1 is returned.
     */
    public int getSelectedOpacityValue() {
        if (selectedPoint != null) {
            return selectedPoint.getOpacity();
        } else {
            return -1;
        }

    }

    /**
     * sets the gray value of the currently selected point to the value of the param grayValueStr
     */
    public boolean setSelectedGrayValue(String grayValueStr) {
        int grayValue = 0;
        try {
            grayValue = Integer.parseInt(grayValueStr);
            if ((grayValue < 0) || (grayValue > 255)) {
                JOptionPane.showMessageDialog(null, "GrayValues must be in the ranges from 0 to 255", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            } else if ((selectedPoint == points.getFirst() || selectedPoint == points.getLast()) & (grayValue != selectedPoint.getGrayValue())) {
                JOptionPane.showMessageDialog(null, "The grayvalues of the first and the last interpolation-points can't be changed.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            } else {
                //check whether this grayvalue already exists.
                for (int i = 0; i < points.size(); i++) {
                    // A point may keep its own gray value, but no two points may share one.
                    // getInterpolatedOpacity divides by the gray difference of neighbours.
                    if ((points.get(i).getGrayValue() == grayValue) & (points.get(i) != selectedPoint)) {
                        JOptionPane.showMessageDialog(null, "There is already an interpolation-point existing with this grayvalue. Please enter another grayvalue.", "Error", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
            selectedPoint.setGrayValue(grayValue);
            //sort points
            Collections.sort(points);
            return true;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "You have entered a non-integer value in the grayvalue textfield, which only allows integer values.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Sets the opacity of the currently selected point to the value of the param opacityStr.
     */
    public boolean setSelectedOpacity(String opacityStr) {
        int opacity = 0;
        try {
            opacity = Integer.parseInt(opacityStr);
            if ((opacity < 0) || (opacity > 100)) {
                JOptionPane.showMessageDialog(null, "Opacity values must be in the range from 0 to 100", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            selectedPoint.setOpacity(opacity);
            return true;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "You have entered a non-integer value in the opacity textfield, which only allows integer values.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * This method is used to set the grayvalue and the opacityvalue held by the currently selected transferpoint to the
     * a given grayvalue and opacityvalue in String format.
     */
    public void setSelectedPoint(String grayValueStr, String opacityStr) {
        // Gray is applied before opacity. With && a rejected gray value leaves the opacity
        // untouched, while a rejected opacity leaves an accepted gray value applied, so the
        // change is drawn either way.
        boolean applied = setSelectedGrayValue(grayValueStr) && setSelectedOpacity(opacityStr);
        pointsChanged = true;
        repaint();
        if (!applied) {
            this.tellListenerSelectionChanged();
        }
    }

    /**
     * This method is used to delete the currently selected transferpoint, in case the first/last point which are
     * unmoveable and unremovable are selected an error dialog is shown.
     */
    public void deleteSelectedPoint() {
        // With nothing selected, the remove below finds nothing, and the listener is still told
        // there is no selection.
        if ((selectedPoint == points.getFirst()) || (selectedPoint == points.getLast())) {
            JOptionPane.showMessageDialog(null, "The first and the last interpolation-points can't be deleted.", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            points.remove(selectedPoint);
            selectedPoint = null;
            this.tellListenerNoSelection();
            pointsChanged = true;
            repaint();
        }
    }

    /**
     * Tells this object's listener that the user has selected a new transferpoint.
     */
    public void tellListenerSelectionChanged() {
        // Both events use id 23, so listeners must tell them apart by the command string. A
        // listener must be set before any event fires.
        ActionEvent event = new ActionEvent(this, 23, "point selection changed");
        listener.actionPerformed(event);
    }

    /**
     * Tells this object's listener that no transferpoint has been selected.
     */
    public void tellListenerNoSelection() {
        ActionEvent event = new ActionEvent(this, 23, "point deselected");
        listener.actionPerformed(event);
    }

    // Mouse interface
    /**
     * Invoked when pressing a mouse button on this component. Since <code>mouseDragged</code> is overridden for the dragging
     * of elements in the graphedit, the selection of a new transferpoint is done inside this method.
     */
    @Override
    public void mousePressed(MouseEvent me) {
        // check whether the ctrl-Key is pressed, if so a new transferpoint is generated in case there is no other element
        // except this one with the same grayvalue existing.
        if (me.isControlDown()) {
            
            // The new point takes its gray value and opacity from the click position, kept in
            // 0..255 and 0..100, so a click in the border falls on the nearest value in range.
            TransferPoint transferPoint = convertPoint(me.getPoint());
            transferPoint.setGrayValue(Math.max(0, Math.min(255, transferPoint.getGrayValue())));
            transferPoint.setOpacity(Math.max(0, Math.min(100, transferPoint.getOpacity())));
            for (int i = 0; i < points.size(); i++) {
                if (points.get(i).getGrayValue() == transferPoint.getGrayValue()) {
                    JOptionPane.showMessageDialog(null, "At this grayvalue there is an interpolation-points already existing. You can't add a point at this grayvalue.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // Sorting right after the add keeps the list ascending by gray value.
            points.add(transferPoint);
            Collections.sort(points);

            pointsChanged = true;
            repaint();
        }
        // After a ctrl-click this usually selects the point just added, since it lies under the
        // cursor. The listener is notified only when the selected object changes.
        TransferPoint lastSelectedPoint = selectedPoint;
        selectedPoint = getNearestTransferPoint(me.getPoint());
        if (lastSelectedPoint != selectedPoint) {
            if (selectedPoint == null) {
                tellListenerNoSelection();
            } else {
                tellListenerSelectionChanged();
            }
        }
    }

    /**
     * Invoked when the mouse cursor has been moved onto a component but no buttons have been pushed. This voidbody is not
     * filled at the moment.
     */
    @Override
    public void mouseMoved(MouseEvent me) {
    }

    /**
     * Invoked when a mouse button has been clicked (pressed and released) on a component. The selection of a
     * transferpoint is done when pressing the button, which is done in <code>mousePressed</code>.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    // Mouse motion-interface
    /**
     * Invoked when a mouse button is pressed on a component and then dragged. In this method the grayvalue and the opacity
     * of the selected transferpoint will be changed.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        
        // do nothing if no point is selected at the moment
        if (selectedPoint != null) {
            TransferPoint transferPoint = convertPoint(e.getPoint());
            //check wether the selected point is the first or the last of the interpolation-points, in this case only the
            //opacity value can be changed, the grayvalue of these points is always the same.
            if (selectedPoint != points.getFirst() & selectedPoint != points.getLast()) {
                int pos = points.indexOf(selectedPoint);
                // test if the next smaller value is not lower than the seleected one
                if (points.get(pos - 1).getGrayValue() >= transferPoint.getGrayValue()) {
                    selectedPoint.setGrayValue(points.get(pos - 1).getGrayValue() + 1);
                } // test if the next bigger value is not bigger than the selected one
                else if (points.get(pos + 1).getGrayValue() <= transferPoint.getGrayValue()) {
                    selectedPoint.setGrayValue(points.get(pos + 1).getGrayValue() - 1);
                } // go on with normal procedure
                else {
                    selectedPoint.setGrayValue(transferPoint.getGrayValue());
                }
            }
            // Opacity is clamped to 0..100, since dragging outside the inner area converts to
            // values beyond that range.
            if (transferPoint.getOpacity() > 100) {
                selectedPoint.setOpacity(100);
            } else if (transferPoint.getOpacity() < 0) {
                selectedPoint.setOpacity(0);
            } else {
                selectedPoint.setOpacity(transferPoint.getOpacity());
            }
            this.tellListenerSelectionChanged();
            pointsChanged = true;
            repaint();
        }
    }

    public void mouseDragMoved(MouseEvent e) {
    }

    /**
     * Invoked when a mouse button has been released on a component
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        repaint();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    // Key interface
    /**
     * Invoked when a key has been pressed. Prints a debug message.
     */
    public void keyPressed(KeyEvent e) {
        System.out.println("keypress");
    }

    /**
     * Invoked when a key has been released. Prints a debug message.
     */
    public void keyReleased(KeyEvent e) {
        System.out.println("keypress");
    }

    /**
     * Invoked when a key has been typed. Prints a debug message.
     */
    public void keyTyped(KeyEvent e) {
        System.out.println("keypress");
    }
    
    /**
     * Samples the transfer function at 1024 evenly spaced positions over normalized gray 0..1 and
     * returns opacities in 0..1. It needs at least two points, ascending by gray, with the last at
     * 255. Otherwise points.get(++curPoint) runs past the end.
     */
    public static float[] getInterpolatedOpacity(){
        float[] oHist = new float[1024];
        int curPoint = 1;
        TransferPoint p1 = points.getFirst(); 
        TransferPoint p2 = points.get(curPoint);
        float pointIdx = p2.getGrayValue()/255.0f;
        for(int i = 0; i < oHist.length; i++){
            float normIdx = i/(float)(oHist.length-1);
            // The sample step (1/1023) is finer than one gray step (1/255), so each sample passes
            // at most one point. Advancing by one is enough.
            if(normIdx > pointIdx){
                p1 = p2;
                p2 = points.get(++curPoint);
                pointIdx = p2.getGrayValue()/255.0f;
            }
            oHist[i] = interpolatePoint(p1, p2, normIdx);
        }
        return oHist;
    }
    

    
    /**
     * weight is 0 at p1 and 1 at p2. Example: p1 (0, 0), p2 (255, 100), normIdx 0.5 gives 0.5. p1
     * and p2 must differ in gray value, or the division is by zero.
     */
    private static float interpolatePoint(TransferPoint p1, TransferPoint p2, float normIdx){
        float normGrayP1 = p1.getGrayValue()/255.0f;
        float normGrayP2 = p2.getGrayValue()/255.0f;
        float weight = (normIdx - normGrayP1)/(normGrayP2 - normGrayP1);
        return (p1.getOpacity() * (1- weight)+   p2.getOpacity()*weight) /100;
    }
    
}
