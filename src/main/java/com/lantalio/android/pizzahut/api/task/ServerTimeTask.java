/*
 * Asks the server for its current date and time in the background. The value is stored in the
 * shared static AppUtils.serverDateTime, which is also the task's result. The caller supplies the
 * checksum already computed.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.ApiResponse;
import com.lantalio.android.pizzahut.utility.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeTask extends AsyncTask<ServerTimeRequest, Void, String> {

  public String errorMessage = "Database Error";

  @Override
  protected String doInBackground(ServerTimeRequest... params) {
    return fetchServerTime(params);
  }

  protected String fetchServerTime(ServerTimeRequest... params) {
    ServerTimeRequest p = params[0];
    final String url = ApiClient.buildUrl("serverdatetime");
    ApiResponse response = client.postForm(url,
          new BasicNameValuePair(ApiClient.checksumKey, p.checksum));

    JSONObject json = response.json;
    AppUtils.log("Response is : " + json);
    if (json != null) {

      try {
        // Only a reply with this field updates the shared value; otherwise the method returns
        // whatever AppUtils.serverDateTime held before.
        AppUtils.serverDateTime = json.getString("serverdatetime");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return AppUtils.serverDateTime;
  }

  public void requestServerTime(String checksum) {
    ServerTimeRequest p = new ServerTimeRequest(this);
    p.checksum = checksum;
    execute(p);
  }

  private ApiClient client;

  public ServerTimeTask() {
    client = new ApiClient();
  }
}
