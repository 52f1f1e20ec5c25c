package com.lantalio.android.pizzahut.fragments;

import android.util.Log;
import android.view.View;

/**
 * Reacts to the sliding panel; only the collapse callback changes state.
 */
class PanelSlideListener implements com.sothree.slidinguppanel.e {

    final ProductCustomizeFragment fragment;

    PanelSlideListener(ProductCustomizeFragment productCustomizeFragment) {
        this.fragment = productCustomizeFragment;
    }

    @Override
    public void a(View view) {
        Log.e("ParentPagerFragment", "PannelExpanded");
    }

    @Override
    public void a(View view, float offset) {
        Log.e("ParentPagerFragment", "slideOff: " + offset);
    }

    @Override
    public void b(View view) {
        // 4 is View.INVISIBLE; the panel is hidden and the blurred backdrop removed on collapse.
        this.fragment.slidingPanel.setVisibility(4);
        Log.e("ParentPagerFragment", "PannelCollapsed");
        this.fragment.hideBlurredBackground();
    }

    @Override
    public void c(View view) {
    }

    @Override
    public void d(View view) {
    }
}
