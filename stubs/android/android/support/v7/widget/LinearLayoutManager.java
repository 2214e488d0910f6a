// Stands in for the support-v7 LinearLayoutManager: lays RecyclerView's items in one line.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
	public static final int VERTICAL = OrientationHelper.VERTICAL;

	public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		this.orientation = orientation;
		this.reverse = reverseLayout;
	}
}
