package com.lantalio.android.pizzahut.utility.custom_views;

/**
 * A removal made by a swipe on an EnhancedExpandableListView that its undo popup can take back.
 */
public abstract class Undoable {

    /**
     * Called at most once, only from the undo button, before the popup hides.
     */
    public abstract void undo();
}
