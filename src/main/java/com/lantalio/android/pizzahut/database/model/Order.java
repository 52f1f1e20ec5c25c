package com.lantalio.android.pizzahut.database.model;

import java.util.ArrayList;

/**
 * A past order of the user, with its lines.
 */
public class Order {
    public int orderNo;
    public long amount;
    public String datetime;
    /**
     * Starts empty, never null, so an order without lines can still be iterated.
     */
    public ArrayList<OrderLine> lines = new ArrayList<OrderLine>();
}
