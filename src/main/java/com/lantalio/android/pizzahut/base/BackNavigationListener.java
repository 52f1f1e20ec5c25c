/*
 * Click handler that finishes the ToolbarActivity it was given; setupActionBar attaches it to the
 * left navigation button.
 */
package com.lantalio.android.pizzahut.base;

import android.view.View;

class BackNavigationListener implements View.OnClickListener {
    final ToolbarActivity activity;

    BackNavigationListener(ToolbarActivity toolbarActivity) {
        this.activity = toolbarActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
