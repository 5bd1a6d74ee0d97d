/*
 * Checks computations that need no window: a quaternion turned into a 3x3 rotation, a matrix
 * product and its padded float buffer, vector normalisation, and the acceptance rules of the three
 * file-chooser filters. Each test builds its inputs by hand and compares them against values
 * worked out in advance.
 */
package visualize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.FloatBuffer;

import javax.swing.filechooser.FileFilter;

import org.junit.Test;

/** Matrix3Df's rotation and product, Vector3Df's normalize, and the three file filters of the file chooser. */
public class MatrixAndFiltersTest {

	/**
	 * Sets the four components directly; in the expected rotations below, w acts as the scalar
	 * part and x, y, z as the axis part.
	 */
	private static Vector4Df quaternion(float x, float y, float z, float w) {
		Vector4Df vector = new Vector4Df();
		vector.x = x;
		vector.y = y;
		vector.z = z;
		vector.w = w;
		return vector;
	}

	/**
	 * Flattens the matrix row by row (xx, xy, xz, then yx and so on), which is the order every
	 * expected array in this class uses.
	 */
	private static float[] rows(Matrix3Df m) {
		return new float[] { m.xx, m.xy, m.xz, m.yx, m.yy, m.yz, m.zx, m.zy, m.zz };
	}

	@Test
	public void rotationFromVectorTurnsAQuaternionIntoARotation() {
		// With z = w = sqrt(0.5), the quaternion is a quarter turn about Z, so the expected matrix
		// has only 0, 1 and -1 entries.
		float half = (float) Math.sqrt(0.5);
		float[] quarterTurnAboutZ = { 0, 1, 0, -1, 0, 0, 0, 0, 1 };
		assertArrayEquals(quarterTurnAboutZ,
				rows(Matrix3Df.rotationFromVector(quaternion(0, 0, half, half))), 1e-6f);
		// a quaternion of another length gives the same rotation
		assertArrayEquals(quarterTurnAboutZ,
				rows(Matrix3Df.rotationFromVector(quaternion(0, 0, 3, 3))), 1e-6f);
		// An all-zero quaternion is expected to give the identity exactly, with a tolerance of 0.
		assertArrayEquals(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 },
				rows(Matrix3Df.rotationFromVector(quaternion(0, 0, 0, 0))), 0f);
	}

	@Test
	public void multMatrix3DfMultipliesWithTheArgumentOnTheRight() {
		Matrix3Df m = new Matrix3Df();
		float[] a = { 1, 2, 3, 4, 5, 6, 7, 8, 10 };
		float[] b = { 2, 0, 1, 1, 3, 0, 0, 1, 4 };
		Matrix3Df right = new Matrix3Df();
		m.xx = a[0]; m.xy = a[1]; m.xz = a[2]; m.yx = a[3]; m.yy = a[4]; m.yz = a[5];
		m.zx = a[6]; m.zy = a[7]; m.zz = a[8];
		right.xx = b[0]; right.xy = b[1]; right.xz = b[2]; right.yx = b[3]; right.yy = b[4];
		right.yz = b[5]; right.zx = b[6]; right.zy = b[7]; right.zz = b[8];
		m.multMatrix3Df(right);
		// Worked entries: row 1 of a times column 1 of b is 1*2 + 2*1 + 3*0 = 4, and row 3 times
		// column 3 is 7*1 + 8*0 + 10*4 = 47.
		assertArrayEquals(new float[] { 4, 9, 13, 13, 21, 28, 22, 34, 47 }, rows(m), 0f);

		// The buffer holds the product as a 4x4: each row is padded with 0, and a final row 0, 0,
		// 0, 1 is added.
		FloatBuffer buffer = m.getFloatBuffer();
		float[] padded = new float[16];
		buffer.get(padded);
		assertArrayEquals(new float[] { 4, 9, 13, 0, 13, 21, 28, 0, 22, 34, 47, 0, 0, 0, 0, 1 },
				padded, 0f);
	}

	@Test
	public void normalizeScalesAVectorToLengthOne() {
		// (1, 2, 2) has length 3, so each component is expected to be divided by 3.
		Vector3Df vector = new Vector3Df(1, 2, 2);
		vector.normalize();
		assertArrayEquals(new float[] { 1 / 3f, 2 / 3f, 2 / 3f },
				new float[] { vector.x, vector.y, vector.z }, 1e-6f);
	}

	@Test
	public void filtersAcceptDirectoriesAndTheirExtensionInAnyCase() throws Exception {
		// The temp directory surely exists, so every filter must accept it whatever its name.
		File directory = new File(System.getProperty("java.io.tmpdir"));
		FileFilter[] filters = { new DatFilter(), new MFTFilter(), new PNGFilter() };
		String[] extensions = { "dat", "mft", "png" };
		for (int i = 0; i < filters.length; i++) {
			String extension = extensions[i];
			assertTrue(filters[i].accept(directory));
			assertTrue(filters[i].accept(new File("volume." + extension)));
			assertTrue(filters[i].accept(new File("VOLUME." + extension.toUpperCase())));
			// ".ext" has nothing before the point, "volume." has nothing after it, and the bare
			// extension has no point at all. The last case offers the next filter's extension, and
			// (i + 1) % 3 wraps from png back to dat.
			assertFalse(filters[i].accept(new File("." + extension)));
			assertFalse(filters[i].accept(new File("volume.")));
			assertFalse(filters[i].accept(new File(extension)));
			assertFalse(filters[i].accept(new File("volume." + extensions[(i + 1) % 3])));
		}
	}
}
