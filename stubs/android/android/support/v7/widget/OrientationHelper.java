// Stands in for the support-v7 OrientationHelper: its orientation constant (as LinearLayout's).
package android.support.v7.widget;

import android.widget.LinearLayout;

public class OrientationHelper {
	public static final int VERTICAL = LinearLayout.VERTICAL;
}
