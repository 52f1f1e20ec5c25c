/*
 * Status, message and code of a password reset reply, tied to its ResetPasswordTask.
 */
package com.lantalio.android.pizzahut.api.task;

public class ResetPasswordResult {

  final ResetPasswordTask task;
  public String status;
  public String message;
  public int code;

  public ResetPasswordResult(ResetPasswordTask task) {
    this.task = task;
  }
}
