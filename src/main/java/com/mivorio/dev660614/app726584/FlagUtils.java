/*
 * Tests the bit worth 8: 12 (0b1100) gives true, 7 gives false.
 */
package com.mivorio.dev660614.app726584;

public final class FlagUtils {

	public static boolean isBit3Set(int input) {
		return (input & 0b1000) != 0;
	}

}
