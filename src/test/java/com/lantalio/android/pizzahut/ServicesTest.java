/*
 * Robolectric tests of screens opened from MainActivity's slide menu: terms acceptance, the ecoins
 * catalogue, redeeming ecoins against an order, outlet markers, the FAQ list and the feedback
 * form. A screen is opened by tapping the left nav button and then the menu row at a section
 * index. The ecoins tests and the second feedback submit first log in through LoginByEmailTask as
 * the server's first user, whose balance setBalance edits. Server data is changed through
 * serverField before the screen that syncs it is opened, and openRefused breaks the checksum
 * secret for one open so that screen's sync fails.
 */
package com.lantalio.android.pizzahut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantalio.android.pizzahut.activity.LoginActivity;
import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.activity.screens.DealsFragment;
import com.lantalio.android.pizzahut.activity.screens.OrderFragment;
import com.lantalio.android.pizzahut.activity.screens.RedeemEcoinsFragment;
import com.lantalio.android.pizzahut.activity.screens.TermsFragment;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.task.LoginByEmailTask;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Ecoins, redeeming them, outlets, FAQ, feedback and terms. */
public class ServicesTest extends AppTest {

    /**
     * redeemedEcoins is static on MainActivity, so a value left by one test would shift the next
     * test's subtotal; it is zeroed before each test.
     */
    @Before
    public void noRedemption() {
        MainActivity.redeemedEcoins = 0;
    }

    /**
     * Edits the server's first user; the tests call it before logging in.
     */
    private void setBalance(int ecoins) throws Exception {
        ((JSONArray) serverField("users")).getJSONObject(0).put("ecoinValue", ecoins);
    }

