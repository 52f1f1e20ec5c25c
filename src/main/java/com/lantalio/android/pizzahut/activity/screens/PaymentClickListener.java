/*
 * Click handler for both payment buttons. Each instance carries a fixed online flag and passes it
 * to DeliveryAddressFragment.submitOrder, which does all the checks.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.view.View;

/**
 * Submits the order, paid on delivery or online.
 */
class PaymentClickListener implements View.OnClickListener {

    final DeliveryAddressFragment fragment;
    final boolean online;

    PaymentClickListener(DeliveryAddressFragment deliveryAddressFragment, boolean online) {
        this.fragment = deliveryAddressFragment;
        this.online = online;
    }

    @Override
    public void onClick(View v) {
        fragment.submitOrder(online);
    }
}
