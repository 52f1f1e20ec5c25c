/*
 * Signs a user in again from a stored user hash on a background thread. startAutoLogin builds an
 * AutoLoginRequest holding the hash and its checksum and calls execute. That makes doInBackground
 * hand the request to performAutoLogin, which posts the form to the autoLogin endpoint and turns
 * the JSON reply into an AuthResponse. An AsyncTask instance can be executed only once, so each
 * attempt needs a new task.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.response.AuthResponse;
import com.lantalio.android.pizzahut.utility.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginTask extends AsyncTask<AutoLoginRequest, Void, AuthResponse> {
    private ApiClient api = new ApiClient();

    protected AuthResponse performAutoLogin(AutoLoginRequest... query) {
        AuthResponse result = new AuthResponse();
        // Only the first request is read; startAutoLogin always passes exactly one.
        AutoLoginRequest request = query[0];

        // preparing api url
        String url = ApiClient.buildUrl("autoLogin");

        // sending form and retrieving json
        JSONObject json = api.postForm(url,
                new BasicNameValuePair(ApiClient.userHashKey, request.userHash),
                new BasicNameValuePair(ApiClient.checksumKey, request.checksum)).json;

        AppUtils.logDebug("response "+json);

        // A null json is reported through the connection message, while status, code and data keep
        // whatever the new AuthResponse starts with.
        if (json != null) {
            try {
                // parsing meta info
                result.status = json.getString(ApiClient.statusKey);
                result.message = json.getString(ApiClient.messageKey);
                result.code = json.getInt(ApiClient.codeKey);

                // filling data-part
                if (result.code == ApiClient.okCode) {
                    JSONArray jsonUser = json.getJSONArray(ApiClient.dataKey);

                    // User data is parsed only for the OK code; any other code returns the
                    // server's status and message with data unset.
                    result.data = api.parseUser(jsonUser);
                }
            } catch (JSONException e) {
                // A missing or mistyped key stops parsing here, so fields read before it stay
                // filled; for example, a reply with status but no message keeps only status.
                e.printStackTrace();
            }
        }
        else
            result.message = "No internet connection. Please connect to internet and then try again";

        return result;
    }

    public void startAutoLogin(String userHash) {
        // creating service request object
        AutoLoginRequest query = new AutoLoginRequest(this);
        query.userHash = userHash;
        query.checksum = ApiClient.md5WithSecretSuffix(userHash);

        // running service task
        execute(query);
    }

    @Override
    protected AuthResponse doInBackground(AutoLoginRequest... serviceRequests) {
        return performAutoLogin(serviceRequests);
    }
}
