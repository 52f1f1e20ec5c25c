/*
 * Places an order in the background. submitOrder copies the delivery details into an OrderRequest,
 * turns each OrderLine into a JSON object of string values, signs key fields and starts the task.
 * sendOrder posts everything to submitOrder and reads the order key and number from an accepted
 * reply. errorMessage is public state that sendOrder rewrites to hold the reason an order failed.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import java.util.ArrayList;

import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.ApiResponse;
import com.lantalio.android.pizzahut.database.model.OrderLine;
import com.lantalio.android.pizzahut.utility.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitTask extends AsyncTask<OrderRequest, Void, OrderResult> {

  /**
   * Keeps this default only when a reply is parsed but has no "msg" field.
   */
  public String errorMessage = "Database Error";

  @Override
  protected OrderResult doInBackground(OrderRequest... params) {
    return sendOrder(params);
  }

  protected OrderResult sendOrder(OrderRequest... params) {
    OrderResult result = new OrderResult(this);
    OrderRequest p = params[0];
    final String url = ApiClient.buildUrl("submitOrder");
    ApiResponse response = client.postForm(url,
        new BasicNameValuePair("phoneNumber", p.phoneNumber),
        new BasicNameValuePair("city", p.city),
        new BasicNameValuePair("area", p.area),
        new BasicNameValuePair("block", p.block),
        new BasicNameValuePair("address", p.address),
        new BasicNameValuePair("landmark", p.landmark),
        new BasicNameValuePair("totalAmount", p.totalAmount),
        new BasicNameValuePair("totalAmountWithOutTax", p.totalAmountWithOutTax),
        new BasicNameValuePair("totalAmountOfTax", p.totalAmountOfTax),
        new BasicNameValuePair("payOnline", p.payOnline),
        new BasicNameValuePair("redeemedEcoins", p.redeemedEcoins),
        new BasicNameValuePair(ApiClient.userIdKey, p.userId),
        new BasicNameValuePair("orderLinesString", p.orderLines.toString()),
        new BasicNameValuePair(ApiClient.checksumKey, p.checksum));

    JSONObject json = response.json;
    AppUtils.log("Response is : " + json);
    if (json != null) {

      try {
        // The message is taken from every parsed reply, success or not. It is read before the
        // code, so a reply lacking "msg" stops parsing and leaves success unset.
        errorMessage=json.getString("msg");
        // One specific server message is replaced with a friendlier text; any other is kept as
        // sent.
        if(errorMessage.equals("response failed from digitz")){
            errorMessage="Unable to save record";
        }

        result.success = (json.getInt(ApiClient.codeKey) == ApiClient.okCode);
        if (result.success) {
          result.orderKey = json.getString("orderKey");
          result.orderNo = json.getInt("order-no");
          // Taken from the submitted amount, not from the reply. The amount must be a whole-number
          // string such as "1250", because Long.parseLong throws on "12.50" and only JSONException
          // is caught here.
          result.totalAmount = Long.parseLong(p.totalAmount);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      // Reached only when no JSON came back, which covers network failures, 401 replies and
      // unparsable bodies.
      if (json == null) {
        errorMessage = "Check Internet Connection";
      }
    }

    return result;
  }

  public void submitOrder(String phoneNumber, String address, int city, int area, String landmark, String amount,
                          String eCoins, String userId, ArrayList<OrderLine> orderLines, String amountWithoutTax,
                          String taxAmount,String payOnline) {

    OrderRequest p = new OrderRequest(this);
    p.phoneNumber = phoneNumber;
    p.address = address;
    p.landmark = landmark;
    p.payOnline = payOnline;
    p.totalAmount = amount;
    p.totalAmountWithOutTax = amountWithoutTax;
    p.totalAmountOfTax = taxAmount;
    p.userId = userId;
    // City and area ids are sent as decimal strings, and block is always "0".
    p.city = city + "";
    p.area = area + "";
    p.block = "0";
    p.redeemedEcoins = eCoins;

    // Every value is stored as a string, so a null field is sent as the text "null". If a put
    // fails, the partly filled object is still added.
    for (OrderLine l : orderLines) {
      JSONObject jo = new JSONObject();
      try {
        jo.put("description", l.description + "");
        jo.put("price", l.amount + "");
        jo.put("quantity", l.quantity + "");
        jo.put("productId", l.productId + "");
        jo.put("productType", l.productType + "");
        jo.put("productSize", l.productSize + "");
        jo.put("toppingId", l.toppingId + "");
        jo.put("category", l.category + "");
        jo.put("subcategory", l.subcategory + "");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      p.orderLines.put(jo);

    }
    AppUtils.log(" p.orderLines value is : " + p.orderLines);
    // The signed string is userId, phone, address, landmark and amount joined with no separators:
    // "7", "555", "A", "L" and "100" give "7555AL100" before the secret is added.
    p.checksum = ApiClient.md5WithSecretSuffix(userId + phoneNumber + address + landmark + amount);
    execute(p);
  }

  /**
   * Declared after its use but set in the constructor, so it is ready before execute can run
   * sendOrder.
   */
  private ApiClient client;

  public OrderSubmitTask() {
    client = new ApiClient();
  }
}
