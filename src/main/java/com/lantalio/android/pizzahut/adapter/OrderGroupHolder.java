/*
 * Holds the four text views of one cart group row, kept in the row's tag.
 */
package com.lantalio.android.pizzahut.adapter;

import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;

class OrderGroupHolder {
    final OrderAdapter adapter;
    TextViewPlus orderNumber, deletingText, productName, productPrice;

    OrderGroupHolder(OrderAdapter adapter) {
        this.adapter = adapter;
    }

}
