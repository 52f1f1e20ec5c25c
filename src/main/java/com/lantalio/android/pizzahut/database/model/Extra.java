package com.lantalio.android.pizzahut.database.model;

/**
 * A topping of an extra group, with its regular and large price.
 */
public class Extra {
    public int id;
    public String lastChanged;
    public int active;
    public String name;
    public int order;
    public int groupId;
    /**
     * Prices as whole amounts, one for a regular pizza and one for a large.
     */
    public long priceRegular;
    public long priceLarge;
}
