package com.lantalio.android.pizzahut.utility.custom_views;

/**
 * How an EnhancedExpandableListView offers undo: SINGLE_POPUP shows one popup for the latest
 * removal, a newer removal making the older one final.
 */
public enum UndoStyle {
    /**
     * The only style; any non-null value turns the undo popup on.
     */
    SINGLE_POPUP
}
