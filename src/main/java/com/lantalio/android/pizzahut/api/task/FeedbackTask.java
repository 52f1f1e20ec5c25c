/*
 * Submits a user's feedback ratings and comments in the background and reports the outcome with a
 * toast. submitFeedback builds and signs a FeedbackRequest, then starts the task. sendFeedback
 * posts it to submitFeedback and marks success when the body's code equals okCode. onPostExecute
 * then shows the matching toast on the UI thread.
 */
package com.lantalio.android.pizzahut.api.task;

import android.os.AsyncTask;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.ApiResponse;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.utility.AppUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackTask extends AsyncTask<FeedbackRequest, Void, BaseResult> {

  private ApiClient client = new ApiClient();

  @Override
  protected BaseResult doInBackground(FeedbackRequest... params) {
    return sendFeedback(params);
  }

  @Override
  protected void onPostExecute(BaseResult result) {
    handleResult(result);
  }

  protected BaseResult sendFeedback(FeedbackRequest... params) {
    BaseResult result = new BaseResult();
    FeedbackRequest p = params[0];
    final String url = ApiClient.buildUrl("submitFeedback");
    ApiResponse response = client.postForm(url,
        new BasicNameValuePair("userId", p.userId),
        new BasicNameValuePair("accuracyOrderRating", p.accuracyRating),
        new BasicNameValuePair("speedDeliveryRating", p.speedRating),
        new BasicNameValuePair("tasteRating", p.tasteRating),
        new BasicNameValuePair("valueMoneyRating", p.valueRating),
        new BasicNameValuePair("comments", p.comments),
        new BasicNameValuePair(ApiClient.checksumKey, p.checksum));

    JSONObject json = response.json;
    if (json != null) {
      try {
        // A reply without JSON, or without a readable code, leaves success as BaseResult set it.
        result.success = json.getInt(ApiClient.codeKey) == ApiClient.okCode;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Ratings arrive zero-based and are sent one-based: an index of 0 becomes "1" and 4 becomes "5".
   */
  public void submitFeedback(int userID, String comments, int accuracy, int speed, int taste, int value) {
    FeedbackRequest p = new FeedbackRequest(this);
    p.userId = String.valueOf(userID);
    p.comments = comments;
    p.accuracyRating = String.valueOf(accuracy+1);
    p.speedRating = String.valueOf(speed+1);
    p.valueRating = String.valueOf(value+1);
    p.tasteRating = String.valueOf(taste+1);
    // The signed string joins accuracy, speed, taste, value, comments and user id in that order.
    // Ratings 3, 4, 5 and 2, comments "ok" and user 7 give "3452ok7" before the secret is added.
    p.checksum = ApiClient.md5WithSecretSuffix(p.accuracyRating + p.speedRating + p.tasteRating + p.valueRating + comments + userID);
    execute(p);
  }

  /**
   * On success this also returns MainActivity to section 0. Any other result, a rejected code
   * included, shows the connection message.
   */
  protected void handleResult(BaseResult result) {
    super.onPostExecute(result);
    if (result.success) {
      AppUtils.showToast(MainActivity.appContext, "Feedback Submitted Successfully!");
      MainActivity.instance.showSection(0);
    } else {
      AppUtils.showToast(MainActivity.appContext, "Feedback Not Submitted Check Internet Connection");
    }
  }
}
