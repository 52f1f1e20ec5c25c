/*
 * Pulls extra groups changed since a given time from the getExtrasGroup endpoint on an AsyncTask
 * worker thread and updates or inserts them in the ExtraGroup table. fetch builds the SyncRequest,
 * and doInBackground casts the varargs back and calls syncExtraGroups. syncExtraGroups posts the
 * form, logs the response code and writes each group. The api client is created in the constructor
 * and held in the field declared at the end of the class.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.request.SyncRequest;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.ExtraGroup;
import com.lantalio.android.pizzahut.utility.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtraGroupSync extends AsyncTask {

	public ExtraGroupSync() {
		api = new ApiClient();
	}

	/**
	 * The same lastChanged string is sent as extraGroupLastchanged and hashed for the checksum. An
	 * AsyncTask runs only once, so each sync needs a fresh instance.
	 */
	public void fetch(String lastChanged) {

		SyncRequest request = new SyncRequest();
		request.lastChanged = lastChanged;
		request.checksum = ApiClient.md5WithSecretSuffix(request.lastChanged);

		execute(new SyncRequest[]{request});
	}

	@Override
	protected Object doInBackground(Object... values) {
		return syncExtraGroups((SyncRequest[]) values);
	}

	protected BaseResult syncExtraGroups(SyncRequest... requests) {
		BaseResult result = new BaseResult();

		SyncRequest request = requests[0];
		// 1. build the basic request
		String requestUrl = ApiClient
				.buildUrl("getExtrasGroup");

		// 2. build params
		BasicNameValuePair extraGroupLastChanged = new BasicNameValuePair(
				"extraGroupLastchanged", request.lastChanged);

		BasicNameValuePair checksum = new BasicNameValuePair(
				ApiClient.checksumKey, request.checksum);

		// 3. post the form
		JSONObject response = api.postForm(requestUrl,
				extraGroupLastChanged, checksum).json;

		try {
			// 4. check response code is ok
			if (response != null) {
				// The code is read before the ok test, so a reply without it throws JSONException
				// and ends as a failure.
				int responseCode = response.getInt(ApiClient.codeKey);
				AppUtils.logDebug("ExtrasGroup response-code is "
						+ responseCode);

				if (responseCode == ApiClient.okCode) {
					// Success is set before the loop; a parse error mid-way clears it in the
					// catch.
					result.success = true;

					JSONArray data = response.getJSONArray(ApiClient.dataKey);

					DatabaseHelper db = DatabaseHelper
							.getInstance(MainActivity.appContext);

					// 5. iterate and insert them, or update them

					for (int i = 0; i < data.length(); i++) {

						JSONObject rawExtraGroup = data.getJSONObject(i);
						ExtraGroup extraGroup = new ExtraGroup();

						// The id, timestamp, active flag and sort order use the shared ApiClient
						// key names; only groupName is specific to this endpoint.
						extraGroup.id = rawExtraGroup.getInt(ApiClient.idKey);
						extraGroup.lastChanged = rawExtraGroup.getString(ApiClient.lastUpdatedKey);
						extraGroup.active = rawExtraGroup.getInt(ApiClient.isActiveKey);
						extraGroup.order = rawExtraGroup.getInt(ApiClient.sortOrderKey);
						extraGroup.name = rawExtraGroup.getString("groupName");

						if (db.hasRecord(extraGroup.id,
								"ExtraGroup")) {
							db.updateExtraGroup(extraGroup);
						} else {
							db.insertExtraGroup(extraGroup);
						}
					}
				} else {
					// A non-ok code and a null reply both set success to false explicitly.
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

	private ApiClient api;
}
