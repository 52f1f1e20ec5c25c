package com.lantalio.android.pizzahut.api;

public class ApiResponse {

  final ApiClient client;
  public Object json;
  public String body;
  public boolean unauthorized;
  public int statusCode;

  public ApiResponse(ApiClient client) {
    this(client, null);
  }

  public ApiResponse(ApiClient client, Object json) {
    this.client = client;
    this.json = json;
    this.unauthorized = false;
    this.statusCode = 200;
  }

}
