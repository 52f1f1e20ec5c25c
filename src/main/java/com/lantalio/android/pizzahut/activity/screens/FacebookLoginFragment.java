/*
 * Runs the Facebook login screen. When no session is open, the view clicks the login button at
 * once. Once a session opens, the profile is requested and shown, and registration through
 * FacebookLoginTask starts. UiLifecycleHelper receives the forwarded lifecycle calls and the
 * activity result so it can drive the session. Its status callback routes state changes back to
 * onSessionStateChange. UserLoadedCallback, FacebookLoginTask and ContinueClickListener read and
 * write the profile fields, loginTaskStarted and the progress dialog directly.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.mcr.pizzahutpak.R;

public class FacebookLoginFragment extends Fragment {

    private LoginButton loginButton;
    private UiLifecycleHelper uiHelper;
    /**
     * Created with the fragment, before onCreate hands it to the helper.
     */
    private Session.StatusCallback sessionCallback = new FacebookSessionCallback(this);
    ImageView profilePic;
    TextView userNameView;
    /**
     * userId, userEmail and userBirthday are filled by UserLoadedCallback from the Graph profile
     * and are null until then.
     */
    String userId;
    String userEmail;
    String userBirthday;
    ButtonPlus continueButton;
    
    /**
     * UserLoadedCallback sets this after it starts the first registration, so later profile loads
     * in this instance start no other. The Continue button ignores it.
     */
    boolean loginTaskStarted = false;
    
    private void fetchUserInfo(final Session session) {
  		// Sends an asynchronous Graph "me" request. The callback gets the session so it can drop
  		// results for a session that is no longer active.
  		Request request = Request.newMeRequest(session, new UserLoadedCallback(this,session));
  		request.executeAsync();
  	}

    // loads the user's profile once the session is open
    void onSessionStateChange(final Session session, SessionState state,
                                      Exception exception) {
    	
    	AppUtils.logDebug("Called from onSessionStateChange()");
    	
    	if (state.isOpened()) {
        	AppUtils.logInfo("Logged in...");
        	AppUtils.logDebug("Session is Open");
        } else if (state.isClosed()) {
        	AppUtils.logInfo("Logged out...");
        	AppUtils.logDebug("Session is Closed");
        }
    	
    	if (session == null) {
    		AppUtils.logDebug("Session equal to null");
    	}

        // Each call with an open session sends a new profile request, and onCreateView and
        // onResume can trigger this too. loginTaskStarted keeps these loads from registering more
        // than once.
        if (session != null && session.isOpened()) {
        	fetchUserInfo(session);
        	
        	AppUtils.logDebug("Called onSessionStateChange() session is not null and it is opened");
        	
        }
    }
    
    /**
     * Shared by showProgress and dismissProgress; only one dialog is tracked at a time.
     */
    Dialog progressDialog;
    public void dismissProgress() {
        // Any exception thrown by dismiss is ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }
    public Dialog showProgress(String title, Activity activity) {
    	
        // Opens a new dialog only when none is showing, so repeated calls return the same one. If
        // ProgressDialog.show throws, the earlier value is returned, possibly null.
        if (progressDialog == null || !progressDialog.isShowing()) {
            try {
                progressDialog = ProgressDialog.show(activity, title, "Please wait...");

            } catch (Exception ex) {
               
            }
        }
        return progressDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login_with_fb, container, false);
        loginButton = (LoginButton) view.findViewById(R.id.authButton);
        // Routes the login button's result to this fragment's onActivityResult instead of the
        // activity's.
        loginButton.setFragment(this);
        
        profilePic = (ImageView) view.findViewById(R.id.selection_profile_pic);
        userNameView = (TextView) view.findViewById(R.id.selection_user_name);
        
        // An already open session loads the profile right away, with no new login.
        Session session = Session.getActiveSession();
        if(session != null && session.isOpened()) {
        	fetchUserInfo(session);
        	AppUtils.logDebug("Called from onCreateView()");
        }
        continueButton = (ButtonPlus)view.findViewById(R.id.btnContinueAs);
        // The listener reads the profile fields at click time, not at this point.
        continueButton.setOnClickListener(new ContinueClickListener(this));

        return view;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the login result to the helper, which updates the session and so triggers
        // sessionCallback.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	Session session = Session.getActiveSession();
        if(session == null || !session.isOpened()) { // no open session: start the login flow
        	// loginButton is already bound, because onCreateView runs before onViewCreated.
        	loginButton.performClick();
        } 
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before the other lifecycle methods forward to it.
        uiHelper = new UiLifecycleHelper(getActivity(), sessionCallback);
        uiHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        Session session = Session.getActiveSession();
        // Re-applies the current state on every resume, whether or not it changed. Sessions that
        // are neither opened nor closed are skipped.
        if (session != null &&
                (session.isOpened() ||
                session.isClosed())) {
            onSessionStateChange(session, session.getState(), null);
        }
        uiHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

}
