/*
 * Asks the currentversion endpoint for the latest Android app version on an AsyncTask worker
 * thread and stores it in the static AppUtils.androidVersion. fetch starts the task with a request
 * that carries only a checksum. syncVersion posts that request, checks the response code and reads
 * android_version.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.request.SyncRequest;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.utility.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionSync extends AsyncTask {

	private ApiClient api;

	public VersionSync() {
		api = new ApiClient();
	}

	public void fetch() {
		SyncRequest request = new SyncRequest();
		// The checksum is a fixed literal rather than a hash. No lastChanged value is set, because
		// the form carries only the checksum.
		request.checksum = "1";

		execute(new SyncRequest[]{request});
	}

	@Override
	protected Object doInBackground(Object... values) { // The system calls
															// this to perform
															// work in a
															// worker thread and
															// delivers it the
															// parameters given
															// to execute()
		return syncVersion((SyncRequest[]) values);
	}

	protected BaseResult syncVersion(SyncRequest... requests) {
		BaseResult result = new BaseResult();

		SyncRequest request = requests[0];
		// 1. build the basic request
		String requestUrl = ApiClient.buildUrl("currentversion");

		// 2. build params
		BasicNameValuePair checksum = new BasicNameValuePair(
				ApiClient.checksumKey, request.checksum);

		// 3. post the form
		JSONObject response = api.postForm(requestUrl,
					checksum).json;

		try {
			// 4. check response code is ok
			if (response != null) {
				int responseCode = response.getInt(ApiClient.codeKey);
				AppUtils.logDebug("GetVersion response-code is " + responseCode);

				if (responseCode == ApiClient.okCode) {
					result.success = true;

					// Calling get and then toString accepts the version whether the JSON holds it
					// as a number or a string. A missing key throws JSONException and yields a
					// failure.
					AppUtils.androidVersion = response.get("android_version").toString();
				} else {
					result.success = false;
				}
			} else {
				result.success = false;
			}
		} catch (JSONException e) {
			result.success = false;
			e.printStackTrace();
		}

		return result;
	}

}
