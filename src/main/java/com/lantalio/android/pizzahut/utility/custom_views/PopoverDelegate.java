package com.lantalio.android.pizzahut.utility.custom_views;

/**
 * Told as a PopoverView shows and dismisses.
 */
public interface PopoverDelegate {

    /**
     * The Will calls come before the fade and the Did calls after it. When not animated, both run
     * in the same call.
     */
    void onPopoverWillShow(PopoverView view);

    void onPopoverDidShow(PopoverView view);

    void onPopoverWillDismiss(PopoverView view);

    void onPopoverDidDismiss(PopoverView view);
}
