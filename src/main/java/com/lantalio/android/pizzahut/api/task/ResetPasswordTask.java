/*
 * Asks the server to start a password reset for an email address on a background thread.
 * requestPasswordReset signs the email into a ResetPasswordRequest and calls execute.
 * doInBackground passes the request to performResetPassword, which posts the email under
 * emailaddress together with the checksum to resetPassword, then copies status, msg and code from
 * the reply into a ResetPasswordResult.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.mcr.pizzahutpak.R;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordTask extends AsyncTask<ResetPasswordRequest, Void, ResetPasswordResult> {
    private ApiClient api = new ApiClient();

    protected ResetPasswordResult performResetPassword(ResetPasswordRequest... query) {
        ResetPasswordResult result = new ResetPasswordResult(this);
        ResetPasswordRequest request = query[0];

        // preparing api url
        String url = ApiClient.buildUrl("resetPassword");

        // sending form and retrieving json
        JSONObject json = api.postForm(url,
                new BasicNameValuePair("emailaddress", request.email),
                new BasicNameValuePair(ApiClient.checksumKey, request.hash)).json;

        if (json != null) {
            try {
                // parsing meta info
                result.status = json.getString("status");
                result.message = json.getString("msg");
                result.code = json.getInt("code");
            } catch (JSONException e) {
                // If a key is missing, the fields read before it stay set and the rest keep their
                // defaults.
                e.printStackTrace();
            }
        }
        else
            result.message = MainActivity.appContext.getString(R.string.error_NoInternet);

        return result;
    }

    public void requestPasswordReset(String email) {
        // creating service request object
        ResetPasswordRequest query = new ResetPasswordRequest(this);
        query.email = email;
        // The checksum is computed over the email alone.
        query.hash = ApiClient.md5WithSecretSuffix(email);

        // running service task
        execute(query);
    }

    @Override
    protected ResetPasswordResult doInBackground(ResetPasswordRequest... serviceRequests) {
        return performResetPassword(serviceRequests);
    }
}
