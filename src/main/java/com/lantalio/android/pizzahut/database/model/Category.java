package com.lantalio.android.pizzahut.database.model;

/**
 * A menu category; parentId 0 marks a root category.
 */
public class Category {
    public int id;
    public String lastChanged;
    public int active;
    public String name;
    public int parentId;
    public String image;
    /**
     * Sort position among categories. active and showInDeals are int flags.
     */
    public int order;
    public int showInDeals;
}
