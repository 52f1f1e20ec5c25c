/*
 * Order history from one OrdersTask run. orders starts empty, so a failed fetch yields an empty
 * list rather than null.
 */
package com.lantalio.android.pizzahut.api.task;

import java.util.ArrayList;

import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.database.model.Order;

public class OrdersResult extends BaseResult {

  final OrdersTask task;
  public ArrayList<Order> orders = new ArrayList<>();

  public OrdersResult(OrdersTask task) {
    this.task = task;
  }
}
