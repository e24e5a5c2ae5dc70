/*
 * Small static helpers: a case-insensitive binary search over a String array and null-or-empty
 * checks for class lists and arrays.
 */
package com.welrirel.fitopiatv.utils;

import java.util.List;

public class ArrayUtils {
	
	/**
	 * Needs the array sorted ascending by compareToIgnoreCase and returns the index or -1.
	 * Example: {"a","b","c"} searching "C" gives mid 1 ("b" is less), i becomes 2, mid 2 matches,
	 * and 2 is returned. A null array throws.
	 */
	public static int binarySearch(String[] strArray, String strToFind) {
		int i = 0;
		int j = strArray.length - 1;
		while (j >= i) {
			int mid = (i + j) / 2;
			if (strArray[mid].compareToIgnoreCase(strToFind) == 0) {
				// find it
				return mid;
			} else if (strArray[mid].compareToIgnoreCase(strToFind) < 0) {
				i = mid + 1;
			} else {
				j = mid - 1;
			}
		}
		return -1;
	}

	public static boolean nonEmpty(List<Class<?>> clazzList) {
		return clazzList != null && clazzList.size() != 0;
	}

	public static boolean nonEmpty(Class<?>[] clazzArray) {
		return clazzArray != null && clazzArray.length != 0;
	}
}
