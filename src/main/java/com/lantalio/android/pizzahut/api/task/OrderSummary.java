package com.lantalio.android.pizzahut.api.task;

public class OrderSummary {

  final ResetPasswordTask task;
  public String title;
  public String note;
  public int count;

  public OrderSummary(ResetPasswordTask task) {
    this.task = task;
  }
}
