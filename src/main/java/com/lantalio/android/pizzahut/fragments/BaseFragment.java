/*
 * Base fragment for the app's screens. onCreate enables the options menu, retains the instance
 * across configuration changes and fills the shared state: screen density, today's date in
 * dd-MM-yyyy form, and the database helper. It also provides helpers for one progress dialog at a
 * time, a title-less dialog with custom text, hiding the soft keyboard, checking the stored user
 * hash with a route to the login screen, and checking the network.
 */
package com.lantalio.android.pizzahut.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.lantalio.android.pizzahut.activity.LoginActivity;
import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseFragment extends Fragment {

    protected SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    protected String currentDate = null;
    protected DatabaseHelper databaseHelper;
    public ProgressDialog progressDialog;
    protected String userHash;
    public float density;

    private void initBaseState() {
        density = getResources().getDisplayMetrics().density;
        // The date is captured once at creation, so saveRecord stores the creation day rather than
        // the day of the call; a fragment kept past midnight writes the earlier date.
        currentDate = dateFormat.format(new Date());
        databaseHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());
    }

    /**
     * Stores today's date under the given key.
     */
    public void saveRecord(String label) {

        AppUtils.savePreference(MainActivity.appContext, label, currentDate);

    }

    public void showProgress(String message) {

        // A new dialog is built only when none is showing, so a second call while one is visible
        // keeps the first message; any failure while building or showing it is swallowed.
        if (progressDialog == null || !progressDialog.isShowing()) {
            try {
                progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle(getString(R.string.app_name));
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The dialog is only built here and the caller shows it; requestWindowFeature must come before
     * setContentView, or the framework throws.
     */
    protected Dialog createDialog(String text) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_body);
        ((TextViewPlus) dialog.findViewById(R.id.dialogTitle)).setText(text);
        return dialog;
    }

    public void hideKeyboard() {
        View focusedView = getActivity().getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing happens.
        if (focusedView != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @return true when no user hash is stored
     */
    public boolean isLoginRequired() {
        // This also caches the stored hash in userHash as a side effect; null and the empty string
        // both count as missing.
        userHash = AppUtils.getStringPreference(getActivity(), ApiClient.prefUserHash);
        boolean missing = userHash == null || userHash.length() == 0;
        AppUtils.log("userHash " + (missing ? "missing" : "present"));
        return missing;
    }

    public void openLogin() {

        Intent i = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(i);

    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network or one that is not connected gives false.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Because the instance is retained, its fields survive rotation and onCreate, including
        // initBaseState, does not run again for the new activity.
        setRetainInstance(true);
        initBaseState();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

}
