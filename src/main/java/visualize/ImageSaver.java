package visualize;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.swing.JOptionPane;

/**
 * This class reads the pixels of an OpenGL-Frame and saves them as a PNG image to <tt>fileName</tt>.
 */
public class ImageSaver {
    
    /**
	 * Reads the pixels of the OpenGL back buffer (of the size <tt>xFrameSize</tt> by <tt>yFrameSize</tt>) and
     * saves them as a PNG image to <tt>fileName</tt>.
     * 
	 * @param gl The <tt>GL</tt> context.
	 * @param fileName The filename of the saved image.
	 * @param xFrameSize The frame size along the x-axis.
	 * @param yFrameSize The frame size along the y-axis.
	 */
    public ImageSaver(GL gl, String fileName, int xFrameSize, int yFrameSize) {
		File file = new File(fileName);
		System.out.println(fileName);
		// Three bytes per pixel, for GL_RGB with GL_UNSIGNED_BYTE.
		ByteBuffer buffer = ByteBuffer.allocateDirect(xFrameSize * yFrameSize * 3);
        // Reads the back buffer, so this must run before the buffers are swapped.
        gl.glReadBuffer(GL.GL_BACK);
        // Alignment 1 keeps rows tightly packed. With the default of 4, rows whose width * 3 is
        // not a multiple of 4 would be padded, and the w3 row stride below would drift.
        gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);
        gl.glReadPixels(0, 0, xFrameSize, yFrameSize, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, buffer);
        
        int[] pixelInts = new int[xFrameSize * yFrameSize];

        // OpenGL rows start at the bottom, so the rows are read in reverse order
        int p = xFrameSize * yFrameSize * 3;
        int q;
        int i = 0;
        int w3 = xFrameSize * 3;

        for (int row = 0; row < yFrameSize; row++) {
            // Starting from the end, the first pass lands on the last OpenGL row, which is the top
            // image row.
            p -= w3;
            q = p;
            for (int col = 0; col < xFrameSize; col++) {
                // ByteBuffer.get returns a signed byte; the & 0xFF masks below turn, for example,
                // -1 back into 255.
                int iR = buffer.get(q++);
                int iG = buffer.get(q++);
                int iB = buffer.get(q++);
                
                // Alpha is forced to 0xFF, so the PNG is fully opaque.
                pixelInts[i++] = 0xFF000000 | ((iR & 0x000000FF) << 16) | ((iG & 0x000000FF) << 8) | (iB & 0x000000FF);
            }
        }
        
        BufferedImage img = new BufferedImage(xFrameSize, yFrameSize, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, xFrameSize, yFrameSize, pixelInts, 0, xFrameSize);
        try {
            // A write failure is reported in a dialog and not rethrown; the constructor returns
            // normally.
            ImageIO.write(img, "PNG", file);
		} catch (IOException e) {
	    	JOptionPane.showMessageDialog(null, "Could'nt write File. We apologize.",
					"Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
		}
	}
}
