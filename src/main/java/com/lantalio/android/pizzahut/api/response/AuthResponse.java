package com.lantalio.android.pizzahut.api.response;

import com.lantalio.android.pizzahut.database.model.UserInfo;

/**
 * Answer of a login or register call: the reply's status, message and code, and the user it names.
 */
public class AuthResponse {
    public String status;
    public String message;
    public int code;
    /**
     * The reply's data field: the user it refers to.
     */
    public UserInfo data;
}
