/*
 * Carries the checksum the caller supplies for one server-time request, and the task that made it.
 */
package com.lantalio.android.pizzahut.api.task;

public class ServerTimeRequest {

  final ServerTimeTask task;
  public String checksum;

  public ServerTimeRequest(ServerTimeTask task) {
    this.task = task;
  }
}
