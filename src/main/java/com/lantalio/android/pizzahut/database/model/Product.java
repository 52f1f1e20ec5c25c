package com.lantalio.android.pizzahut.database.model;

/**
 * A catalogue product (a row of the Product table) or one of the built-in deals.
 */
public class Product {
    public int id;
    public String lastChanged;
    public int active;
    public int order;
    /**
     * Starts as "" so a product without a name never holds null.
     */
    public String name = "";
    public String description;
    public String extraCheckBoxText;
    public int availableForOrder;
    public String imageLarge;
    public String imageOriginal;
    public String imageSmall;
    public int categoryId;
    public int showInDeals;
    // whole hours of the day; both 0 means no time window
    public int startTime;
    public int endTime;
    public String nonPizzaPrefixSmall;
    public String nonPizzaPrefixLarge;
    public long nonPizzaPriceSmall;
    public long nonPizzaPriceLarge;
    public long pricePanPersonal;
    public long pricePanRegular;
    public long pricePanLarge;
    public long priceThinLarge;
    public long priceThinRegular;
    public long priceStuffedLarge;
    public long priceSeekhLarge;
    /**
     * Saved through DatabaseHelper.updateProduct when FavoriteClickListener toggles it.
     */
    public boolean isFavorite;

    // Deals only (no column): the pizza slots to pick a flavour for, and what goes to the order
    public String[] pizzaTypes = new String[0];
    public String dealDetails;
    public String dealExtras;
    public int servings;
    public int quantity;
    public int maxQuantity;
    public long discount;
    /**
     * Seven option prices of a deal. Each is 0 unless it is set.
     */
    public long optionPrice1, optionPrice2, optionPrice3, optionPrice4, optionPrice5, optionPrice6, optionPrice7;
}
