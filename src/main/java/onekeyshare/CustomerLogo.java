/*
 * Holds one custom share entry: a label, enabled and disabled icons, and a click listener.
 */
package onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap enableLogo;
	public Bitmap disableLogo;
	public View.OnClickListener listener;

}
