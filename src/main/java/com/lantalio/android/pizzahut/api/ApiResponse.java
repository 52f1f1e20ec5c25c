/*
 * Holds one reply from ApiClient.executeRequest: parsed JSON, raw body, HTTP status and an
 * unauthorized flag. The constructors start it at status 200 and not unauthorized.
 */
package com.lantalio.android.pizzahut.api;

import org.json.JSONObject;

public class ApiResponse {

  final ApiClient client;
  public JSONObject json;
  public String body;
  public boolean unauthorized;
  public int statusCode;

  public ApiResponse(ApiClient client) {
    this(client, null);
  }

  public ApiResponse(ApiClient client, JSONObject json) {
    this.client = client;
    this.json = json;
    this.unauthorized = false;
    this.statusCode = 200;
  }

}
