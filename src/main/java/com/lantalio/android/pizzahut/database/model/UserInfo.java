package com.lantalio.android.pizzahut.database.model;

/**
 * The signed-in user as the API returns it.
 */
public class UserInfo {
    /**
     * AuthResponse.data holds this after a login or register call.
     */
    public int id;
    public String fullname;
    public String phone;
    public String hash;
}
