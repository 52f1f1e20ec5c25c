/*
 * Carries the user id and checksum for one order-history request, plus the task that made it.
 */
package com.lantalio.android.pizzahut.api.task;

public class OrdersRequest {

  final OrdersTask task;
  public String userId;
  public String checksum;

  public OrdersRequest(OrdersTask task) {
    this.task = task;
  }
}
