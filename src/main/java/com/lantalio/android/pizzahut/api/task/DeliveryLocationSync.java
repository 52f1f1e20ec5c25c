/*
 * Pulls delivery locations changed since a given time from the getDeliveryLocations endpoint on an
 * AsyncTask worker thread and writes them into the DeliveryLocation table. fetch builds the
 * SyncRequest, and doInBackground passes it to syncDeliveryLocations. syncDeliveryLocations posts
 * the form and updates or inserts each record by its id. There is no transaction and no clearing,
 * so rows that are not in the reply are kept.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.request.SyncRequest;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.DeliveryLocation;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryLocationSync extends AsyncTask {

	private ApiClient api;

	public DeliveryLocationSync() {
		api = new ApiClient();
	}

	/**
	 * The caller's timestamp is sent as locationLastchanged and is also hashed into the checksum,
	 * so both carry the same string. An instance runs only once, so a later sync needs a new
	 * object.
	 */
	public void fetch(String deliveryLocationLastChanged) {

		SyncRequest request = new SyncRequest();

		request.lastChanged = deliveryLocationLastChanged;
		request.checksum = ApiClient.md5WithSecretSuffix(request.lastChanged);

		execute(new SyncRequest[]{request});
	}

	@Override
	protected Object doInBackground(Object... values) {
		// The cast works because fetch passes a SyncRequest[] as the whole varargs array.
		return syncDeliveryLocations((SyncRequest[]) values);
	}

	protected BaseResult syncDeliveryLocations(SyncRequest... requests) {
		BaseResult result = new BaseResult();

		SyncRequest request = requests[0];
		// 1. build the basic request
		String requestUrl = ApiClient
				.buildUrl("getDeliveryLocations");

		// 2. build params
		BasicNameValuePair locationLastChanged = new BasicNameValuePair(
				"locationLastchanged", request.lastChanged);

		BasicNameValuePair checksum = new BasicNameValuePair(
				ApiClient.checksumKey, request.checksum);

		// 3. post the form
		JSONObject response = api.postForm(requestUrl,
				locationLastChanged, checksum).json;

		try {
			// check response code is ok
			if (response != null
					&& response.getInt(ApiClient.codeKey) == ApiClient.okCode) {
				// Success is set before parsing; a malformed record clears it in the catch, with
				// earlier records already written.
				result.success = true;

				JSONArray data = response.getJSONArray(ApiClient.dataKey);

				// The database helper is fetched only after a reply with the ok code.
				DatabaseHelper db = DatabaseHelper
						.getInstance(MainActivity.appContext);

				// iterate and insert or update them
				for (int i = 0; i < data.length(); i++) {

					JSONObject rawLocation = data.getJSONObject(i);
					DeliveryLocation location = new DeliveryLocation();

					location.id = rawLocation.getInt("locationId");
					location.lastChanged = rawLocation.getString("locationLastchanged");
					location.active = rawLocation.getInt("locationActive");
					location.name = rawLocation.getString("locationName");
					// Coordinates are read as doubles and the radius as an int. A missing or
					// non-numeric value throws JSONException and stops the loop at that record.
					location.longitude = rawLocation.getDouble("locationLong");
					location.latitude = rawLocation.getDouble("locationLat");
					location.radius = rawLocation.getInt("locationRadius");

					// if the ID is present, we need to update
					// else we need to insert
					if (db.hasRecord(location.id,
							"DeliveryLocation")) {
						db.updateDeliveryLocation(location);
					} else {
						db.insertDeliveryLocation(location);
					}
				}
			}
		} catch (JSONException e) {
			result.success = false;
			e.printStackTrace();
		}

		return result;
	}

}
