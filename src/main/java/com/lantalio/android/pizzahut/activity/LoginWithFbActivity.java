/*
 * Hosts FacebookLoginFragment under a custom action bar whose left button gets
 * LoginWithFbBackListener. The fragment is added only on first creation. After recreation the
 * support fragment manager has already restored it, so onCreate looks it up rather than adding a
 * second copy.
 */
package com.lantalio.android.pizzahut.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ImageButton;

import com.lantalio.android.pizzahut.activity.screens.FacebookLoginFragment;
import com.mcr.pizzahutpak.R;

public class LoginWithFbActivity extends android.support.v4.app.FragmentActivity {
    Bundle savedState;
    private FacebookLoginFragment loginFragment;

    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(R.layout.nav_actionbar);
        ImageButton navLeftButton = (ImageButton) findViewById(R.id.navLeftBtn);
        navLeftButton.setOnClickListener(new LoginWithFbBackListener(this));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_fb);
        setupActionBar();
        savedState = savedInstanceState;
        if (savedState == null) {
            loginFragment = new FacebookLoginFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, loginFragment).commit();
        } else
            loginFragment = (FacebookLoginFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    protected void onStart() {
        super.onStart();
        // MainActivity.instance is set when MainActivity initialises, so this screen expects
        // MainActivity to have been created in the same process.
        MainActivity.instance.trackScreen("LoginWithFacebook Screen");
    }
}
