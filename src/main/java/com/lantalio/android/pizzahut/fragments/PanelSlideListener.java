/*
 * Sliding-panel callbacks for the customize fragment: expansion and slide offsets are only logged,
 * collapsing hides the panel and the blurred backdrop, and the anchored and hidden callbacks do
 * nothing.
 */
package com.lantalio.android.pizzahut.fragments;

import android.util.Log;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    final ProductCustomizeFragment fragment;

    PanelSlideListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void onPanelExpanded(View view) {
        Log.e("ParentPagerFragment", "PannelExpanded");
    }

    @Override
    public void onPanelSlide(View view, float offset) {
        // This fires on each movement of the panel, so a drag produces many log lines.
        Log.e("ParentPagerFragment", "slideOff: " + offset);
    }

    @Override
    public void onPanelCollapsed(View view) {
        // The panel is hidden and the blurred backdrop removed on collapse.
        this.fragment.slidingPanel.setVisibility(View.INVISIBLE);
        Log.e("ParentPagerFragment", "PannelCollapsed");
        this.fragment.hideBlurredBackground();
    }

    @Override
    public void onPanelAnchored(View view) {
    }

    @Override
    public void onPanelHidden(View view) {
    }
}
