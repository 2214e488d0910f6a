// Stands in for the support-v7 RecyclerView: a scrolling view that shows every item of its adapter in a line, rebinding on notifyDataSetChanged.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
	private final LinearLayout items;
	private final List<ViewHolder> holders = new ArrayList<>();
	private LayoutManager layout;
	private Adapter adapter;

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		items = new LinearLayout(context);
		addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setLayoutManager(LayoutManager layout) {
		this.layout = layout;
		items.setOrientation(layout.orientation);
		bind();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) this.adapter.view = null;
		this.adapter = adapter;
		holders.clear();
		if (adapter != null) adapter.view = this;
		bind();
	}

	/** Shows nothing without a layout manager, as the real view. */
	@SuppressWarnings("unchecked")
	private void bind() {
		items.removeAllViews();
		if (adapter == null || layout == null) return;
		int count = adapter.getItemCount();
		while (holders.size() > count) holders.remove(holders.size() - 1);
		for (int i = 0; i < count; i++) {
			// viewType is always 0 here, while the real view asks getItemViewType. Every item also
			// keeps its own holder and view, unlike the real view, which binds only visible items
			// and recycles them.
			if (i == holders.size()) holders.add(adapter.onCreateViewHolder(items, 0));
			adapter.onBindViewHolder(holders.get(i), i);
			items.addView(holders.get(i).itemView, layout.reverse ? 0 : i);
		}
	}

	public abstract static class LayoutManager {
		int orientation;
		boolean reverse;
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		RecyclerView view;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			if (view != null) view.bind();
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}
}
