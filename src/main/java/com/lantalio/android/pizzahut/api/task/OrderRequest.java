/*
 * Carries the fields of one order submission, mostly as strings. The order lines are collected in
 * a JSONArray that starts out empty, and the final task reference is set by the only constructor.
 */
package com.lantalio.android.pizzahut.api.task;

import org.json.JSONArray;

/**
 * Request parameters for OrderSubmitTask, holding a reference to the owning task.
 */
public class OrderRequest {

  final OrderSubmitTask task;
  public String phoneNumber;
  public String city;
  public String area;
  public String block;
  public String address;
  public String landmark;
  public String totalAmount;
  public String totalAmountWithOutTax;
  public String totalAmountOfTax;
  public String payOnline;
  public String redeemedEcoins;
  public String userId;
  public JSONArray orderLines = new JSONArray();
  public String checksum;

  public OrderRequest(OrderSubmitTask task) {
    this.task = task;
  }
}
