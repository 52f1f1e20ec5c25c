/*
 * Registration screen. onCreate binds the five fields and wires the editor listeners and the
 * submit button. attemptRegister checks the fields in order, marks the first failure and focuses
 * it. When all checks pass, it hides the keyboard, shows a progress dialog and starts
 * RegisterByEmailTask, whose onPostExecute hands the response to onRegisterResult. On the ok code
 * that closes the screen with MainActivity.requestCodeLogin; otherwise it shows the server's
 * message as a toast.
 */
package com.lantalio.android.pizzahut.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.response.AuthResponse;
import com.lantalio.android.pizzahut.api.task.RegisterByEmailTask;
import com.lantalio.android.pizzahut.base.CredentialsActivity;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.AutoCompleteTextViewPlus;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.lantalio.android.pizzahut.utility.custom_views.EditTextPlus;
import com.mcr.pizzahutpak.R;

/**
 * Registers by e-mail; on success the task has stored the user and the screen closes.
 */
public class RegisterActivity extends CredentialsActivity {
    EditTextPlus confirmPasswordField;
    EditTextPlus firstNameField;
    EditTextPlus lastNameField;
    // The field to focus after a failed check
    View focusView;

    /**
     * Only the length rule from CredentialsActivity is applied here.
     */
    boolean isPasswordValid(String password) {
        return isLongEnough(password);
    }

    /**
     * Shows the error on the field and records it as the one to focus. attemptRegister calls this
     * at most once per attempt, because its checks form an else-if chain.
     */
    private void refuse(TextView field, int error) {
        field.setError(getString(error));
        focusView = field;
    }

    void attemptRegister() {
        // Cleared first, so a failure left over from the previous attempt does not block this one.
        focusView = null;
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        // Checks run top to bottom and stop at the first failure; an empty email with a bad
        // password reports only the email. The confirm field is compared exactly, case and spaces
        // included.
        if (TextUtils.isEmpty(email))
            refuse(emailField, R.string.error_field_required);
        else if (!AppUtils.isValidEmail(email))
            refuse(emailField, R.string.error_invalid_email);
        else if (TextUtils.isEmpty(password))
            refuse(passwordField, R.string.error_field_required);
        else if (!isPasswordValid(password))
            refuse(passwordField, R.string.error_invalid_password);
        else if (!password.equals(confirmPasswordField.getText().toString()))
            refuse(confirmPasswordField, R.string.error_invalid_passwords_match);
        else if (TextUtils.isEmpty(firstName))
            refuse(firstNameField, R.string.error_field_required);
        else if (TextUtils.isEmpty(lastName))
            refuse(lastNameField, R.string.error_field_required);
        // Any failure returns here, before the progress dialog or the request.
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }
        hideKeyboard();
        showProgress(getString(R.string.dialog_loading));
        // The anonymous subclass routes the task's result to onRegisterResult, which dismisses the
        // progress dialog shown above.
        new RegisterByEmailTask() {
            protected void onPostExecute(AuthResponse result) {
                onRegisterResult(result);
            }
        }.registerByEmail(email, password, firstName, lastName);
    }

    void onRegisterResult(AuthResponse result) {
        dismissProgress();
        // Any code other than ApiClient.okCode leaves the screen open, with the fields intact, and
        // shows result.message.
        if (result.code == ApiClient.okCode) {
            setResult(MainActivity.requestCodeLogin);
            finish();
        } else
            AppUtils.showToast(this, result.message);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        emailField = (AutoCompleteTextViewPlus) findViewById(R.id.registerEmail);
        emailField.setOnEditorActionListener(new EmailFieldEditorListener(this));
        passwordField = (EditTextPlus) findViewById(R.id.registerPassword);
        passwordField.setOnEditorActionListener(new PasswordFieldEditorListener(this));
        confirmPasswordField = (EditTextPlus) findViewById(R.id.registerConfirmPassword);
        confirmPasswordField.setOnEditorActionListener(new PasswordMatchEditorListener(this));
        firstNameField = (EditTextPlus) findViewById(R.id.registerFirstName);
        lastNameField = (EditTextPlus) findViewById(R.id.registerLastName);
        // The first-name field has no editor listener; the last-name field's editor action starts
        // registration from the keyboard.
        lastNameField.setOnEditorActionListener(new RegisterEditorActionListener(this));
        ((ButtonPlus) findViewById(R.id.registerSubmit)).setOnClickListener(new RegisterClickListener(this));
    }

    protected void onStart() {
        super.onStart();
        trackScreen("Register Screen");
    }
}
