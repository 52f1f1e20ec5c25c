package com.lantalio.android.pizzahut.database.model;

/**
 * A line of the shopping cart (MainActivity.cartItems).
 */
public class CartItem {
    public int productId;
    // AppUtils.itemType when added: 0 other product, 1 deal, 2 pizza
    public int itemType;
    public String name;
    // size/crust text shown under the line, sent as the product size
    public String detail;
    // "extraId:size" pairs joined by ","
    public String toppings;
    public String dealDetails;
    /**
     * dealDetails and dealExtras belong to deals, which have itemType 1. price and quantity are
     * held separately.
     */
    public String dealExtras;
    public long price;
    public int quantity;
}
