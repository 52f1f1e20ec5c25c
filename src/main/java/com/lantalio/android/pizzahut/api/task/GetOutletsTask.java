/*
 * Downloads outlets changed since a given timestamp and mirrors them into the local database on a
 * background thread. startSync builds a SyncRequest with the timestamp and a checksum of it, then
 * execute routes it through doInBackground to syncOutlets. That method posts the form to
 * getOutlets and, for an OK code, inserts or updates one Outlet row per array element through the
 * DatabaseHelper got from MainActivity.appContext. The returned result carries only the success
 * flag; the outlet data itself reaches the rest of the app through the database.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.request.SyncRequest;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.Outlet;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOutletsTask extends AsyncTask<SyncRequest, Void, BaseResult> {
    private ApiClient api = new ApiClient();

    protected BaseResult syncOutlets(SyncRequest... query) {
        BaseResult result = new BaseResult();

        // parsing service request
        SyncRequest request = query[0];

        // preparing api url
        String url = ApiClient.buildUrl("getOutlets");

        // sending form and retrieving json
        JSONObject json = api.postForm(url,
                new BasicNameValuePair("outletLastchanged", request.lastChanged.toString()),
                new BasicNameValuePair(ApiClient.checksumKey, request.checksum)).json;

        // For a null json or a non-OK code, the method returns without setting success here.
        if (json != null) {
            try {
                // parsing response-code
                if (json.getInt(ApiClient.codeKey) == ApiClient.okCode) {
                    // getting database helper instance
                    DatabaseHelper database = DatabaseHelper.getInstance(MainActivity.appContext);

                    // marking result as successful
                    result.success = true;

                    // parsing data part
                    JSONArray data = json.getJSONArray(ApiClient.dataKey);
                    // Each row is saved on its own, so if a later row fails to parse, earlier rows
                    // are already written while success is reset to false.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        Outlet model = new Outlet();

                        model.id = row.getInt(ApiClient.idKey);
                        model.lastChanged = row.getString(ApiClient.lastUpdatedKey);
                        model.active = row.getInt(ApiClient.isActiveKey);
                        model.name = row.getString("name");
                        model.address = row.getString("address");
                        model.city = row.getString("city");
                        model.phone ="null";
                        model.latitude = row.getDouble("latitude");
                        model.longitude = row.getDouble("longitude");

                        // hasRecord, keyed by id and table name, picks update or insert; a
                        // repeated id within one reply therefore updates the row written moments
                        // before.
                        if (database.hasRecord(model.id, "Outlet"))
                            database.updateOutlet(model);
                        else
                            database.insertOutlet(model);
                    }
                }
            } catch (JSONException e) {
                // This undoes the true set before the loop, since a key missing from any row
                // throws into this catch.
                result.success = false;
                e.printStackTrace();
            }
        }

        return result;
    }

    public void startSync(String lastChanged) {
        // creating service request object
        SyncRequest query = new SyncRequest();
        query.lastChanged = lastChanged;
        // lastChanged must be non-null, because toString() would throw on the calling thread
        // before execute runs.
        query.checksum = ApiClient.md5WithSecretSuffix(lastChanged.toString());

        // running service task
        execute(query);
    }

    @Override
    protected BaseResult doInBackground(SyncRequest... serviceRequests) {
        return syncOutlets(serviceRequests);
    }
}
