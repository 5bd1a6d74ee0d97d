/*
 * Holds one gray value and opacity pair, and orders and matches points by gray value alone.
 */
package visualize;

/**
 * stores a transfer point
 * 
 * x correlates with the gray value
 * y correlates with the opacity
 * 
 */
class TransferPoint implements Comparable<TransferPoint>{

	private int grayValue;
	private int opacity;
	
	public TransferPoint(int grayValue, int opacity){
		this.grayValue = grayValue;
		this.opacity = opacity;
	}
	
	public int getGrayValue(){
		return grayValue;
	}
	
	public int getOpacity(){
		return opacity;
	}
	
	public void setGrayValue(int grayValue){
		this.grayValue = grayValue;
	}
	
	public void setOpacity(int opacity){
		this.opacity = opacity;
	}

	@Override
	public int compareTo(TransferPoint transferPoint) {
		// Subtracting gives ascending gray-value order: for gray values 10 and 40 the result is
		// -30, so 10 sorts first. Opacity never affects the order.
		return this.getGrayValue() - transferPoint.getGrayValue();
	}
	
	public boolean equals(TransferPoint transferPoint){
		// Two points with the same gray value but different opacities count as equal here.
		if(grayValue == transferPoint.getGrayValue()){
			return true;
		}
		else {
			return false;
		}
	}
}
