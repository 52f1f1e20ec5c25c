/*
 * Places orders through the checkout screens against the test server and reads the result back
 * both on screen and from the server's own API. The bag is filled directly in
 * MainActivity.cartItems, the seed user is logged in with LoginByEmailTask, and the server's clock
 * is pinned so opening hours can be tested. toDeliveryAddress walks My order, the city dialog and
 * checkout to the delivery form; the tests then pay on delivery, go through PayOnlineActivity's
 * WebView flow by hand, or check order history. Each action is followed by an idle of the main
 * looper, and the static redeemed ecoins are reset around every test.
 */
package com.lantalio.android.pizzahut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.activity.PayOnlineActivity;
import com.lantalio.android.pizzahut.activity.screens.ConfirmationFragment;
import com.lantalio.android.pizzahut.activity.screens.DealsFragment;
import com.lantalio.android.pizzahut.activity.screens.DeliveryAddressFragment;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.task.LoginByEmailTask;
import com.lantalio.android.pizzahut.database.model.CartItem;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.GregorianCalendar;
import java.util.Scanner;

public class CheckoutTest extends AppTest {
    /**
     * Kept as a controller, not just the activity, so the online-payment test can pause and resume
     * MainActivity around the payment screen.
     */
    private ActivityController<MainActivity> main;

