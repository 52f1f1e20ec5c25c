package com.lantalio.android.pizzahut.database.model;

/**
 * A delivery city and its tax percentage.
 */
public class CityModel {
    public int id;
    public String lastChanged;
    public int active;
    public String name;
    /**
     * Tax as a whole percentage; for example, 16 means 16 percent.
     */
    public int percentage;
}
