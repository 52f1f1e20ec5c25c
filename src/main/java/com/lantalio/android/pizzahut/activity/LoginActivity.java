/*
 * Login screen: it checks the email and password the user typed and shows the first problem as a
 * field error. If both pass, it hands them to LoginProgressTask, and the outcome comes back
 * through onLoginResult. A CursorLoader started in onCreate reads the email addresses from the
 * device owner's profile and feeds them to the email field's autocomplete dropdown through
 * onLoadFinished, loadEmailsFromCursor and setEmailSuggestions. Screens opened from here with
 * openActivity use MainActivity.requestCodeLogin, so when one of them returns, onActivityResult
 * closes this screen too.
 */
package com.lantalio.android.pizzahut.activity;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.response.AuthResponse;
import com.lantalio.android.pizzahut.api.task.ResetPasswordResult;
import com.lantalio.android.pizzahut.base.CredentialsActivity;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.AutoCompleteTextViewPlus;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.lantalio.android.pizzahut.utility.custom_views.EditTextPlus;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends CredentialsActivity implements LoaderManager.LoaderCallbacks {
    void showMessage(ResetPasswordResult result) {
        AppUtils.showToast(getApplicationContext(), result.message + "");
    }

    /**
     * ApiClient.okCode means the server accepted the credentials, and finishing returns control to
     * the screen that started this one, which MainActivity does with requestCodeLogin.
     */
    void onLoginResult(AuthResponse data) {
        if (data.code == ApiClient.okCode)
            finish();
        else
            AppUtils.showToast(this, "Invalid email or password");
    }

    /**
     * Starting with MainActivity.requestCodeLogin is what makes onActivityResult finish this
     * screen once the opened one returns, whatever its result code.
     */
    void openActivity(Class activityClass) {
        Intent intent = new Intent(LoginActivity.this, activityClass);
        startActivityForResult(intent, MainActivity.requestCodeLogin);
    }

    private void setEmailSuggestions(List emailAddressCollection) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_dropdown_item_1line, emailAddressCollection);
        emailField.setAdapter(adapter);
    }

    /**
     * With no focused view there is no window token to hide the keyboard from; HIDE_NOT_ALWAYS
     * leaves the keyboard up if the user opened it explicitly.
     */
    final void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setupClickListeners() {
        ButtonPlus signInButton = (ButtonPlus) findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new LoginClickListener(this));
        ButtonPlus registerButton = (ButtonPlus) findViewById(R.id.register_button);
        registerButton.setOnClickListener(new LoginToRegisterClickListener(this));
        ButtonPlus forgotButton = (ButtonPlus) findViewById(R.id.forgot_password_button);
        forgotButton.setOnClickListener(new ForgotPasswordClickListener(this));
        ButtonPlus connectWithFbButton = (ButtonPlus) findViewById(R.id.connect_with_fb_button);
        connectWithFbButton.setOnClickListener(new LoginToFbClickListener(this));
    }

    /**
     * Loader id 0 with no arguments: this activity supplies onCreateLoader and gets the cursor in
     * onLoadFinished, and initLoader reuses an existing loader with the same id instead of
     * querying again.
     */
    private void startEmailLoader() {
        getLoaderManager().initLoader(0, null, this);
    }

    final LoginActivity getActivity() {
        return LoginActivity.this;
    }

    /**
     * An address that passes AppUtils.isValidEmail goes to PasswordResetRequestTask; otherwise the
     * toast tells an empty field apart from a malformed one.
     */
    public void attemptPasswordReset() {
        boolean isValidEmail = AppUtils.isValidEmail(emailField.getText().toString());
        if (isValidEmail)
            new PasswordResetRequestTask(getActivity()).requestPasswordReset(emailField.getText().toString());
        else {
            if (emailField.getText().toString().equals(""))
                AppUtils.showToast(getActivity(), "Please enter email address");
            else
                AppUtils.showToast(getActivity(), "Please enter valid email address");
        }
    }

    /**
     * Column 0 is read as the address, so the first column of ContactsDataProjection.columns must
     * be the email, and rows keep the query's primary-first order. An empty cursor makes
     * isAfterLast true at once, which gives an empty suggestion list.
     */
    public void loadEmailsFromCursor(Loader cursorLoader, Cursor cursor) {
        List<String> emails = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            emails.add(cursor.getString(0));
            cursor.moveToNext();
        }
        setEmailSuggestions(emails);
    }

    /**
     * Checks run in a fixed order (email present, email format, password present, password length)
     * and stop at the first failure, so only one field shows an error. For example, an empty email
     * with an empty password marks just the email field. Errors from the last attempt are cleared
     * first so a corrected field loses its old message.
     */
    public void attemptLogin() {
        emailField.setError(null);
        passwordField.setError(null);
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        } else if (!AppUtils.isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        } else if (!isLongEnough(password)) {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }
        // focusView is set whenever cancel is true, since each failing branch assigns both.
        if (cancel)
            focusView.requestFocus();
        else {
            hideKeyboard();
            showProgress("Logging...");
            new LoginProgressTask(getActivity()).login(email, password);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.log("onActivityResult " + requestCode + " resultCode " + resultCode + " data " + data);
        if (requestCode == MainActivity.requestCodeLogin)
            finish();
    }

    /**
     * emailField is looked up before the loader can deliver, because setEmailSuggestions writes
     * its adapter; the inherited left navigation button is hidden on this screen.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        navLeftButton.setVisibility(View.GONE);
        emailField = (AutoCompleteTextViewPlus) findViewById(R.id.email);
        startEmailLoader();
        passwordField = (EditTextPlus) findViewById(R.id.password);
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(getActivity()));
        setupClickListeners();
    }

    // Email addresses stored in the device owner's profile, primary first
    public Loader onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(this, Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY), ContactsDataProjection.columns, "mimetype = ?", new String[]{"vnd.android.cursor.item/email_v2"}, "is_primary DESC");
    }

    /**
     * A null result leaves the current suggestions as they are.
     */
    public void onLoadFinished(Loader cursorLoader, Object cur) {
        if (cur != null)
            loadEmailsFromCursor(cursorLoader, (Cursor) cur);
    }

    /**
     * There is nothing to release, because the addresses were copied into a List and the adapter
     * holds no reference to the cursor.
     */
    public void onLoaderReset(Loader cursorLoader) {

    }

    protected void onResume() {
        super.onResume();
        hideKeyboard();
    }

    protected void onStart() {
        super.onStart();
        trackScreen("Login Screen");
    }
}
