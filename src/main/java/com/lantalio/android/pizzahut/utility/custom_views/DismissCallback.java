package com.lantalio.android.pizzahut.utility.custom_views;

/**
 * Told when a group row of an EnhancedExpandableListView has been swiped away. It removes the
 * group and returns how to undo that, or null when nothing was removed.
 */
public interface DismissCallback {

    /**
     * groupPosition is a group index, not a flat list position. Return null when nothing was
     * removed.
     */
    Undoable createRemoveAction(EnhancedExpandableListView listView, int groupPosition);
}
