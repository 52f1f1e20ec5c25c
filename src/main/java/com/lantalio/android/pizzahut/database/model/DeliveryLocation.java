package com.lantalio.android.pizzahut.database.model;

/**
 * A circle (radius in km) inside which the app delivers.
 */
public class DeliveryLocation {
    public int id;
    public String lastChanged;
    public int active;
    public String name;
    public double latitude;
    public double longitude;
    /**
     * Whole kilometres around the latitude and longitude.
     */
    public int radius;
}
