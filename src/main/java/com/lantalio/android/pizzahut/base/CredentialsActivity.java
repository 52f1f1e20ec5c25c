/*
 * Base activity for screens with an email field and a password field. On creation it installs the
 * custom action bar from ToolbarActivity, and it adds a text-length check.
 */
package com.lantalio.android.pizzahut.base;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.lantalio.android.pizzahut.utility.custom_views.AutoCompleteTextViewPlus;
import com.lantalio.android.pizzahut.utility.custom_views.EditTextPlus;

public class CredentialsActivity extends ToolbarActivity {
    public AutoCompleteTextViewPlus emailField;
    public EditTextPlus passwordField;

    protected void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isAcceptingText()) {
            // nothing is done here
        }
    }

    /**
     * Only strings longer than four characters pass: "abcde" returns true and "abcd" returns
     * false.
     */
    public boolean isLongEnough(String text) {
        return text.length() > 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

    }

}
