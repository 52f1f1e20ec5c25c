/*
 * A plain holder for one order line. The empty constructor leaves every field at its default of
 * zero or null.
 */
package com.lantalio.android.pizzahut.database.model;

/**
 * A line of an order, as submitted and as listed in the order history.
 */
public class OrderLine {
    public int productId;
    public String description;
    public String productSize;
    public int quantity;
    public long amount;
    public int productType;
    public String category;
    public String toppingId;
    public String subcategory;

    public OrderLine() {
    }

    /**
     * Arguments are assigned purely by position; productSize, category, toppingId and subcategory
     * are all strings, so passing them in the wrong order still compiles.
     */
    public OrderLine(int productId, String description, String productSize, int quantity, long amount,
                     int productType, String category, String toppingId, String subcategory) {
        this.productId = productId;
        this.description = description;
        this.productSize = productSize;
        this.quantity = quantity;
        this.amount = amount;
        this.productType = productType;
        this.category = category;
        this.toppingId = toppingId;
        this.subcategory = subcategory;
    }
}
