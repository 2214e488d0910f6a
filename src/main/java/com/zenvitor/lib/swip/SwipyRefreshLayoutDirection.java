package com.zenvitor.lib.swip;

/**
 * Used to define which direction will raise the onRefresh() callback :
 * <li>{@link #TOP} : Trigger swiping from top to bottom</li>
 * <li>{@link #BOTTOM} : Trigger swiping from bottom to top</li>
 * <li>{@link #BOTH} : Trigger swiping from both ways</li>
 */
public enum SwipyRefreshLayoutDirection {

	/**
	 * Trigger swiping from top to bottom
	 */
	TOP(0),

	/**
	 * Trigger swiping from bottom to top
	 */
	BOTTOM(1),

	/**
	 * Trigger swiping from both ways
	 */
	BOTH(2);

	private int mValue;

	private SwipyRefreshLayoutDirection(int value) {
		this.mValue = value;
	}

	/**
	 * Maps a stored int back to a direction. Any value other than 0, 1 or 2 gives BOTH.
	 */
	public static SwipyRefreshLayoutDirection getFromInt(int value) {
		for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values()) {
			if (direction.mValue == value) {
				return direction;
			}
		}
		return BOTH;
	}

}
