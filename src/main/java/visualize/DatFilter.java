package visualize;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *DatFilter is a filter to show only .dat data.
 */
class DatFilter extends FileFilter{
	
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
	    	// So ".dat" (point at index 0) and "x." are rejected, while "a.DAT" is accepted
	    	// because the extension is lowercased first.
	    	String fileEnd = fileName.substring(pointIndex + 1).toLowerCase();
	    	// If the file ends with .dat (case-insensitive), accept it
	    	if(fileEnd.equals("dat")) return true;
	    }
	    return false;
	}

	/*
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription() {
		return "Dataset";
	}
}
