/*
 * Downloads products changed since a timestamp and writes them into the local database, keeping
 * each stored product's favorite mark. startSync signs the timestamp into a SyncRequest and calls
 * execute, and doInBackground passes it to syncProducts. syncProducts posts to getProducts, logs
 * the response code and, for the OK code, maps every array element to a Product and updates or
 * inserts it. success ends true only when the reply was present, OK and fully parsed; every other
 * path sets it false explicitly.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.request.SyncRequest;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.Product;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductsTask extends AsyncTask<SyncRequest, Void, BaseResult> {
    // creating api client instance
    private ApiClient api = new ApiClient();

    protected BaseResult syncProducts(SyncRequest... query) {
        BaseResult result = new BaseResult();

        // parsing service request
        SyncRequest request = query[0];

        // preparing api url
        String url = ApiClient.buildUrl("getProducts");

        // sending form and retrieving json
        JSONObject json = api.postForm(url,
                new BasicNameValuePair("productLastchanged", request.lastChanged.toString()),
                new BasicNameValuePair(ApiClient.checksumKey, request.checksum)).json;

        if (json != null) {
            try {
                // parsing response-code
                int code = json.getInt(ApiClient.codeKey);
                // The code is logged before the OK check, so failing codes are recorded too.
                AppUtils.logInfo("Products response-code is " + code);

                if (code == ApiClient.okCode) {
                    // getting database helper instance
                    DatabaseHelper database = DatabaseHelper.getInstance(MainActivity.appContext);

                    // marking result as successful
                    result.success = true;

                    // parsing data part
                    JSONArray data = json.getJSONArray(ApiClient.dataKey);
                    // Products are saved one by one, so a parse error part-way leaves earlier
                    // products written and later ones untouched.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        Product model = new Product();

                        model.id = row.getInt(ApiClient.idKey);
                        model.lastChanged = row.getString(ApiClient.lastUpdatedKey);
                        model.active = row.getInt(ApiClient.isActiveKey);
                        model.order = row.getInt(ApiClient.sortOrderKey);
                        model.showInDeals = row.getInt("useForDeals");
                        model.name = row.getString("title");
                        model.imageLarge = row.getString("productImageLarge");
                        model.imageOriginal = row.getString("productImageOriginal");
                        model.imageSmall = row.getString("productImageSmall");
                        model.categoryId = row.getInt("categoryId");
                        model.availableForOrder = row.getInt("productAvaliableForOrder");
                        model.description = row.getString("description");
                        model.nonPizzaPrefixSmall = row.getString("nonPizzaPrefixSmall");
                        model.nonPizzaPrefixLarge = row.getString("nonPizzaPrefixLarge");
                        // Prices are read as longs; a missing price key throws and ends the whole
                        // sync with success false.
                        model.nonPizzaPriceSmall = row.getLong("nonPizzaPriceSmall");
                        model.nonPizzaPriceLarge = row.getLong("nonPizzaPriceLarge");

                        // Products with no non-pizza prices get the add-cheese checkbox label from
                        // the app's string resources. For example, small 0 and large 0 give that
                        // label, while small 250 and large 0 give an empty string.
                        if (model.nonPizzaPriceSmall == 0 && model.nonPizzaPriceLarge == 0)
                            model.extraCheckBoxText = MainActivity.appContext.getResources().getString(R.string.checkbox_text_add_chesse);
                        else
                            model.extraCheckBoxText = "";

                        model.pricePanPersonal = row.getLong("panPersonalPrize");
                        model.pricePanRegular = row.getLong("panRegularPrice");
                        model.pricePanLarge = row.getLong("panLargePrice");
                        model.priceThinLarge = row.getLong("thinLargePrice");
                        model.priceThinRegular = row.getLong("thinRegularPrice");
                        model.priceStuffedLarge = row.getLong("stuffedLargePrice");
                        model.priceSeekhLarge = row.getLong("seekhLargePrice");

                        // updating an existing product (keeping its favorite flag) or inserting a new one
                        if (database.hasRecord(model.id, "Product")) {
                            // No favorite key is read from the row, so the stored value is read
                            // back before the update overwrites the record. Only a stored 1 counts
                            // as favorite; 0 or any other number gives false.
                            model.isFavorite = database.getProductFavorite(model.id) == 1;
                            database.updateProduct(model);
                        } else {
                            // New products are inserted with isFavorite left at the model's
                            // default.
                            database.insertProduct(model);
                        }
                    }
                } else
                    result.success = false;
            } catch (JSONException e) {
                result.success = false;
                e.printStackTrace();
            }
        } else
            result.success = false;

        return result;
    }

    public void startSync(String lastChanged) {
        // creating service request object
        SyncRequest query = new SyncRequest();
        query.lastChanged = lastChanged;
        // The checksum covers only the timestamp, the same string sent as productLastchanged.
        query.checksum = ApiClient.md5WithSecretSuffix(query.lastChanged);

        // running service task
        execute(query);
    }

    @Override
    protected BaseResult doInBackground(SyncRequest... serviceRequests) {
        return syncProducts(serviceRequests);
    }
}
