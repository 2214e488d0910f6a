/*
 * setAdapter rebuilds every child from the adapter: each tag view goes into a private TagView
 * frame, and each frame gets a click listener bound to its position. A click flips the frame's
 * checked state and adds or removes that position in mSelectedView. The registered listener, if
 * any, then receives a copy of the set. Calling setAdapter again empties both the children and the
 * selection.
 */
package com.zenvitor.lib.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * A FlowLayout of the adapter's tags; a tap toggles a tag in the selection and reports the
 * selected positions. Each tag sits in a checkable frame, so the tag view shows state_selected,
 * and state_checked when it has duplicateParentState.
 */
public class TagFlowLayout extends FlowLayout {

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	private OnSelectListener mOnSelectListener;
	/**
	 * A TreeSet keeps each selected position once, in ascending order; the positions only mean
	 * something for the adapter last passed to setAdapter.
	 */
	private Set<Integer> mSelectedView = new TreeSet<Integer>();

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(TagAdapter adapter) {
		// The selection is cleared first because its positions belong to the previous adapter's
		// items.
		mSelectedView.clear();
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tag = adapter.getView(this, i, adapter.getItem(i));
			TagView tagView = new TagView(getContext());
			// The frame takes the tag's own layout params, converted with generateLayoutParams, so
			// the flow layout sizes the frame as it would size the tag; the tag then fills the
			// frame.
			tagView.setLayoutParams(tag.getLayoutParams() != null ? generateLayoutParams(tag.getLayoutParams())
					: generateDefaultLayoutParams());
			tagView.addView(tag, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Each listener captures its own copy of the index, so a tap reports the position the
			// frame was built for.
			final int position = i;
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TagView tv = (TagView) v;
					// The set follows the new state; add and remove do nothing when the position
					// is already present or absent.
					tv.setChecked(!tv.isChecked());
					if (tv.isChecked()) {
						mSelectedView.add(position);
					} else {
						mSelectedView.remove(position);
					}
					if (mOnSelectListener != null) {
						// A copy is passed, so later taps do not change a set the listener has
						// kept.
						mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
					}
				}
			});
			addView(tagView);
		}
	}

	private static class TagView extends FrameLayout implements Checkable {
		private static final int[] CHECK_STATE = {android.R.attr.state_checked};
		private boolean checked;

		TagView(Context context) {
			super(context);
		}

		@Override
		public void setChecked(boolean checked) {
			// Nothing happens when the state is unchanged, which avoids a needless drawable
			// refresh.
			if (this.checked != checked) {
				this.checked = checked;
				// ViewGroup passes selected down to its children, so the tag view gets
				// state_selected without duplicateParentState.
				setSelected(checked);
				refreshDrawableState();
			}
		}

		@Override
		public boolean isChecked() {
			return checked;
		}

		@Override
		public void toggle() {
			setChecked(!checked);
		}

		@Override
		protected int[] onCreateDrawableState(int extraSpace) {
			// One extra slot is requested so mergeDrawableStates has room to add state_checked.
			int[] states = super.onCreateDrawableState(extraSpace + 1);
			if (checked) {
				mergeDrawableStates(states, CHECK_STATE);
			}
			return states;
		}
	}
}
