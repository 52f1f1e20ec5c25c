/*
 * Adapts a list of Order objects to an ExpandableListView, with each order as a group and the
 * entries of its lines list as that group's children. The adapter keeps the list it is given
 * rather than a copy, so clear() empties the caller's list as well. Row views passed in for reuse
 * are filled again, and a layout is inflated only when none is passed.
 */
package com.lantalio.android.pizzahut.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lantalio.android.pizzahut.database.model.Order;
import com.lantalio.android.pizzahut.database.model.OrderLine;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Order history: a group per past order (number, amount, date) with its lines as children.
 */
public class OrderListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<Order> orders;

    public OrderListAdapter(Context context, ArrayList<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * notifyDataSetChanged makes the view ask for the counts again; without it the view would keep
     * drawing rows for orders that are gone.
     */
    public void clear() {
        orders.clear();
        notifyDataSetChanged();
    }

    public int getGroupCount() {
        return orders.size();
    }

    /**
     * Order starts lines as an empty list, so an order with no lines simply has zero children.
     */
    public int getChildrenCount(int groupPosition) {
        return orders.get(groupPosition).lines.size();
    }

    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return orders.get(groupPosition).lines.get(childPosition);
    }

    /**
     * Ids are plain positions, and because hasStableIds returns false the view does not rely on
     * them across data changes.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Order lines are only displayed; they cannot be clicked or selected.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.order_history_group, parent, false);
        }
        // The views are looked up on every bind because no holder is kept. NumberFormat follows
        // the default locale, so an amount of 1250 shows as "Rs. 1,250" where commas group digits.
        Order order = orders.get(groupPosition);
        ((TextViewPlus) row.findViewById(R.id.historyOrderNumber)).setText(
                context.getString(R.string.text_history_order_number, order.orderNo));
        ((TextViewPlus) row.findViewById(R.id.historyOrderDate)).setText(order.datetime);
        ((TextViewPlus) row.findViewById(R.id.historyOrderAmount)).setText(
                "Rs. " + NumberFormat.getInstance().format(order.amount));
        return row;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.order_history_line, parent, false);
        }
        // For quantity 2 and description "Fries", the text reads "2X Fries".
        OrderLine line = orders.get(groupPosition).lines.get(childPosition);
        ((TextViewPlus) row.findViewById(R.id.historyLineText)).setText(line.quantity + "X " + line.description);
        ((TextViewPlus) row.findViewById(R.id.historyLineAmount)).setText(
                "Rs. " + NumberFormat.getInstance().format(line.amount));
        return row;
    }
}
