package com.zenvitor.lib.swip.listview;

/**
 * SwipeMenuListView's Creator, use this to build menus of all items.
 *
 */
public interface SwipeMenuCreator {

	/**
	 * Called to fill in the swipe menu of a list item.
	 */
	public void create(SwipeMenu menu);

}
