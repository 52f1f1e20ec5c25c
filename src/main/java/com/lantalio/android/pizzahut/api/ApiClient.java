/*
 * Sends form-encoded POST requests to the app's backend, turns the replies into ApiResponse
 * objects, and signs request values with an MD5 checksum that mixes in a shared secret. The task
 * classes build a URL with buildUrl, hash their key fields with md5WithSecretSuffix and post
 * through postForm. They then read the body's "code" and "data" fields using the key names defined
 * here. executeRequest is the single network path: it never throws, and it reports any failure as
 * a response with no JSON. parseUser also writes the signed-in user's details into shared
 * preferences as it reads them.
 */
package com.lantalio.android.pizzahut.api;

import com.crittercism.app.Crittercism;
import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.database.model.UserInfo;
import com.lantalio.android.pizzahut.utility.AppUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
  /**
   * Read from a system property once, when the class loads, falling back to the default host.
   */
  public static String baseHost = System.getProperty("api.baseHost", "https://api.example");
  /**
   * Computed once at class load from baseHost, so assigning baseHost later changes neither baseUrl
   * nor any URL built from it.
   */
  public static String baseUrl = baseHost + "/api_v2/";
  public static String secretKey = "YOUR_SECRET_KEY";
  /**
   * Compared with the "code" field inside the JSON body, not with the HTTP status, so a reply can
   * have HTTP 200 and still fail this check.
   */
  public static int okCode = 200;
  public static String dataKey = "data";
  public static String messageKey = "msg";
  public static String codeKey = "code";
  public static String statusKey = "status";

  /**
   * Shared-preference names under which parseUser stores the signed-in user's details.
   */
  public static String prefUserPhone = "PH_UserPhone";
  public static String prefUserHash = "PH_UserHash";
  public static String prefUserFullname = "PH_UserFullname";
  public static String prefUserCityId = "PH_UserCityId";
  public static String prefUserAreaId = "PH_UserAreaId";
  public static String prefUserDeliveryAddress = "PH_UserDeliveryAddress";
  public static String prefUserLandmark = "PH_UserNearestLandmark";
  public static String prefUserId = "PH_UserId";
  public static String prefUserEcoins = "PH_UserEcoins";
  public static String prefEcoinValue = "PH_EcoinValue";

  /**
   * JSON field names that parseUser reads from the first object of the data array.
   */
  public static String userHashKey = "userHash";
  public static String userPhoneKey = "userPhone";
  public static String userFullnameKey = "userFullname";
  public static String userLastnameKey = "lastname";
  public static String userIdKey = "userId";
  public static String ecoinValueKey = "ecoinValue";

  public static String emailKey = "emailaddress";
  public static String passwordKey = "password";
  public static String deviceKey = "device";
  public static String deviceIdKey = "deviceid";
  public static String firstnameKey = "firstname";
  public static String lastnameKey = "lastname";

  public static String checksumKey = "checksum";
  public static String idKey = "id";
  public static String lastUpdatedKey = "lastUpdated";
  public static String sortOrderKey = "sortOrder";
  public static String isActiveKey = "isActive";
  public static String categoryKey = "category";
  public static String childCategoriesKey = "childCategories";
  public static String categoryImageKey = "categoryImageOriginal";

  /**
   * Returns the lowercase hex MD5 of p followed by secretKey, 32 characters long. The text becomes
   * bytes through the platform default charset, so non-ASCII input is hashed as that charset
   * encodes it.
   */
  public static final String md5WithSecretSuffix(String p) {
    p += secretKey;
    StringBuilder sb = new StringBuilder();
    try {
      MessageDigest mdEnc = MessageDigest.getInstance("MD5");
      mdEnc.update(p.getBytes());

      byte[] digest = mdEnc.digest();

      int len = digest.length;

      for (int i = 0; i < len; ++i) {
        byte b = digest[i];

        String h;

        // hex-encode, zero-padded to two digits
        for (h = Integer.toHexString(b & 255); h.length() < 2; h = "0" + h) {
        }

        // Masking with 255 maps a negative byte into 0-255. Byte -1 gives "ff", and byte 10 gives
        // "a", which the loop pads to "0a", so each byte adds exactly two characters.
        sb.append(h);
      }
    } catch (NoSuchAlgorithmException e) {
      // If MD5 is unavailable the builder stays empty, and the method returns an empty string
      // instead of failing.
      e.printStackTrace();
    }

    return sb.toString();
  }

  /**
   * Same digest as md5WithSecretSuffix but with secretKey placed before p, so the two methods give
   * different hashes for the same input.
   */
  public static final String md5WithSecretPrefix(String p) {
    p = secretKey + p;
    StringBuilder sb = new StringBuilder();

    try {
      MessageDigest mdEnc = MessageDigest.getInstance("MD5");
      mdEnc.update(p.getBytes());

      byte[] digest = mdEnc.digest();

      int len = digest.length;

      for (int i = 0; i < len; ++i) {
        byte b = digest[i];

        String h;

        // hex-encode, zero-padded to two digits
        for (h = Integer.toHexString(b & 255); h.length() < 2; h = "0" + h) {
        }

        sb.append(h);
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    return sb.toString();
  }

  /**
   * Plain concatenation with no slash handling: "getCategories" becomes baseUrl followed directly
   * by "getCategories".
   */
  public static String buildUrl(String relativeUrl) {
    String url = baseUrl + relativeUrl;
    return url;
  }

  /**
   * Encodes the pairs, in the order given, as a URL-encoded form body and hands the request to
   * executeRequest.
   */
  public ApiResponse postForm(String url, BasicNameValuePair... pairs) {
    HttpPost post = new HttpPost(url);
    ArrayList nvp = new ArrayList(pairs.length);
    Collections.addAll(nvp, pairs);

    try {
      // If encoding fails, the error is logged and the POST is still sent, with no body.
      post.setEntity(new UrlEncodedFormEntity(nvp));
    } catch (UnsupportedEncodingException e) {
      AppUtils.log("postData:setEntity: " + e.getMessage());
      Crittercism.logHandledException(e);
    }

    return this.executeRequest(post);
  }

  /**
   * Runs the request on a new DefaultHttpClient and never throws; the outcome travels in the
   * returned ApiResponse. Its json is non-null only when the reply was not 401 and its body parsed
   * as a JSON object.
   */
  public ApiResponse executeRequest(HttpRequestBase request) {
    ApiResponse apiResponse = new ApiResponse(this);
    // Stays 500 when execution fails before a status line is read, so a network error reports
    // statusCode 500.
    int statusCode = 500;
    String response = "";

    try {
      HttpResponse httpResponse = (new DefaultHttpClient()).execute(request);
      InputStream in = httpResponse.getEntity().getContent();
      statusCode = httpResponse.getStatusLine().getStatusCode();
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      StringBuilder sb = new StringBuilder();

      String line = null;
      // readLine drops line breaks, so a multi-line body is joined into one line before parsing.
      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }

      response = sb.toString();
      // A 401 reply keeps its raw body but is not parsed, and the method returns with unauthorized
      // set.
      if (statusCode == 401) {
        // user unauthorized
        apiResponse.body = response;
        apiResponse.json = null;
        apiResponse.unauthorized = true;
        apiResponse.statusCode = statusCode;

        return apiResponse;
      }

      // Throws if the body is empty or is not a JSON object (a top-level array included), which
      // sends control to the catch block.
      JSONObject json = new JSONObject(response);
      apiResponse.body = response;
      apiResponse.json = json;
      apiResponse.unauthorized = false;
      apiResponse.statusCode = statusCode;
    } catch (Exception e) {
      // Every failure, a network error or an unparsable body alike, ends here with json null and
      // unauthorized true; body is left unset.
      AppUtils.log("postData:executeClient: " + response + " " + e.getClass().getName() + " # " + e.getMessage());
      Crittercism.logHandledException(e);
      apiResponse.json = null;
      apiResponse.unauthorized = true;
      apiResponse.statusCode = statusCode;
      e.printStackTrace();
    }

    return apiResponse;
  }

  /**
   * Reads the first object of dataArray into a UserInfo, saving each field to preferences as it
   * goes. On an empty array or a missing field the JSONException is swallowed and the partly
   * filled user is returned, with the fields saved before the failure already stored.
   */
  public final UserInfo parseUser(JSONArray dataArray) {
    UserInfo user = new UserInfo();

    try {
      JSONObject data = dataArray.getJSONObject(0);
      // Read first, so a missing ecoinValue means nothing is saved and an empty UserInfo comes
      // back; its value is stored last.
      int ecoinValue = data.getInt(ecoinValueKey);
      user.id = data.getInt(userIdKey);
      AppUtils.savePreference(MainActivity.appContext, prefUserId, user.id);
      // optString yields an empty string for a missing lastname, so the full name then ends with a
      // trailing space.
      user.fullname = data.getString(userFullnameKey) + " " + data.optString(lastnameKey);
      AppUtils.savePreference(MainActivity.appContext, prefUserFullname, user.fullname);
      user.phone = data.getString(userPhoneKey);

      // A shorter phone number is still set on the returned user but is not saved, so any
      // previously saved phone stays in place.
      if (user.phone.length() >= 11) {
        AppUtils.savePreference(MainActivity.appContext, prefUserPhone, user.phone);
      }

      user.hash = data.getString(userHashKey);
      AppUtils.savePreference(MainActivity.appContext, prefUserHash, user.hash);
      AppUtils.savePreference(MainActivity.appContext, prefEcoinValue, ecoinValue);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return user;
  }
}
