/*
 * Completion step of OrdersTask for the history screen. It dismisses the fragment's progress
 * dialog, puts a new OrderListAdapter over result.orders into the fragment's list and toggles the
 * empty-list text.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

import com.lantalio.android.pizzahut.adapter.OrderListAdapter;
import com.lantalio.android.pizzahut.api.task.OrdersResult;
import com.lantalio.android.pizzahut.api.task.OrdersTask;

/**
 * Loads the user's past orders into the history list; the empty text shows when there are none.
 */
public class OrdersLoadTask extends OrdersTask {

    final OrderHistoryFragment fragment;

    public OrdersLoadTask(OrderHistoryFragment orderHistoryFragment) {
        this.fragment = orderHistoryFragment;
    }

    @Override
    protected void onPostExecute(OrdersResult result) {
        fragment.dismissProgress();
        // Each load builds a fresh adapter and replaces any earlier one.
        fragment.orderAdapter = new OrderListAdapter(fragment.getActivity(), result.orders);
        fragment.ordersList.setAdapter(fragment.orderAdapter);
        // INVISIBLE rather than GONE keeps the text's space in the layout when there are orders.
        fragment.noOrdersText.setVisibility(result.orders.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
