/*
 * Converts dp to px, rounding half up: 10 dp at density 1.5 gives 15.
 */
package com.zenvitor.lib.utils;

import android.content.Context;

public class DisplayUtils {

	public static int dp2px(int dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
