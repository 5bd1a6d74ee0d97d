package visualize;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This class is used to filter files to be fetched by a <code>JFileChooser</code>. When a filefilter has been
 * set to a JFileChooser, all other types of documents than "documents of the type" *.extension (for example "txt") are ignored
 * by this <code>JFileChooser</code>
 *
 *
 */
class MFTFilter extends FileFilter {

	@Override
	// Accept all directories and all mft files.
    public boolean accept(File file) {
        // Directories are accepted so the chooser can still navigate into them.
        if (file.isDirectory()) {
            return true;
        }
        String fileName = file.getName();
        int pointIndex = fileName.lastIndexOf('.');
        // The dot must be neither the first nor the last character, so ".mft" and "name." are
        // rejected. The extension is compared case-insensitively.
        if ((pointIndex > 0) && (pointIndex < fileName.length() - 1)) {
            if (fileName.substring(pointIndex + 1).toLowerCase().equals("mft")) {
                return true;
            }
        }
        return false;
    }

    // The description of this filter
	@Override
	public String getDescription() {
        return "Transferfunctions";
    }
}
