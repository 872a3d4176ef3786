/*
 * Rounds integers up to a power of two by smearing the top bit downward.
 */
package com.welvono.fslkernel.storage;

public class MathUtils
{
	/**
	 * Returns the smallest power of two not below in, e.g. 100 gives 128.
	 */
	public static int nextPowerOfTwo(int in) {
		in -= 1;

		in |= in >> 16;
		in |= in >> 8;
		in |= in >> 4;
		in |= in >> 2;
		in |= in >> 1;

		// 64 returns 64, since 63 smears to itself; 0 returns 0.
		return in + 1;
	}
}