    /**
     * A fresh start shows the terms screen; accepting leaves Deals in the container.
     */
    private static MainActivity startAccepted() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.termsAcceptBtn).performClick();
        settle();
        return activity;
    }

    private static void login() {
        // Runs the email login against the test's server, and settle lets it finish before the
        // caller goes on.
        new LoginByEmailTask().login("demo@example.com", "pizza123");
        settle();
    }

    private static void open(MainActivity activity, int section) {
        // The left nav button opens the slide menu; section serves as both the row position and
        // its id.
        activity.navLeftButton2.performClick();
        ((ListView) activity.findViewById(R.id.slideMenuList)).performItemClick(null, section, section);
        settle();
    }

    /** Opens a section while the server refuses the app's checksums, so the section's sync fails. */
    private static void openRefused(MainActivity activity, int section) {
        // Kept for restoring. The finally puts it back even if opening throws, so later opens in
        // the same test sign correctly.
        String secret = ApiClient.secretKey;
        ApiClient.secretKey = "wrong";
        try {
            open(activity, section);
        } finally {
            ApiClient.secretKey = secret;
        }
    }

    /** Drags the pager a page on (1) or back (-1), as a finger does. */
    private static void swipe(ViewPager pager, int direction) {
        // Each pair is an action and how far the finger has moved; 700 px is well past a page, and
        // the tests expect each swipe to turn one page.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}};
        long t = SystemClock.uptimeMillis();
        for (int[] move : moves)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, move[0], 160 - direction * move[1], 50, 0));
        settle();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void termsAcceptedOpenDealsNowAndLater() {
        MainActivity activity = startMain();
        assertTrue(shown(activity) instanceof TermsFragment);
        // The nav button stays hidden until the terms are accepted.
        assertEquals(View.INVISIBLE, activity.navLeftButton2.getVisibility());
        activity.findViewById(R.id.termsAcceptBtn).performClick();
        settle();
        assertTrue(AppUtils.getBooleanPreference(activity, AppUtils.prefTermsAccepted));
        assertEquals(View.VISIBLE, activity.navLeftButton2.getVisibility());
        assertTrue(shown(activity) instanceof DealsFragment);
        // A second launch reads the saved preference and goes straight to Deals with the button
        // shown.
        MainActivity later = startMain();
        assertTrue(shown(later) instanceof DealsFragment);
        assertEquals(View.VISIBLE, later.navLeftButton2.getVisibility());
    }

    @Test
    public void ecoinsPageAffordableProductsAndAddOne() throws Exception {
        setBalance(300);
        MainActivity activity = startAccepted();
        login();
        // Section 6 is the ecoins screen; its label greets the logged-in user by name.
        open(activity, 6);
        assertEquals("Ali Khan, you have", text(activity, R.id.section_label));
        assertEquals("300", text(activity, R.id.ecoinsCount));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // within the balance plus a fifth: 90, 220, 250 and 350
        assertEquals(4, pager.getAdapter().getCount());
        View add = activity.findViewById(R.id.addToOrderBtn);
        assertEquals("Soft Drink", text(activity, R.id.ecoinsProductName));
        swipe(pager, 1);
        // The second page at 220 is within 300, so it can be added.
        assertEquals("220", text(activity, R.id.ecoinsValueForProduct));
        assertTrue(add.isEnabled());
        swipe(pager, 1);
        swipe(pager, 1);
        // The fourth page at 350 is listed, being under 360 (300 plus a fifth), but it is above
        // the balance, so adding is off.
        assertEquals("Chicken Wings", text(activity, R.id.ecoinsProductName));
        assertFalse(add.isEnabled());
        swipe(pager, -1);
        assertEquals("Garlic Bread", text(activity, R.id.ecoinsProductName));
        // Garlic Bread at 250 becomes a cart item at that price, and the app moves to My order.
        add.performClick();
        settle();
        assertTrue(shown(activity) instanceof OrderFragment);
        assertEquals(1, MainActivity.cartItems.size());
        assertEquals("Garlic Bread", MainActivity.cartItems.get(0).name);
        assertEquals(250, MainActivity.cartItems.get(0).price);
    }

    @Test
    public void ecoinsWithoutBalanceAddNothing() throws Exception {
        setBalance(0);
        MainActivity activity = startAccepted();
        login();
        open(activity, 6);
        // A zero balance still lists Soft Drink but leaves add disabled.
        assertEquals("0", text(activity, R.id.ecoinsCount));
        assertEquals("Soft Drink", text(activity, R.id.ecoinsProductName));
        assertFalse(activity.findViewById(R.id.addToOrderBtn).isEnabled());
        // With no product listed at all, no blank one can be added
        DatabaseHelper.getInstance(activity).getWritableDatabase().execSQL("UPDATE Product SET productNonPizzaPriceSmall = 150 WHERE id = 201");
        // Opened again so the pager is rebuilt from the changed product row.
        open(activity, 6);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.addToOrderBtn).isEnabled());
    }

    @Test
    public void redeemWithinBalanceSlicesTheOrder() throws Exception {
        setBalance(300);
        MainActivity activity = startAccepted();
        login();
        open(activity, 6);
        // The 220 product on page 2 goes into the cart before redeeming.
        swipe((ViewPager) activity.findViewById(R.id.pager), 1);
        activity.findViewById(R.id.addToOrderBtn).performClick();
        settle();
        activity.findViewById(R.id.redeemEcoinBtn).performClick();
        settle();
        assertTrue(shown(activity) instanceof RedeemEcoinsFragment);
        // The amount starts at the whole balance, 300.
        EditText amount = (EditText) activity.findViewById(R.id.quantity);
        assertEquals("300", amount.getText().toString());
        View plus = activity.findViewById(R.id.btnPlus);
        // Both plus and typed text are capped at the balance.
        plus.performClick();
        assertEquals("300", amount.getText().toString());
        amount.setText("9999");
        assertEquals("300", amount.getText().toString());
        // Minus steps down by one.
        activity.findViewById(R.id.btnMinus).performClick();
        assertEquals("299", amount.getText().toString());
        // 120 then plus gives 121, which slicing shows under the order's 220.
        amount.setText("120");
        plus.performClick();
        activity.findViewById(R.id.sliceBtn).performClick();
        settle();
        assertEquals("Your bill has been sliced by 121 ecoins", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof OrderFragment);
        assertEquals("220\n-121", text(activity, R.id.priceRsSubtotal));
    }

    @Test
    public void outletsShowAsTappableMarkers() throws Exception {
        MainActivity activity = startAccepted();
        // A last-known GPS fix is set so each outlet's details can show a distance.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.8607);
        here.setLongitude(67.0011);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // A failed sync saves no date, so the next visit still fetches every outlet
        openRefused(activity, 3);
        open(activity, 3);
        // Each outlet becomes one tappable child of the map view, and the details stay hidden
        // until one is tapped.
        ViewGroup map = (ViewGroup) activity.findViewById(R.id.map);
        assertEquals(3, map.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.outletDetailLayout).getVisibility());
        String shown = "";
        // Markers are tapped in child order, so the Clifton one is picked out by its address.
        for (int i = 0; i < map.getChildCount(); i++) {
            map.getChildAt(i).performClick();
            if (text(activity, R.id.outletAddress).startsWith("Clifton"))
                shown = text(activity, R.id.outletAddress) + " / " + text(activity, R.id.outletDistance);
        }
        assertEquals("Clifton\nMain Clifton Road, Block 5, Karachi / 6 km", shown);
        // An outlet that the server marks inactive leaves the map at the next sync
        ((JSONObject) serverField("seed")).getJSONArray("outlets").getJSONObject(0).put("isActive", 0).put("lastUpdated", "2100-01-01 00:00:00");
        // Outlet 0, now inactive with a later update time, is dropped at this sync, leaving two
        // markers.
        open(activity, 3);
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.map)).getChildCount());
    }

    @Test
    public void noOutletsNoMarkers() throws Exception {
        ((JSONObject) serverField("seed")).put("outlets", new JSONArray());
        MainActivity activity = startAccepted();
        open(activity, 3);
        // An empty outlet list gives an empty map, and no dialog is left showing.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.map)).getChildCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void faqListsSyncedQuestionsWithTheirAnswers() {
        MainActivity activity = startAccepted();
        openRefused(activity, 7);
        // Closed (or turned) before its sync answers, the screen is not rebuilt
        List<Runnable> tasks = new ArrayList<Runnable>();
        // AsyncTasks are queued instead of run, so the second activity's FAQ sync can be held
        // until after that activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        open(closed.get(), 7);
        closed.pause().stop().destroy();
        // The held tasks finish against a destroyed activity; the test passes only if that does
        // not throw.
        for (Runnable task : tasks)
            task.run();
        settle();
        // From here on, tasks run at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        open(activity, 7);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.lvExp);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        settle();
        assertEquals("Can I pay online?", ((TextView) list.getChildAt(0).findViewById(R.id.faqQuestion)).getText());
        // Tapping group 0 expands it, and its answer sits at list position 1, right under the
        // question.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        settle();
        assertTrue(list.isGroupExpanded(0));
        assertEquals("Yes, choose online payment at checkout and complete the payment page.",
                ((TextView) list.getChildAt(1).findViewById(R.id.faqAnswer)).getText());
        // Opened again from the FAQ screen, the new screen lists them too
        open(activity, 7);
        assertEquals(4, ((ExpandableListView) activity.findViewById(R.id.lvExp)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void feedbackSentForTheLoggedInUser() throws Exception {
        MainActivity activity = startAccepted();
        // Clears the activity started at launch so the later check sees the one the submit starts.
        shadowOf(activity).getNextStartedActivity();
        open(activity, 8);
        int[] bars = {R.id.seekBar1, R.id.seekBar2, R.id.seekBar3, R.id.seekBar4};
        int[] stars = {R.id.sStar1, R.id.sStar2, R.id.sStar3, R.id.sStar4};
        String[] labels = {"Poor", "Fair", "Good", "Great"};
        for (int i = 0; i < 4; i++) {
            SeekBar bar = (SeekBar) activity.findViewById(bars[i]);
            // The listener is called directly, as a finger lift would; at the initial progress
            // each label reads Good.
            SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
            listener.onStopTrackingTouch(bar);
            assertEquals("Good", text(activity, stars[i]));
            // Progress 0 to 3 maps to Poor, Fair, Good and Great.
            bar.setProgress(i);
            listener.onStopTrackingTouch(bar);
            assertEquals(labels[i], text(activity, stars[i]));
        }
        ((TextView) activity.findViewById(R.id.commentBox)).setText("Hot and fast");
        // Without a login the feedback is refused: a toast, LoginActivity started, and nothing
        // reaches the server.
        activity.findViewById(R.id.submitBtn).performClick();
        settle();
        assertEquals("Please log in to send feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server's own list is held, so its size can be checked again after the second submit.
        List<?> feedback = (List<?>) serverField("feedback");
        assertTrue(feedback.isEmpty());

        login();
        // Once logged in, the form is sent once with user 1, the comment and each bar's progress
        // plus one as rating0 to rating3, and the app returns to Deals.
        activity.findViewById(R.id.submitBtn).performClick();
        settle();
        assertEquals(1, feedback.size());
        JSONObject sent = (JSONObject) feedback.get(0);
        assertEquals("1", sent.getString("userId"));
        assertEquals("Hot and fast", sent.getString("comments"));
        for (int i = 0; i < 4; i++)
            assertEquals(i + 1, sent.getInt("rating" + i));
        assertTrue(shown(activity) instanceof DealsFragment);
    }
}
