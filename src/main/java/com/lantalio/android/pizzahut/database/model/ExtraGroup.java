/*
 * An extra group row with its name, display order and active flag.
 */
package com.lantalio.android.pizzahut.database.model;

public class ExtraGroup {
    public int id;
    public String lastChanged;
    public int active;
    public String name;
    public int order;
}
