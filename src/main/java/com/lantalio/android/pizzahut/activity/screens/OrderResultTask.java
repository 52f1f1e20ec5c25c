/*
 * Handles the result of a submitted order for the delivery address fragment. On success, an
 * online-payment order opens PayOnlineActivity with the order key, total and order number. Any
 * other successful order moves the main activity to section 11 with the order number. On failure a
 * message is shown and the fragment's pendingItems becomes an empty list. In every case the
 * progress dialog closes and the pay-on-delivery button is enabled again.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.content.Intent;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.activity.PayOnlineActivity;
import com.lantalio.android.pizzahut.api.task.OrderResult;
import com.lantalio.android.pizzahut.api.task.OrderSubmitTask;
import com.lantalio.android.pizzahut.database.model.OrderLine;
import com.lantalio.android.pizzahut.utility.AppUtils;

import java.util.ArrayList;

public class OrderResultTask extends OrderSubmitTask {
    final DeliveryAddressFragment checkoutFragment;

    public OrderResultTask(DeliveryAddressFragment checkoutFragment) {
        this.checkoutFragment = checkoutFragment;
    }

    @Override
    protected void onPostExecute(OrderResult result) {
        handleOrderResult(result);
    }

    protected void handleOrderResult(OrderResult orderResult) {
        checkoutFragment.dismissProgress();
        if (orderResult != null && orderResult.success) {

            if (checkoutFragment.isOnlinePayment) {

                // starting the payment activity to initiate payment
                Intent intent = new Intent(checkoutFragment.getActivity(), PayOnlineActivity.class);
                intent.putExtra("orderKey", orderResult.orderKey);
                intent.putExtra("orderTotalAmount", orderResult.totalAmount);
                intent.putExtra("order-no",orderResult.orderNo);
                checkoutFragment.getActivity().startActivity(intent);

            } else {

                MainActivity.instance.selectSectionWithArg(11, orderResult.orderNo);
            }

        } else {
            // A null result is reported to the user as a connection problem.
            if (orderResult == null) {
                AppUtils.showMessage(checkoutFragment.getActivity(), "Check Internet Connection");
                // Emptied on failure; SubmitOrderTask rebuilds it from the cart on the next
                // attempt.
                checkoutFragment.pendingItems = new ArrayList<OrderLine>();
            } else {
                // errorMessage is inherited from OrderSubmitTask.
                AppUtils.showMessage(checkoutFragment.getActivity(), errorMessage);
                checkoutFragment.pendingItems = new ArrayList<OrderLine>();
            }
        }
        checkoutFragment.payOnDeliveryButton.setEnabled(true);
    }
}
