/*
 * Shows the cart as an expandable list. Each cart item is a group row with its quantity, name and
 * formatted price, and it gets one child row with its detail text when that text is longer than
 * one character. All rows read the static MainActivity.cartItems list. Every notifyDataSetChanged,
 * including the ones from removeItem and insertItem, recomputes the static totalPrice from that
 * list.
 */
package com.lantalio.android.pizzahut.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.database.model.CartItem;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class OrderAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Because it is static, other code can read the cart total without a reference to the adapter;
     * it is current after construction and after each notifyDataSetChanged.
     */
    public static long totalPrice = 0;

    /*************  PRIVATE UTILS  *****************/

    public OrderAdapter(Context context, ArrayList<CartItem> items){
        this.context = context;
        updateTotal();
    }

    /**
     * Recomputes the total from scratch each time, so it cannot drift. An empty cart, or one whose
     * prices add up to 0, also resets MainActivity.redeemedEcoins.
     */
    private void updateTotal() {
        totalPrice = 0;
        for (CartItem item : MainActivity.cartItems) {
            totalPrice = totalPrice + item.price;
        }
        if (totalPrice == 0){
            MainActivity.redeemedEcoins = 0;
        }
    }


    /**************  PUBLIC UTILS  *****************/

    public void removeItem(int position){
        // Changes the shared list first, then notifies, so both the total and the list view pick
        // up the change.
        MainActivity.cartItems.remove(position);
        notifyDataSetChanged();
    }

    public void insertItem(int position, CartItem item){
        MainActivity.cartItems.add(position, item);
        notifyDataSetChanged();
    }


    /**********  OVERRIDE METHODS  ****************/

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // The child is the same cart item as its group; the child row shows only its detail text.
        return MainActivity.cartItems.get(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public Object getGroup(int groupPosition) {
        return MainActivity.cartItems.get(groupPosition);
    }

    public int getChildrenCount(int groupPosition) {
        String productDetail = MainActivity.cartItems.get(groupPosition).detail;
        // A detail text of length 0 or 1 gives the group no child, so there is nothing to expand.
        if (productDetail.length() > 1) return 1;
        else return 0;
    }

    public int getGroupCount() {
        return MainActivity.cartItems.size();
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public boolean hasStableIds() {
        // Ids are positions, which shift when an item is removed or inserted, so they are not
        // stable.
        return false;
    }

    public void notifyDataSetChanged() {
        // Calls super first, then recomputes the total from the list that has already changed.
        super.notifyDataSetChanged();
        updateTotal();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View row, ViewGroup parent) {
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.order_listrow, null);
        }

        final CartItem model = MainActivity.cartItems.get(groupPosition);
        TextViewPlus productDetail = (TextViewPlus) row.findViewById(R.id.orderProductDetail);
        productDetail.setText(model.detail);

        return row;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View row, ViewGroup parent) {
        OrderGroupHolder holder;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.order_listgroup, null);

            // Set Holder
            holder = new OrderGroupHolder(this);
            row.setTag(holder);

        } else {
            holder = (OrderGroupHolder) row.getTag();
        }


        CartItem model = MainActivity.cartItems.get(groupPosition);
        // These lookups run on every call, so the holder's fields always point at the views of the
        // row being bound.
        holder.deletingText = (TextViewPlus) row.findViewById(R.id.deletingText);
        holder.orderNumber = (TextViewPlus) row.findViewById(R.id.orderNumber);
        holder.productName = (TextViewPlus) row.findViewById(R.id.orderProductName);
        holder.productPrice = (TextViewPlus) row.findViewById(R.id.orderProductPrice);

        holder.orderNumber.setText(model.quantity + "X");

        String textOrderDeleting = context.getString(R.string.text_order_deleting) + " " + model.name.toUpperCase() + "...";
        holder.deletingText.setText(textOrderDeleting);
        holder.productName.setText(model.name);

        // Formats in the default locale; for example, 1250 is shown as "1,250" in an English
        // locale.
        holder.productPrice.setText(NumberFormat.getInstance().format(model.price));
        return row;
    }
}
