/*
 * Pulls FAQ entries changed since a given time from the getFaq endpoint on an AsyncTask worker
 * thread and updates or inserts them in the FAQ table. fetch builds the SyncRequest and computes
 * its checksum, and doInBackground passes it to syncFaqs. syncFaqs posts the form, checks and logs
 * the response code, and writes each entry. Entries absent from the reply are left as they are.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.request.SyncRequest;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.Faq;
import com.lantalio.android.pizzahut.utility.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqSync extends AsyncTask {

	private ApiClient api;

	public FaqSync() {
		api = new ApiClient();
	}

	public void fetch(String faqLastChanged) {

		SyncRequest request = new SyncRequest();
		request.lastChanged = faqLastChanged;
		// Calling toString on faqLastChanged means a null argument throws NullPointerException
		// here, on the caller's thread, before the task starts. The same string is both sent and
		// hashed.
		request.checksum = ApiClient.md5WithSecretSuffix(request.lastChanged
				.toString());

		execute(new SyncRequest[]{request});
	}

	@Override
	protected Object doInBackground(Object... values) {
		return syncFaqs((SyncRequest[]) values);
	}

	protected BaseResult syncFaqs(SyncRequest... requests)
	{
		BaseResult result = new BaseResult();

		SyncRequest request = requests[0];
		// 1. build the basic request
		String requestUrl = ApiClient.buildUrl("getFaq");

		// 2. build params
		BasicNameValuePair faqLastchanged = new BasicNameValuePair(
				"faqLastchanged", request.lastChanged.toString());

		BasicNameValuePair checksum = new BasicNameValuePair(
				ApiClient.checksumKey, request.checksum);

		// 3. post the form
		JSONObject response = api.postForm(requestUrl, faqLastchanged, checksum).json;

		try {
			// 4. check response code is ok
			if (response != null) {
				// A reply without the code key throws JSONException and is reported as a failure.
				int responseCode = response.getInt(ApiClient.codeKey);
				AppUtils.logDebug("FAQ response-code is " + responseCode);

				if (responseCode == ApiClient.okCode) {
					// The database helper is obtained only once the reply code is ok.
					DatabaseHelper db = DatabaseHelper
							.getInstance(MainActivity.appContext);

					// Success is set before parsing; a bad entry mid-way clears it in the catch,
					// with earlier ones saved.
					result.success = true;

					JSONArray data = response.getJSONArray(ApiClient.dataKey);

					// 5. iterate and insert them, or update them
					for (int i = 0; i < data.length(); i++) {

						JSONObject rawFaq = data.getJSONObject(i);
						Faq faq = new Faq();

						faq.id = rawFaq.getInt(ApiClient.idKey);
						faq.lastChanged = rawFaq.getString(ApiClient.lastUpdatedKey);
						faq.active = rawFaq.getInt(ApiClient.isActiveKey);
						// The sort order is read as a string here, whereas the extra and extra
						// group syncs read the same key as an int.
						faq.order = rawFaq.getString(ApiClient.sortOrderKey);
						faq.question = rawFaq.getString("question");
						faq.answer = rawFaq.getString("answer");

						// insert or update
						if (db.hasRecord(faq.id,
								"FAQ")) {
							db.updateFaq(faq);
						} else {
							db.insertFaq(faq);
						}
					}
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
