/*
 * Pulls extras changed since a given time from the getExtras endpoint on an AsyncTask worker
 * thread and updates or inserts them in the Extra table. fetch builds the SyncRequest, and
 * doInBackground passes it to syncExtras. syncExtras posts the form and checks and logs the
 * response code. It then maps each JSON record to an Extra and writes it, with no transaction
 * around the loop.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.request.SyncRequest;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.Extra;
import com.lantalio.android.pizzahut.utility.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtraSync extends AsyncTask {

	private ApiClient api;

	public ExtraSync() {
		api = new ApiClient();
	}

	/**
	 * The caller's timestamp goes out as extraLastchanged and is also hashed into the checksum.
	 * Each instance can be executed only once.
	 */
	public void fetch(String extraLastChanged) {
		SyncRequest request = new SyncRequest();
		request.lastChanged = extraLastChanged;
		request.checksum = ApiClient.md5WithSecretSuffix(request.lastChanged);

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
		return syncExtras((SyncRequest[]) values);
	}

	protected BaseResult syncExtras(SyncRequest... requests) {
		BaseResult result = new BaseResult();

		SyncRequest request = requests[0];
		// 1. build the basic request
		String requestUrl = ApiClient.buildUrl("getExtras");

		// 2. build params
		BasicNameValuePair extraLastChanged = new BasicNameValuePair(
				"extraLastchanged", request.lastChanged);

		BasicNameValuePair checksum = new BasicNameValuePair(
				ApiClient.checksumKey, request.checksum);

		// 3. post the form
		JSONObject response = api.postForm(requestUrl,
				extraLastChanged, checksum).json;

		try {
			// 4. check response code is ok
			if (response != null) {
				// Reading the code throws JSONException when the key is missing, and the catch
				// then sets success to false.
				int responseCode = response.getInt(ApiClient.codeKey);
				AppUtils.logDebug("Extras response-code is " + responseCode);

				// Only the ok code sets success in this branch. Any other code has no branch of
				// its own, so success keeps whatever value BaseResult starts with.
				if (responseCode == ApiClient.okCode) {
					result.success = true;

					JSONArray data = response.getJSONArray(ApiClient.dataKey);

					DatabaseHelper db = DatabaseHelper
							.getInstance(MainActivity.appContext);

					// 5. iterate and insert them, or update them

					for (int i = 0; i < data.length(); i++) {

						JSONObject rawExtra = data.getJSONObject(i);
						Extra extra = new Extra();

						extra.id = rawExtra.getInt(ApiClient.idKey);
						extra.lastChanged = rawExtra.getString(ApiClient.lastUpdatedKey);
						extra.active = rawExtra.getInt(ApiClient.isActiveKey);
						extra.order = rawExtra.getInt(ApiClient.sortOrderKey);
						// extraGroupId is stored as given; nothing here checks that a matching
						// group row exists.
						extra.groupId = rawExtra.getInt("extraGroupId");
						extra.name = rawExtra.getString("extra");
						// Both prices are read as longs, so a fractional value in the JSON is
						// truncated.
						extra.priceLarge = rawExtra.getLong("priceLarge");
						extra.priceRegular = rawExtra.getLong("priceRegular");

						// if the ID is present, we need to update
						// else we need to insert
						if (db.hasRecord(extra.id,
								"Extra")) {
							db.updateExtra(extra);
						} else {
							db.insertExtra(extra);
						}
					}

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
