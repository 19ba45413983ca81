/*
 * Formats numbers as display strings with the platform NumberFormat. formatDigitExp shortens large
 * counts with a K or M suffix, and formatCreditExp can force two decimals.
 * formatCreditDynomicPoint drops the fraction for whole values.
 */
package tw.com.obdalio.util;

import java.text.NumberFormat;

/**
 * 分數轉換器，會依據分數大小轉換成K,M等等
 */
public class CreditUtil {
	// 換取格式的數字
	public static final String formatDigitExp(long number) {
		NumberFormat nb = NumberFormat.getInstance();
		// 將數字轉成K
		float score = number / 1000.0f;
		String result = null;
		if (score < 1) {
			result = nb.format(number);
		} else {
			// 將數字轉成M
			float milliScore = score / 1000.0f;
			if (milliScore < 1) {
				result = nb.format(score) + "K";

			} else {
				result = nb.format(milliScore) + "M";
			}
		}
		return result;
	}
	// 換取格式的分數
	public static final String formatCreditExp(double number, boolean apple) {
		NumberFormat nb = NumberFormat.getInstance();
		// 固定顯示兩個小數點
		if (apple) {
			nb.setMinimumFractionDigits(2);
		}
		return nb.format(number);
	}
	// 換取動態的分數小數點
	public static final String formatCreditDynomicPoint(double number) {
		NumberFormat nb = NumberFormat.getInstance();
		boolean isPoint = true;
		// A remainder of exactly 0 or 1 marks a whole value. For example, 3.0 takes the int cast,
		// while 2.5 keeps its fraction. A negative odd value such as -3.0 leaves a remainder of
		// -1.0, so it stays a double.
		boolean point1 = number % 2.0d == 0.0d;
		boolean point2 = number % 2.0d == 1.0d;
		if (point1 || point2) {
			isPoint = false;
		}
		return nb.format(isPoint ? number : (int)number);
	}
}
