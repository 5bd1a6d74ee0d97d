/*
 * Stores a 3x3 float matrix that starts as identity. It can be built from a vector's x, y, z and w
 * read as a quaternion, multiplied in place by a matrix on its right, and exported as a 4x4
 * buffer.
 */
package visualize;

import java.nio.FloatBuffer;

public class Matrix3Df {
	public float xx = 1.0f, xy = 0.0f, xz = 0.0f, yx = 0.0f, yy = 1.0f,
			yz = 0.0f, zx = 0.0f, zy = 0.0f, zz = 1.0f;

	public Matrix3Df() {
	}

	public static Matrix3Df rotationFromVector(Vector4Df vec) {
		Matrix3Df newM = new Matrix3Df();
		float n = vec.squaredLength();
		// Scaling by 2/n gives a rotation for a vector of any nonzero length; a zero vector gives
		// s = 0 and the identity.
		float s = n > 0.0f ? 2.0f / n : 0.0f;
		float xs = vec.x * s, ys = vec.y * s, zs = vec.z * s;
		float wx = vec.w * xs, wy = vec.w * ys, wz = vec.w * zs;
		float xx = vec.x * xs, xy = vec.x * ys, xz = vec.x * zs;
		float yy = vec.y * ys, yz = vec.y * zs, zz = vec.z * zs;
		// Diagonal entries start at 1, so each becomes 1 minus the scaled squares of the other two
		// components.
		newM.xx -= (yy + zz);
		newM.yx = xy - wz;
		newM.zx = xz + wy;
		newM.xy = xy + wz;
		newM.yy -= (xx + zz);
		newM.zy = yz - wx;
		newM.xz = xz - wy;
		newM.yz = yz + wx;
		newM.zz -= (xx + yy);
		return newM;
	}

	// complex multiplication, m is on the right
	public void multMatrix3Df(Matrix3Df m) {
		// each row is copied first so its original values are used for all three products
		float r0 = xx, r1 = xy, r2 = xz;
		xx = r0 * m.xx + r1 * m.yx + r2 * m.zx;
		xy = r0 * m.xy + r1 * m.yy + r2 * m.zy;
		xz = r0 * m.xz + r1 * m.yz + r2 * m.zz;

		r0 = yx; r1 = yy; r2 = yz;
		yx = r0 * m.xx + r1 * m.yx + r2 * m.zx;
		yy = r0 * m.xy + r1 * m.yy + r2 * m.zy;
		yz = r0 * m.xz + r1 * m.yz + r2 * m.zz;

		r0 = zx; r1 = zy; r2 = zz;
		zx = r0 * m.xx + r1 * m.yx + r2 * m.zx;
		zy = r0 * m.xy + r1 * m.yy + r2 * m.zy;
		zz = r0 * m.xz + r1 * m.yz + r2 * m.zz;
	}

	public FloatBuffer getFloatBuffer() {
		// Padded to row-major 4x4 with a zero fourth column and a final 0, 0, 0, 1 row.
		float[] f = new float[] { xx, xy, xz, 0.0f, yx, yy, yz, 0.0f, zx, zy,
				zz, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f };
		return FloatBuffer.wrap(f);
	}
}
