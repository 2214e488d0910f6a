package com.zenvitor.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks on text typed into forms.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Mainland mobile number: 11 digits starting with 13-19.
	 */
	public static boolean isPhone(String str) {
		// matches needs the whole string, so spaces or a country prefix fail.
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 15 to 19 digits whose last digit is the Luhn check digit.
	 */
	public static boolean checkBankCard(String card) {
		if (card == null || !card.matches("\\d{15,19}")) {
			return false;
		}
		int sum = 0;
		// n counts from the rightmost digit. Every second digit from the right is doubled, less 9
		// when over 9, e.g. 7 becomes 14, then 5.
		for (int i = card.length() - 1, n = 0; i >= 0; i--, n++) {
			int d = card.charAt(i) - '0';
			if (n % 2 == 1) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	/**
	 * Checks a resident ID number (15 digits, or 18 with the check character).
	 * @return the number when it is valid, "" when it is not
	 */
	public static String getID(String idcard) {
		if (idcard == null) {
			return "";
		}
		// Trimmed and upper-cased, so a lowercase x passes; this normalized form is what is
		// returned.
		String id = idcard.trim().toUpperCase();
		String birth;
		if (id.matches("\\d{15}")) {
			// 15-digit numbers hold a two-digit birth year, read as 19xx.
			birth = "19" + id.substring(6, 12);
		} else if (id.matches("\\d{17}[\\dX]")) {
			birth = id.substring(6, 14);
			int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * weight[i];
			}
			// The check character is picked from this table by the weighted sum mod 11.
			if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
				return "";
			}
		} else {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates such as month 13; a birth date in the future
		// fails too.
		format.setLenient(false);
		try {
			if (format.parse(birth).getTime() > System.currentTimeMillis()) {
				return "";
			}
		} catch (ParseException e) {
			return "";
		}
		return id;
	}
}
