/*
 * Registers an account from Facebook profile values on a background thread. registerByFacebook
 * fills a RegisterByFacebookRequest with the Facebook id, email, birthday, the ANDROID platform
 * tag, the device id and a checksum, then calls execute. doInBackground passes the request to
 * performRegister, which posts these six values to registerByFacebook and turns the JSON reply
 * into an AuthResponse. A task instance can be executed only once.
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

public class RegisterByFacebookTask extends AsyncTask<RegisterByFacebookRequest, Void, AuthResponse> {
   private ApiClient api = new ApiClient();

   protected AuthResponse performRegister(RegisterByFacebookRequest... query) {
      AuthResponse result = new AuthResponse();
      // Only the first request is used; registerByFacebook always supplies exactly one.
      RegisterByFacebookRequest request = query[0];

      // preparing api url
      String url = ApiClient.buildUrl("registerByFacebook");

      // sending form and retrieving json
      JSONObject json = api.postForm(url,
            new BasicNameValuePair(ApiClient.emailKey, request.facebookId),
            new BasicNameValuePair(ApiClient.firstnameKey, request.email),
            new BasicNameValuePair(ApiClient.lastnameKey, request.birthday),
            new BasicNameValuePair(ApiClient.deviceKey, request.platform),
            new BasicNameValuePair(ApiClient.deviceIdKey, request.deviceId),
            new BasicNameValuePair(ApiClient.checksumKey, request.hash)).json;

      AppUtils.logDebug("response "+json);

      // A null json is reported with the no-internet string resource, and status, code and data
      // keep their defaults.
      if (json != null) {
         try {
            // parsing meta info
            result.status = json.getString(ApiClient.statusKey);
            result.message = json.getString(ApiClient.messageKey);
            result.code = json.getInt(ApiClient.codeKey);

            // filling data-part
            if (result.code == ApiClient.okCode) {
               JSONArray jsonUser = json.getJSONArray(ApiClient.dataKey);

               // User data is parsed only when the code equals the OK code; otherwise data stays
               // unset.
               result.data = api.parseUser(jsonUser);
            }
         } catch (JSONException e) {
            // A missing key stops parsing, so meta fields read before it are kept.
            e.printStackTrace();
         }
      }
      else
         result.message = MainActivity.appContext.getString(R.string.error_NoInternet);

      return result;
   }

   public void registerByFacebook(String facebookId, String email, String birthday) {
      // creating service request object
      RegisterByFacebookRequest query = new RegisterByFacebookRequest(this);
      query.facebookId = facebookId;
      query.email = email;
      query.birthday = birthday;
      query.platform = "ANDROID";
      query.deviceId= AppUtils.getDeviceId(MainActivity.appContext, AppUtils.DEVICE_ID_TYPE);
      query.hash = ApiClient.md5WithSecretSuffix(facebookId + email + birthday);

      // running service task
      execute(query);
   }

   @Override
   protected AuthResponse doInBackground(RegisterByFacebookRequest... serviceRequests) {
      return performRegister(serviceRequests);
   }
}
