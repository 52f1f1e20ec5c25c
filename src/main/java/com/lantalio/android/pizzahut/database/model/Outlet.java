/*
 * An outlet row with its name, address, city, phone, and map position as latitude and longitude.
 */
package com.lantalio.android.pizzahut.database.model;

public class Outlet {
    public int id;
    public String lastChanged;
    public int active;
    public String name;
    public String address;
    public String city;
    public String phone;
    public double latitude;
    public double longitude;
}
