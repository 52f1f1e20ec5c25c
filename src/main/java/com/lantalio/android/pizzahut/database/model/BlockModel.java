/*
 * A block row with a lastChanged stamp, active flag, and owning areaId.
 */
package com.lantalio.android.pizzahut.database.model;

public class BlockModel {
    public int id;
    public String lastChanged;
    public int active;
    public String name;
    public int areaId;
}
