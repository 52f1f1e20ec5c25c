/*
 * Logs a user in with email and password on a background thread. login fills a LoginByEmailRequest
 * with the credentials, the ANDROID platform tag, the device id and a checksum, then calls
 * execute. doInBackground hands the request to performLogin, which posts the five fields to
 * loginByEmail and converts the JSON reply into an AuthResponse. The task instance can be executed
 * only once, so each attempt needs a new one.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.response.AuthResponse;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginByEmailTask extends AsyncTask<LoginByEmailRequest, Void, AuthResponse> {
    private ApiClient api = new ApiClient();

    protected AuthResponse performLogin(LoginByEmailRequest... query) {
        AuthResponse result = new AuthResponse();
        // Only the first request is used; login always supplies exactly one.
        LoginByEmailRequest request = query[0];

        // preparing api url
        String url = ApiClient.buildUrl("loginByEmail");

        // sending form and retrieving json
        JSONObject json = api.postForm(url,
                new BasicNameValuePair(ApiClient.emailKey, request.email),
                new BasicNameValuePair(ApiClient.passwordKey, request.password),
                new BasicNameValuePair(ApiClient.deviceKey, request.platform),
                new BasicNameValuePair(ApiClient.deviceIdKey, request.deviceId),
                new BasicNameValuePair(ApiClient.checksumKey, request.hash)).json;

        AppUtils.logDebug("response "+json);

        // Without json, the message is set from the no-internet string resource and status, code
        // and data keep their defaults.
        if (json != null) {
            try {
                // parsing meta info
                result.status = json.getString(ApiClient.statusKey);
                result.message = json.getString(ApiClient.messageKey);
                result.code = json.getInt(ApiClient.codeKey);

                // filling data-part
                if (result.code == ApiClient.okCode) {
                    JSONArray jsonUser = json.getJSONArray(ApiClient.dataKey);

                    // User details are parsed only for the OK code; any other code leaves data
                    // unset while status and message carry the server's answer.
                    result.data = api.parseUser(jsonUser);
                }
            } catch (JSONException e) {
                // A missing key ends parsing, keeping whatever meta fields were read before it.
                e.printStackTrace();
            }
        }
        else
            result.message = MainActivity.appContext.getString(R.string.error_NoInternet);

        return result;
    }

    public void login(String email, String password) {
        // creating service request object
        LoginByEmailRequest query = new LoginByEmailRequest(this);
        query.email = email;
        query.password = password;
        query.platform = "ANDROID";
        query.deviceId= AppUtils.getDeviceId(MainActivity.appContext, AppUtils.DEVICE_ID_TYPE);
        query.hash = ApiClient.md5WithSecretSuffix(email + password);

        // running service task
        execute(query);
    }

    @Override
    protected AuthResponse doInBackground(LoginByEmailRequest... serviceRequests) {
        return performLogin(serviceRequests);
    }
}
