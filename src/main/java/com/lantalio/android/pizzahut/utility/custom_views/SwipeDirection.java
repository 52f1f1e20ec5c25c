package com.lantalio.android.pizzahut.utility.custom_views;

/**
 * Which way a row of an EnhancedExpandableListView may be swiped: BOTH ways, or only toward the
 * END of the layout direction (right in left-to-right layouts).
 */
public enum SwipeDirection {
    /**
     * END follows the layout direction, so in RTL layouts it means leftward.
     */
    BOTH, END
}
