package com.lantalio.android.pizzahut.activity.screens;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.task.ServerTimeTask;
import com.lantalio.android.pizzahut.database.model.CartItem;
import com.lantalio.android.pizzahut.database.model.OrderLine;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Runs after the server-time request completes and, when ordering is allowed, builds the order
 * lines and hands them to an OrderResultTask.
 */
public class SubmitOrderTask extends ServerTimeTask {

    final DeliveryAddressFragment checkoutFragment;

    public SubmitOrderTask(DeliveryAddressFragment checkoutFragment) {
        this.checkoutFragment = checkoutFragment;
    }

    @Override
    protected void onPostExecute(String result) {
        handleServerTime(result);
    }

    /**
     * Expects a space-separated string whose second token starts with the hour; a null string
     * throws here, outside the try.
     */
    protected void handleServerTime(String currentServerTime) {
        checkoutFragment.dismissProgress();

        String[] timeParts = currentServerTime.split(" ");
        // decide from the server time, or the device clock as fallback, whether the ovens are open
        try {
            // The second token is stored as serverTime; a non-numeric or missing token throws
            // and falls through to the device clock.
            checkoutFragment.serverTime = Integer.parseInt(timeParts[1]);
            String hourText = timeParts[1];
            // Keeps the first two digits of HHmm, the hour: "1530" gives 15, "0930" gives 9.
            hourText = hourText.substring(0, Math.min(hourText.length(), 2));
            int hour = Integer.parseInt(hourText);
            // Hours 2 to 11 block the order and every other hour allows it; ovensOpen true means
            // the order goes ahead.
            if (hour > 1 && hour < 12)
                checkoutFragment.ovensOpen = false;
            else
                checkoutFragment.ovensOpen = true;
        } catch (Exception ex) {
            // Fallback when the server time cannot be parsed, using the same 2 to 11 closed window
            // on the device's local hour.
            Calendar c = Calendar.getInstance();
            if (c.get(Calendar.HOUR_OF_DAY) > 1 && c.get(Calendar.HOUR_OF_DAY) < 12)
                checkoutFragment.ovensOpen = false;
            else
                checkoutFragment.ovensOpen = true;
        }
        if (checkoutFragment.ovensOpen) {


            checkoutFragment.showProgress(checkoutFragment.getString(R.string.text_submitting_order));

            checkoutFragment.hideKeyboard();
            String landmark = "";
            // An empty landmark is sent as an empty string.
            if (checkoutFragment.landmarkField.getText().toString().length() == 0) {
                landmark = "";
            } else {
                landmark = checkoutFragment.landmarkField.getText().toString();
            }

            checkoutFragment.saveFields(landmark);

            String totalText = "" + MainActivity.orderTotal;
            String subtotalText = "" + MainActivity.orderSubtotal;
            String taxText = "" + MainActivity.orderTax;

            // Each submission sends the cart's lines once.
            checkoutFragment.pendingItems = new ArrayList<OrderLine>();
            for (CartItem item : MainActivity.cartItems) {
                OrderLine orderItem = new OrderLine(item.productId, item.name, item.detail, item.quantity, item.price, item.itemType, item.dealDetails, item.toppings, item.dealExtras);
                checkoutFragment.pendingItems.add(orderItem);
            }
            int userId = AppUtils.getIntPreference(MainActivity.appContext, ApiClient.prefUserId);
            // The argument order must match OrderSubmitTask.submitOrder; the amounts are sent
            // as strings and redeemedEcoins sits apart from subtotalText and taxText.
            new OrderResultTask(checkoutFragment).submitOrder(checkoutFragment.phoneField.getText().toString(), checkoutFragment.addressField.getText().toString(),
                    checkoutFragment.selectedCity.id, checkoutFragment.selectedArea.id,
                    landmark, totalText, MainActivity.redeemedEcoins + "", userId + "", checkoutFragment.pendingItems, subtotalText, taxText, checkoutFragment.paymentMode + "");

        } else {
            AppUtils.showMessage(checkoutFragment.getActivity(), "We are sorry our ovens run from 12:00 P.M to 2:00 A.M only");
        }
    }
}
