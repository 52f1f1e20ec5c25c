/*
 * Downloads the category tree in the background and upserts it into the local database.
 * requestCategories signs the last-change stamp and starts the task. fetchCategories posts that
 * stamp to getCategories and, when the body's code equals okCode, walks each top-level category
 * and its child categories. Rows that already exist are updated by id and the rest are inserted.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.ApiResponse;
import com.lantalio.android.pizzahut.api.request.SyncRequest;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.Category;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesTask extends AsyncTask<SyncRequest, Void, BaseResult> {

  private ApiClient client;

  public CategoriesTask() {
    client = new ApiClient();
  }

  @Override
  protected BaseResult doInBackground(SyncRequest... params) {
    return fetchCategories(params);
  }

  /**
   * Only params[0] is read. A reply without JSON returns the result untouched, and a different
   * code leaves success as BaseResult set it.
   */
  protected BaseResult fetchCategories(SyncRequest... params) {
    BaseResult result = new BaseResult();
    SyncRequest p = params[0];
    final String url = ApiClient.buildUrl("getCategories");

    ApiResponse response = client.postForm(url,
        new BasicNameValuePair("categoryLastchanged", p.lastChanged),
        new BasicNameValuePair(ApiClient.checksumKey, p.checksum));

    JSONObject json = response.json;

    if (json != null) {
      try {
        if (json.getInt(ApiClient.codeKey) == ApiClient.okCode) {
          DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainActivity.appContext);
          // Set before parsing, so a JSONException partway through flips it back to false, while
          // rows written before the failure stay in the database.
          result.success = true;
          JSONArray categories = json.getJSONArray(ApiClient.dataKey);
          for (int i = 0; i < categories.length(); i++) {
            JSONObject j = categories.getJSONObject(i);
            Category c = new Category();
            c.id = j.getInt(ApiClient.idKey);
            c.lastChanged = j.getString(ApiClient.lastUpdatedKey);
            c.active = j.getInt(ApiClient.isActiveKey);
            c.order = j.getInt(ApiClient.sortOrderKey);
            // Top-level categories get parent id 0 and children get their parent's id; only one
            // level of nesting is read.
            c.parentId = 0;
            c.name = j.getString(ApiClient.categoryKey);
            c.image = j.getString(ApiClient.categoryImageKey);
            JSONArray childCategories = j.getJSONArray(ApiClient.childCategoriesKey);
            for (int k = 0; k < childCategories.length(); k++) {
              JSONObject cc = childCategories.getJSONObject(k);
              Category childCategory = new Category();
              childCategory.id = cc.getInt(ApiClient.idKey);
              childCategory.lastChanged = cc.getString(ApiClient.lastUpdatedKey);
              childCategory.active = cc.getInt(ApiClient.isActiveKey);
              childCategory.order = cc.getInt(ApiClient.sortOrderKey);
              childCategory.parentId = c.id;
              // Only child categories read useForDeals; a top-level category keeps whatever
              // default Category gives it.
              childCategory.showInDeals = cc.getInt("useForDeals");
              childCategory.name = cc.getString(ApiClient.categoryKey);
              childCategory.image = cc.getString(ApiClient.categoryImageKey);

              // Children are saved before their parent, so a child row can exist before its parent
              // row is written.
              if (dbHelper.hasRecord(childCategory.id, "Category")) {
                dbHelper.updateCategory(childCategory);
              } else {
                dbHelper.insertCategory(childCategory);
              }
            }

            if (dbHelper.hasRecord(c.id, "Category")) {
                dbHelper.updateCategory(c);
              } else {
                dbHelper.insertCategory(c);
              }

          }
        }
      } catch (JSONException e) {
        result.success = false;
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * An AsyncTask instance runs only once, so each refresh needs a new CategoriesTask. The checksum
   * is the MD5 of lastChanged followed by the secret.
   */
  public void requestCategories(String lastChanged) {
    SyncRequest p = new SyncRequest();
    p.lastChanged = lastChanged;
    p.checksum = ApiClient.md5WithSecretSuffix(p.lastChanged);
    execute(p);
  }
}
