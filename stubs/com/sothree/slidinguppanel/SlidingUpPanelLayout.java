// Stand-in for the sliding-up panel layout.
// Its last child is a panel at the bottom, shown when expanded; a tap outside the expanded panel
// collapses it. The listener hears each change.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingUpPanelLayout extends FrameLayout {

    /**
     * The library also has anchored, hidden and dragging states.
     */
    public enum PanelState { EXPANDED, COLLAPSED }

    /** Hears the panel's changes. */
    public interface PanelSlideListener {
        /** The panel has slid to the given offset (0 collapsed, 1 expanded). */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        /** This stand-in has no anchor point, so it never calls it. */
        void onPanelAnchored(View panel);

        /** This stand-in never hides the panel. */
        void onPanelHidden(View panel);
    }

    private PanelState state = PanelState.COLLAPSED;
    private PanelSlideListener listener;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View panel() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (panel() != null) {
            // Unlike the library, a collapsed panel shows no strip at all.
            panel().setVisibility(GONE);
        }
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    /**
     * No animation: one slide call, to 0 or 1.
     */
    public void setPanelState(PanelState newState) {
        View panel = panel();
        if (newState == state || panel == null) {
            return;
        }
        state = newState;
        boolean expanded = newState == PanelState.EXPANDED;
        panel.setVisibility(expanded ? VISIBLE : GONE);
        if (listener != null) {
            listener.onPanelSlide(panel, expanded ? 1f : 0f);
            if (expanded) {
                listener.onPanelExpanded(panel);
            } else {
                listener.onPanelCollapsed(panel);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = panel();
        if (panel != null && panel.getVisibility() != GONE) {
            int panelTop = bottom - top - getPaddingBottom() - panel.getMeasuredHeight();
            panel.layout(panel.getLeft(), panelTop, panel.getRight(), panelTop + panel.getMeasuredHeight());
        }
    }

    private boolean outsidePanel(MotionEvent event) {
        return state == PanelState.EXPANDED && event.getY() < panel().getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return outsidePanel(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!outsidePanel(event)) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setPanelState(PanelState.COLLAPSED);
        }
        return true;
    }
}
