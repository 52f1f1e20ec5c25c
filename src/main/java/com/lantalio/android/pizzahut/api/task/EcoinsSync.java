/*
 * Fetches the current user's ecoins balance from the getEcoins endpoint on an AsyncTask worker
 * thread. fetch reads the stored user id, computes the checksum over it and starts the task.
 * syncEcoins posts the form and reads the balance from the first data entry. It puts that balance
 * in the result and saves it to preferences.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.utility.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcoinsSync extends AsyncTask {

	private ApiClient api;

	public EcoinsSync() {
		api = new ApiClient();
	}

	public void fetch() {
		EcoinsRequest request = new EcoinsRequest(this);
		// Concatenating with an empty string turns the int preference into text. That text is both
		// sent as userId and hashed for the checksum.
		request.userId = ""
				+ AppUtils.getIntPreference(MainActivity.appContext, ApiClient.prefUserId);
		request.signature = ApiClient.md5WithSecretSuffix(request.userId);

		execute(new EcoinsRequest[]{request});
	}

	@Override
	protected Object doInBackground(Object... values) { // The system calls
															// this to perform
															// work in a
															// worker thread and
															// delivers it the
															// parameters given
															// to execute()
		return syncEcoins((EcoinsRequest[]) values);
	}

	protected BaseResult syncEcoins(EcoinsRequest... requests) {
		BaseResult result = new BaseResult();

		EcoinsRequest request = requests[0];
		// 1. build the basic request
		String requestUrl = ApiClient
				.buildUrl("getEcoins");

		// 2. build params
		BasicNameValuePair userId = new BasicNameValuePair(
				"userId", request.userId);

		BasicNameValuePair checksum = new BasicNameValuePair(
				ApiClient.checksumKey, request.signature);

		// 3. post the form
		JSONObject response = api.postForm(requestUrl, userId,
				checksum).json;

		try {
			// 4. check response code is ok
			if (response != null
					&& response.getInt(ApiClient.codeKey) == ApiClient.okCode) {
				result.success = true;

				JSONArray data = response.getJSONArray(ApiClient.dataKey);

				// Only the first element of data is read. An empty array throws JSONException,
				// which clears the success flag set just above.
				JSONObject rawEcoins = data.getJSONObject(0);
				int ecoins = rawEcoins.getInt("ecoins");

				AppUtils.logInfo("Ecoins get " + ecoins);
				result.ecoins = ecoins;

				// The saved value is the same one returned in result.ecoins.
				AppUtils.savePreference(MainActivity.appContext, ApiClient.prefUserEcoins, ecoins);
			}
		} catch (JSONException e) {
			result.success = false;
			e.printStackTrace();
		}

		return result;
	}

}