    /** Starts the app (terms accepted), logs the seed user in if asked, and shows section n. */
    private MainActivity open(boolean login, int section) {
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), AppUtils.prefTermsAccepted, true);
        // Reset before the activity is built so no ecoins carry over into the bag's totals.
        MainActivity.redeemedEcoins = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Logs the seed account in directly, without the login screen; it runs after setup so the
        // activity already exists.
        if (login) new LoginByEmailTask().login("demo@example.com", "pizza123");
        main.get().showSection(section);
        settle();
        return main.get();
    }

    /** A Garlic Bread in the bag, as the menu's add-to-bag makes it. */
    private static void addGarlicBread() {
        CartItem item = new CartItem();
        item.productId = 111;
        item.name = "Garlic Bread";
        item.detail = "Small";
        // Empty strings rather than null in the deal and topping fields.
        item.dealDetails = item.dealExtras = item.toppings = "";
        // 250 is the base for every total checked below: 250 less 100 ecoins is 150, plus 16% tax
        // (24) makes 174; with no ecoins, 250 plus 40 tax makes Rs. 290.
        item.price = 250;
        item.quantity = 1;
        MainActivity.cartItems.add(item);
    }

    /** A Garlic Bread in the bag, city Lahore chosen in My order, then checkout. */
    private MainActivity toDeliveryAddress(long redeemed) {
        // Added before the app opens so My order shows it.
        addGarlicBread();
        MainActivity activity = open(true, 0);
        // Set after open(), because open() resets it to zero.
        MainActivity.redeemedEcoins = redeemed;
        activity.selectSectionWithFlags(4, true, false);
        settle();
        activity.findViewById(R.id.cityDialog).performClick();
        settle();
        ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogList);
        // The second row of the city list, which the form then shows as Lahore.
        shadowOf(cities).performItemClick(1);
        settle();
        activity.findViewById(R.id.checkOutButton).performClick();
        settle();
        assertTrue(current() instanceof DeliveryAddressFragment);
        return activity;
    }

    @After
    public void resetRedeemed() {
        // The field is static and would otherwise carry a redemption into the next test.
        MainActivity.redeemedEcoins = 0;
    }

    private Fragment current() {
        return main.get().getFragmentManager().findFragmentById(R.id.container);
    }

    private String text(int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    private void serverTime(int hour, int minute) {
        // Calendar months count from zero; the tests vary only the hour and minute.
        server.fixedNow = new GregorianCalendar(2024, 4, 6, hour, minute).getTime();
    }

    private JSONObject call(String method, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.baseUrl + method).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // The "\A" delimiter makes the Scanner return the whole response body as one token.
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void payOnDeliveryPlacesTheOrderAndConfirmsIt() throws Exception {
        serverTime(13, 30);
        MainActivity activity = toDeliveryAddress(100);
        assertEquals("Lahore", text(R.id.deliveryCity));
        assertEquals("03001234567", text(R.id.deliveryPhone));
        ((TextView) activity.findViewById(R.id.deliveryAddress)).setText("12 Main Boulevard");
        ((Spinner) activity.findViewById(R.id.deliveryArea)).setSelection(1);
        // Online payment opened (order #1001), then back to this form
        activity.findViewById(R.id.payOnlineBtn).performClick();
        settle();
        // Starting online payment already created order #1001, so paying on delivery afterwards
        // gets #1002.
        assertEquals(PayOnlineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.payOnDeliveryBtn).performClick();
        settle();

        assertTrue(current() instanceof ConfirmationFragment);
        assertTrue(text(R.id.confirmationText).contains("#1002"));
        // The server's API takes the user id with a checksum made from it; user 1 is the seed
        // account.
        String sum = ApiClient.md5WithSecretSuffix("1");
        // Index 1 is the second order, the one paid on delivery.
        JSONObject order = call("getOrders", "userId=1&checksum=" + sum).getJSONArray("orders").getJSONObject(1);
        assertEquals(1002, order.getInt("order_no"));
        assertEquals(150 + 24, order.getLong("orderAmount")); // 250 - 100 ecoins, 16% tax
        assertEquals(1, order.getJSONArray("orderline").length());
        assertEquals("Garlic Bread", order.getJSONArray("orderline").getJSONObject(0).getString("orderlineDescription"));
        assertEquals(300, call("getEcoins", "userId=1&checksum=" + sum).getJSONArray("data").getJSONObject(0).getInt("ecoins"));
        // The address and the chosen area's id are left in the preferences after a placed order.
        assertEquals("12 Main Boulevard", AppUtils.getStringPreference(activity, ApiClient.prefUserDeliveryAddress));
        assertEquals(22, AppUtils.getIntPreference(activity, ApiClient.prefUserAreaId));

        activity.findViewById(R.id.confirmationContinueBtn).performClick();
        settle();
        assertTrue(current() instanceof DealsFragment);
        // Continuing returns to deals and empties the bag.
        assertTrue(MainActivity.cartItems.isEmpty());
        // The next order starts with no ecoins redeemed
        addGarlicBread();
        activity.selectSectionWithFlags(4, true, false);
        settle();
        // A subtotal of 250 shows the full price, so redeemed ecoins were reset after the order.
        assertEquals("250", text(R.id.priceRsSubtotal));
    }

    @Test
    public void refusedOrdersStayOnTheForm() {
        serverTime(13, 0);
        MainActivity activity = toDeliveryAddress(0);
        TextView address = (TextView) activity.findViewById(R.id.deliveryAddress);
        // An empty address is refused on the form before any server call.
        address.setText("");
        activity.findViewById(R.id.payOnDeliveryBtn).performClick();
        settle();
        assertEquals(activity.getString(R.string.error_field_required), address.getError().toString());

        // The ovens are closed from 2 to 11, the server's clock says.
        address.setText("12 Main Boulevard");
        // Each of these times falls inside the closed hours, so the server refuses with a message
        // mentioning the ovens.
        for (int[] closed : new int[][]{{2, 0}, {9, 30}, {11, 59}}) {
            serverTime(closed[0], closed[1]);
            activity.findViewById(R.id.payOnDeliveryBtn).performClick();
            settle();
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("ovens"));
            // Dismissed so the next loop pass reads its own dialog.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }

        // More ecoins than the user has: the server refuses and its message is shown.
        serverTime(0, 30);
        MainActivity.redeemedEcoins = 900;
        activity.findViewById(R.id.payOnDeliveryBtn).performClick();
        settle();
        assertEquals("Not enough ecoins", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal leaves the user on the delivery form.
        assertTrue(current() instanceof DeliveryAddressFragment);
    }

    @Test
    public void payOnlineSucceedsOnceThenFails() throws Exception {
        serverTime(20, 0);
        MainActivity activity = toDeliveryAddress(0);
        ((TextView) activity.findViewById(R.id.deliveryAddress)).setText("12 Main Boulevard");
        activity.findViewById(R.id.payOnlineBtn).performClick();
        settle();
        // The same payment intent is reused for both passes; the test's name gives the order:
        // first success, then failure.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOnlineActivity.class.getName(), pay.getComponent().getClassName());

        for (boolean paid : new boolean[]{true, false}) {
            // Paused as if the payment screen covered it; resumed below so it reacts to the
            // outcome.
            main.pause();
            PayOnlineActivity payActivity = Robolectric.buildActivity(PayOnlineActivity.class, pay).setup().get();
            WebView web = (WebView) payActivity.findViewById(R.id.webView);
            String start = shadowOf(web).getLastLoadedUrl();
            WebViewClient client = shadowOf(web).getWebViewClient();
            HttpURLConnection c = (HttpURLConnection) new URL(start).openConnection();
            c.setInstanceFollowRedirects(false);
            // With redirects off, the Location header is the URL the payment page would send the
            // WebView to next.
            String end = c.getHeaderField("Location");
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            client.onPageStarted(web, start, null);
            // The progress dialog shown on opening closes once the first page starts.
            assertFalse(progress.isShowing());
            // When the client does not take over the URL itself, the load of the end page is
            // played through as the WebView would.
            if (!client.shouldOverrideUrlLoading(web, end)) {
                client.onPageStarted(web, end, null);
                client.onPageFinished(web, end);
            }
            // Both outcomes close the payment screen.
            assertTrue(payActivity.isFinishing());
            main.resume();
            settle();
            if (paid) {
                assertTrue(current() instanceof ConfirmationFragment);
                assertTrue(text(R.id.confirmationText).contains("#1001"));
                // Back to section 0 so the failed pass starts from deals.
                main.get().showSection(0);
                settle();
            } else {
                assertEquals(activity.getString(R.string.toast_payonline_failure), ShadowToast.getTextOfLatestToast());
                assertTrue(current() instanceof DealsFragment);
            }
        }
    }

    @Test
    public void historyShowsTheUsersOrders() {
        open(false, 5);
        // Logged out, history asks the user to log in.
        assertEquals(main.get().getString(R.string.text_kindly_login_to_view_order_history), text(R.id.noOrderTextView));

        new LoginByEmailTask().login("demo@example.com", "pizza123");
        main.get().showSection(5);
        settle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.noOrderTextView).getVisibility());
        // Logged in with no orders yet, the empty-history text stays visible.
        assertEquals(main.get().getString(R.string.text_no_past_orders), text(R.id.noOrderTextView));

        serverTime(14, 0);
        MainActivity activity = toDeliveryAddress(0);
        ((TextView) activity.findViewById(R.id.deliveryAddress)).setText("12 Main Boulevard");
        activity.findViewById(R.id.payOnDeliveryBtn).performClick();
        settle();
        activity.showSection(5);
        settle();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listOfOrders);
        // One group per order: only the order just paid on delivery.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        View group = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        assertEquals("Order #1001", ((TextView) group.findViewById(R.id.historyOrderNumber)).getText().toString());
        assertEquals("Rs. 290", ((TextView) group.findViewById(R.id.historyOrderAmount)).getText().toString());
        View line = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("1X Garlic Bread", ((TextView) line.findViewById(R.id.historyLineText)).getText().toString());
        // With an order listed, the empty-history text is hidden.
        assertFalse(activity.findViewById(R.id.noOrderTextView).getVisibility() == View.VISIBLE);
    }
}
