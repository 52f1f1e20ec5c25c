/*
 * Replaces the local delivery cities, areas and blocks with the tree returned by the
 * getDeliveryAreas endpoint, on an AsyncTask worker thread. fetch builds a SyncRequest and starts
 * the task, and doInBackground hands it to syncDeliveryAreas. syncDeliveryAreas posts the form,
 * clears three tables and reinserts every city, area and block from the reply. All writes share
 * one transaction, which is committed only after the whole reply has been read.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.request.SyncRequest;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.BlockModel;
import com.lantalio.android.pizzahut.database.model.CityModel;
import com.lantalio.android.pizzahut.database.model.ModelDeliveryArea;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAreaSync extends AsyncTask {

	private ApiClient api;

	public DeliveryAreaSync() {
		api = new ApiClient();
	}

	/**
	 * No stored timestamp is taken here. The literal string "null" is sent as the last-changed
	 * value, and the checksum is computed over that same string. Each instance can be executed
	 * only once.
	 */
	public void fetch() {

		SyncRequest request = new SyncRequest();
		request.lastChanged = "null";
		request.checksum = ApiClient.md5WithSecretSuffix(request.lastChanged
				.toString());

		// Passing a SyncRequest[] makes the varargs array itself of that type, which the cast in
		// doInBackground relies on. Separate arguments would arrive as an Object[] and fail that
		// cast.
		execute(new SyncRequest[]{request});
	}

	@Override
	protected Object doInBackground(Object... values) {
		return syncDeliveryAreas((SyncRequest[]) values);
	}

	protected BaseResult syncDeliveryAreas(SyncRequest... requests)
	{
		BaseResult result = new BaseResult();

		SyncRequest request = requests[0];
		// 1. build the basic request
		String requestUrl = ApiClient.buildUrl("getDeliveryAreas");

		// 2. build params
		BasicNameValuePair areaLastChanged = new BasicNameValuePair(
				"areaLastchanged", request.lastChanged.toString());

		BasicNameValuePair checksum = new BasicNameValuePair(
				ApiClient.checksumKey, request.checksum);

		// 3. post the form
		JSONObject response = api.postForm(requestUrl, areaLastChanged, checksum).json;

		// The transaction opens only after the network reply has arrived.
		DatabaseHelper db = DatabaseHelper
				.getInstance(MainActivity.appContext);
		// The tables are replaced in one transaction, kept only when the whole reply has been read.
		db.getWritableDatabase().beginTransaction();
		try {
			// 4. check response code is ok
			if (response != null && response.getInt(ApiClient.codeKey) == ApiClient.okCode) {
				// Success is set before parsing; a JSONException part way through clears it, and the
				// tables are rolled back to the old data.
				result.success = true;

				// Because the tables are cleared inside the transaction, a failed parse brings
				// back the old rows rather than leaving the tables empty.
				db.clearTable("DeliveryArea");
				db.clearTable("DeliveryBlock");
				db.clearTable("DeliveryCity");

				JSONArray data = response.getJSONArray(ApiClient.dataKey);


				for (int i = 0; i < data.length(); i++) {

					JSONObject rawCity = data.getJSONObject(i);
					CityModel deliveryCity = new CityModel();

					deliveryCity.id = rawCity.getInt("cityId");
					deliveryCity.lastChanged = rawCity
							.getString("cityLastchanged");
					deliveryCity.active = rawCity.getInt("cityActive");
					deliveryCity.name = rawCity.getString("cityName");
					// optInt yields 0 when cityPercentage is missing, while every other field here
					// is required.
					deliveryCity.percentage = rawCity.optInt("cityPercentage");

					JSONArray rawCityAreas = rawCity.getJSONArray("cityAreas");

					for (int j = 0; j < rawCityAreas.length(); j++) {

						JSONObject rawArea = rawCityAreas.getJSONObject(j);
						ModelDeliveryArea deliveryArea = new ModelDeliveryArea();

						deliveryArea.id = rawArea.getInt("areaId");
						deliveryArea.lastChanged = rawArea.getString("areaLastchanged");
						deliveryArea.active = rawArea.getInt("areaActive");
						deliveryArea.name = rawArea.getString("areaName");
						deliveryArea.cityId = deliveryCity.id;

						JSONArray rawBlocks = rawArea
								.optJSONArray("areaBlocks");

						// optJSONArray gives null when areaBlocks is absent, and that area is then
						// stored without blocks.
						if (rawBlocks != null) {

							for (int h = 0; h < rawBlocks.length(); h++) {

								JSONObject rawBlock = rawBlocks
										.getJSONObject(h);
								BlockModel block = new BlockModel();

								block.id = rawBlock.getInt("blockId");
								block.lastChanged = rawBlock
										.getString("blockLasthanged");
								block.active = rawBlock.getInt("blockActive");
								block.name = rawBlock.getString("blockName");

								block.areaId = deliveryArea.id;

								db.insertDeliveryBlock(block);
							}
						}

						db.insertDeliveryArea(deliveryArea);
					}

					// Rows go in child-first: the blocks, then their area, then the city once all
					// its areas are done.
					db.insertDeliveryCity(deliveryCity);

				}
				db.getWritableDatabase().setTransactionSuccessful();
			}
		} catch (JSONException e) {
			result.success = false;
			e.printStackTrace();
		} finally {
			// This runs on every path, even a runtime exception, and commits only if
			// setTransactionSuccessful was reached.
			db.getWritableDatabase().endTransaction();
		}

		return result;
	}

}
