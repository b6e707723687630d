package com.rendalio.framework.tools;

import java.util.Random;

/**
 * 通用工具类
 */
public class RECommonUtility {

	/**
	 * A random int in [min, max). The upper bound comes first.
	 */
	public static int getRandom(int max, int min) {
		return min + new Random().nextInt(max - min);
	}
}
