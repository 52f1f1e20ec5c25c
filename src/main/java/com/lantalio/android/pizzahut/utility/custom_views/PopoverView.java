package com.lantalio.android.pizzahut.utility.custom_views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Shows a content view, inflated from a layout, over a parent view next to an anchor rect. The
 * popover covers the parent but passes on the touches outside its content; it stays until
 * dismissed.
 */
public class PopoverView extends RelativeLayout {
    public View contentView;
    private PopoverDelegate delegate;
    private Point contentSize;
    private boolean animating;

    public PopoverView(Context context, int layoutId) {
        super(context);
        // Inflated against this view for its layout params but not attached; show adds it.
        contentView = LayoutInflater.from(context).inflate(layoutId, this, false);
    }

    /**
     * The rect a view covers on the screen, to anchor a popover at.
     */
    public static Rect anchorRectFor(View view) {
        int[] location = new int[2];
        // Screen coordinates, matching what show expects for its rect.
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public void setContentSizeForViewInPopover(Point size) {
        contentSize = size;
    }

    public void setDelegate(PopoverDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Adds the popover to parent with its content beside rect (screen coordinates), centred on it
     * and kept inside parent. The direction flag 2 places it above rect, otherwise it goes below.
     */
    public void show(ViewGroup parent, Rect rect, int direction, boolean animated) {
        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        // setContentSizeForViewInPopover and setDelegate must both come before show, since neither
        // value is checked for null.
        LayoutParams params = new LayoutParams(contentSize.x, contentSize.y);
        // Centred on rect, then clamped into the parent and never below 0. Centre 550, width 200
        // and parent width 600 give 450, which is held at 400.
        params.leftMargin = Math.max(0, Math.min(rect.centerX() - origin[0] - contentSize.x / 2,
                parent.getWidth() - contentSize.x));
        // Any direction with bit 2 set (2, 3, 6) goes above. Only the top is clamped, at 0; the
        // bottom edge is not.
        params.topMargin = Math.max(0, (direction & 2) != 0
                ? rect.top - origin[1] - contentSize.y : rect.bottom - origin[1]);
        addView(contentView, params);
        // Will-show fires before the popover is attached to the parent; did-show fires after the
        // fade.
        delegate.onPopoverWillShow(this);
        parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fade(animated, 0, 1, new Runnable() {
            public void run() {
                delegate.onPopoverDidShow(PopoverView.this);
            }
        });
    }

    /**
     * Removes the popover from its parent. A dismissal asked for while the popover is still
     * fading in is ignored, so a popover just shown stays up.
     */
    public void dismissPopover(boolean animated) {
        // Does nothing when the popover is not shown, already removed, or mid-fade.
        if (animating || getParent() == null) {
            return;
        }
        delegate.onPopoverWillDismiss(this);
        fade(animated, 1, 0, new Runnable() {
            public void run() {
                ((ViewGroup) getParent()).removeView(PopoverView.this);
                delegate.onPopoverDidDismiss(PopoverView.this);
            }
        });
    }

    /**
     * When not animated, end runs at once, so dismissPopover removes the view within the call.
     */
    private void fade(boolean animated, float from, float to, final Runnable end) {
        if (!animated) {
            end.run();
            return;
        }
        // Set while fading in or out; dismissPopover checks it.
        animating = true;
        // Starts from the given alpha, so a fade-in begins invisible.
        setAlpha(from);
        animate().alpha(to).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .withEndAction(new Runnable() {
                    public void run() {
                        animating = false;
                        end.run();
                    }
                });
    }
}
