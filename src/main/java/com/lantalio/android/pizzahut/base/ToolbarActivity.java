/*
 * Activity base that installs a custom action-bar layout, with a left button that finishes the
 * activity, and manages a single progress dialog. showProgress builds a new non-cancelable spinner
 * dialog only when none is showing, so a call made while one is visible keeps the first message.
 * dismissProgress hides the dialog only if it is showing.
 */
package com.lantalio.android.pizzahut.base;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mcr.pizzahutpak.R;

public class ToolbarActivity extends TrackedActivity {

    protected ProgressDialog progressDialog;
    protected ImageButton navLeftButton;
    protected ImageView headerImage;

    public void showProgress(String message) {

        if (progressDialog == null || !progressDialog.isShowing()) {
            try {
                progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle(getString(R.string.app_name));
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * navLeftButton and headerImage can be found only after setCustomView, because that layout
     * supplies both views; the activity needs an action bar for these calls.
     */
    protected void setupActionBar() {
        ActionBar bar = getActionBar();
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayUseLogoEnabled(false);
        bar.setCustomView(R.layout.nav_actionbar);

        navLeftButton = (ImageButton) findViewById(R.id.navLeftBtn);
        navLeftButton.setVisibility(View.VISIBLE);
        headerImage = (ImageView) findViewById(R.id.img);

        navLeftButton.setOnClickListener(new BackNavigationListener(this));

    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Any exception from dismiss is swallowed, and the field keeps its reference.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

}
