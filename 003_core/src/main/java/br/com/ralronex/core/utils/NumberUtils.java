package br.com.ralronex.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtils {

	private NumberUtils() {}

	public static boolean isBiggerThanZero(int value) {
		return value > 0;
	}

	/**
	 * Cuts the value to the given decimal places without rounding (2.999 with 2 places is 2.99).
	 */
	public static double truncate(double value, int places) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.DOWN).doubleValue();
	}
}
