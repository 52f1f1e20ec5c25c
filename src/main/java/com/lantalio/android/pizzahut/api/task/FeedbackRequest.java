/*
 * Carries the form values for one feedback submission as strings, with a reference to the
 * FeedbackTask that built it.
 */
package com.lantalio.android.pizzahut.api.task;

public class FeedbackRequest {

  final FeedbackTask task;
  public String userId;
  public String checksum;
  public String accuracyRating;
  public String speedRating;
  public String valueRating;
  public String tasteRating;
  public String comments;

  public FeedbackRequest(FeedbackTask task) {
    this.task = task;
  }
}
