/*
 * Feeds Volume small .dat files made by ProgramDriver.volumeFile, whose first three numbers are
 * width, height and depth and the rest the samples, and checks the buffers and histogram it
 * derives.
 */
package visualize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static visualize.ProgramDriver.volumeFile;

import java.nio.FloatBuffer;

import org.junit.Test;

/** The rules of reading a .dat file: sizes, scaling, histogram, gradient, short files. */
public class VolumeTest {

	@Test
	public void readsSizesAndScalesValuesTo0To1() throws Exception {
		// Samples come out divided by 4095: 2048 gives 2048/4095, and 65535 gives 1, the same as
		// 4095.
		Volume volume = new Volume(volumeFile("sizes.dat", 3, 2, 1, 0, 2048, 4095, 65535, 1, 4094));
		assertEquals(3, volume.getWidth());
		assertEquals(2, volume.getHeight());
		assertEquals(1, volume.getDepth());
		FloatBuffer data = volume.getBufferedData();
		assertEquals(6, data.limit());
		assertEquals(0f, data.get(0), 0f);
		assertEquals(2048 / 4095f, data.get(1), 1e-6f);
		assertEquals(1f, data.get(2), 0f);
		assertEquals(1f, data.get(3), 0f);
		assertEquals(1 / 4095f, data.get(4), 1e-9f);
		assertEquals(4094 / 4095f, data.get(5), 1e-6f);
	}

	@Test
	public void histogramIsNormalisedToTheFullestBinAndSkipsBackground() throws Exception {
		// Four samples fall in bin 255 and two in bin 128, so dividing by the fullest count, 4,
		// gives 1 and 0.5; the two zeros leave bin 0 at 0.
		Volume volume = new Volume(volumeFile("histogram.dat", 4, 2, 1,
				4095, 4095, 4095, 4095, 2048, 2048, 0, 0));
		float[] histogram = volume.getHistogram();
		assertEquals(256, histogram.length);
		assertEquals(1f, histogram[255], 0f);
		assertEquals(0.5f, histogram[128], 0f);
		assertEquals(0f, histogram[0], 0f);
		assertEquals(0f, histogram[127], 0f);
	}

	@Test
	public void gradientIsTheCentralDifferenceAndZeroOnTheBorder() throws Exception {
		int[] values = new int[27];
		for (int i = 0; i < values.length; i++) {
			// Each voxel's value encodes its x (i % 3) in thousands, y in hundreds and z (i / 9)
			// in tens.
			values[i] = 1000 * (i % 3) + 100 * (i / 3 % 3) + 10 * (i / 9);
		}
		FloatBuffer gradient = new Volume(volumeFile("gradient.dat", 3, 3, 3, values))
				.getBufferedGradientData();
		assertEquals(81, gradient.limit());
		// Voxel 13 is the centre (1,1,1), with three floats each; its x difference is (2000 - 0) /
		// 2 = 1000.
		int center = 3 * 13;
		assertEquals(1000 / 4095f, gradient.get(center), 1e-6f);
		assertEquals(100 / 4095f, gradient.get(center + 1), 1e-6f);
		assertEquals(10 / 4095f, gradient.get(center + 2), 1e-6f);
		for (int i = 0; i < 3; i++) {
			assertEquals(0f, gradient.get(i), 0f);
			assertEquals(0f, gradient.get(3 * 14 + i), 0f);
		}
	}

	@Test
	public void fileTooShortForItsSizesIsNotRead() throws Exception {
		// The sizes need 64 samples and only five follow.
		Volume volume = new Volume(volumeFile("short.dat", 4, 4, 4, 1, 2, 3, 4, 5));
		assertNull(volume.getBufferedData());
		assertNull(volume.getHistogram());
	}
}
