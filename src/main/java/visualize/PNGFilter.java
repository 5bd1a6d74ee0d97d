package visualize;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *PNGFilter is a filter to show only .png images.
 */
class PNGFilter extends FileFilter{
	
	/*
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File file) {
		// Accept directories and get the extension of the file
		if (file.isDirectory()) return true;
	    String fileName = file.getName();
	    int pointIndex = fileName.lastIndexOf('.');
	    // Make sure the point is not the last character and that there is at least 1 character before the point...
	    if(pointIndex > 0 && pointIndex < fileName.length() - 1) {
	    	String fileEnd = fileName.substring(pointIndex + 1).toLowerCase();
	    	// If the file ends with .png (case-insensitive), accept it
	    	if(fileEnd.equals("png")) return true;
	    }
	    return false;
	}

	/*
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription() {
		return "Portable Network Graphics";
	}
}
