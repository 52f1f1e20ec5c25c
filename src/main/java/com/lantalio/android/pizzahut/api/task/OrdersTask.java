/*
 * Fetches the signed-in user's past orders in the background. start reads the user id saved in
 * preferences, signs it and runs the task. fetchOrders posts it to getOrders and, when the body's
 * code equals okCode, turns each entry of "orders" and its "orderline" array into Order and
 * OrderLine objects collected in an OrdersResult.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.ApiResponse;
import com.lantalio.android.pizzahut.database.model.Order;
import com.lantalio.android.pizzahut.database.model.OrderLine;
import com.lantalio.android.pizzahut.utility.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersTask extends AsyncTask<OrdersRequest, Void, OrdersResult> {

  private ApiClient client = new ApiClient();

  @Override
  protected OrdersResult doInBackground(OrdersRequest... params) {
    return fetchOrders(params);
  }

  protected OrdersResult fetchOrders(OrdersRequest... params) {
    OrdersResult result = new OrdersResult(this);
    OrdersRequest p = params[0];
    final String url = ApiClient.buildUrl("/getOrders");
    ApiResponse response = client.postForm(url,
        new BasicNameValuePair("userId", p.userId),
        new BasicNameValuePair(ApiClient.checksumKey, p.checksum));

    JSONObject json = response.json;
    AppUtils.log("response " + json);

    if (json != null) {
      try {

        // Set before the orders are parsed, so a JSONException partway through leaves success true
        // with only the orders read so far.
        result.success = json.getInt(ApiClient.codeKey) == ApiClient.okCode;
        if (result.success) {
          JSONArray jsonOrders = json.getJSONArray("orders");
          for (int i = 0; i < jsonOrders.length(); i++) {
            JSONObject jsonOrder = jsonOrders.getJSONObject(i);

            Order order = new Order();
            order.orderNo = jsonOrder.getInt("order_no");
            order.amount = jsonOrder.getLong("orderAmount");
            order.datetime = jsonOrder.getString("orderDatetime");

            JSONArray jsonOrderLines = jsonOrder.getJSONArray("orderline");
            for (int j = 0; j < jsonOrderLines.length(); j++) {
              JSONObject jsonOrderLine = jsonOrderLines.getJSONObject(j);

              OrderLine orderLine = new OrderLine();
              orderLine.description = jsonOrderLine.getString("orderlineDescription");
              orderLine.quantity = jsonOrderLine.getInt("orderlineQuantity");
              orderLine.amount = jsonOrderLine.getLong("orderlineAmount");

              order.lines.add(orderLine);
            }

            result.orders.add(order);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  public void start() {
    OrdersRequest p = new OrdersRequest(this);
    // Uses the id that ApiClient.parseUser saved, turned into a string such as "42"; that same
    // string is what gets hashed.
    p.userId = AppUtils.getIntPreference(MainActivity.appContext, ApiClient.prefUserId) + "";
    p.checksum = ApiClient.md5WithSecretSuffix(p.userId);
    execute(p);
  }
}
