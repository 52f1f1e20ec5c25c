/*
 * Outcome of one order submission. orderKey, orderNo and totalAmount are filled only when the
 * server accepts the order; otherwise they keep the defaults below.
 */
package com.lantalio.android.pizzahut.api.task;

import com.lantalio.android.pizzahut.api.response.BaseResult;

public class OrderResult extends BaseResult {

  final OrderSubmitTask task;
  public String orderKey = null;
  public String message = null;
  public int orderNo = 0;
  public long totalAmount = 0;

  public OrderResult(OrderSubmitTask task) {
    this.task = task;
  }
}
