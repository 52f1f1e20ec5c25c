/*
 * Robolectric tests that drive MainActivity through ordering: deals, the menu and its customise
 * popup, favourites, and the My order screen with its tax, ecoins, swipe-to-remove and checkout.
 * Each test fills the static MainActivity.cartItems through open, then reaches screens by
 * showSection or by tapping views in the fragment held in R.id.container. The helpers look views
 * up in that current fragment, so after a screen change they see the new screen. click settles the
 * main looper after each tap, while check does not. Time-limited deals read the server clock that
 * serverTime sets, so it is set before paging to them.
 */
package com.lantalio.android.pizzahut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantalio.android.pizzahut.activity.LoginActivity;
import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.activity.SelectPizzaTypeActivity;
import com.lantalio.android.pizzahut.activity.screens.EcoinsFragment;
import com.lantalio.android.pizzahut.activity.screens.FavoritesFragment;
import com.lantalio.android.pizzahut.activity.screens.MenuFragment;
import com.lantalio.android.pizzahut.activity.screens.OrderFragment;
import com.lantalio.android.pizzahut.activity.screens.OutletFragment;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.CartItem;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class OrderingTest extends AppTest {
    /**
     * Activity under test, set by open; every view helper reads through its container fragment.
     */
    private MainActivity main;

    /** Starts the app with the terms accepted (Deals shows) and the cart holding the given prices. */
    private void open(long... prices) {
        // Each price becomes a one-piece "Small" item named after it, so open(100, 200, 700) lists
        // Item 100, Item 200 and Item 700 in that order.
        for (long price : prices) {
            CartItem item = new CartItem();
            item.name = "Item " + price;
            item.detail = "Small";
            item.price = price;
            item.quantity = 1;
            MainActivity.cartItems.add(item);
        }
        // Saved before startMain, because the launch chooses between the terms screen and Deals.
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), AppUtils.prefTermsAccepted, true);
        main = startMain();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the login offered at start
    }

    /**
     * Looked up anew on each call rather than cached, since every section switch replaces the
     * fragment.
     */
    private Fragment current() {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Searches only the current fragment's view, so views in the activity's own layout, such as
     * the Gallery or the sub-category list, are fetched through main instead.
     */
    private View view(int id) {
        return current().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Settles after the tap so fragment changes, toasts and started activities are in place before
     * the next assertion.
     */
    private void click(int id) {
        view(id).performClick();
        settle();
    }

    /**
     * Sets the state directly without settling; the tests read the popup price right after, so
     * price updates must follow synchronously.
     */
    private void check(int id, boolean on) {
        ((CompoundButton) view(id)).setChecked(on);
    }

    /**
     * Fixes the server clock at hour:minute on one set day, which the deal hours are compared
     * against. GregorianCalendar counts months from zero.
     */
    private void serverTime(int hour, int minute) {
        server.fixedNow = new GregorianCalendar(2024, 4, 6, hour, minute).getTime();
    }

    /** Swipes the product pager a page at a time to page n. */
    private void page(int n) {
        ViewPager pager = (ViewPager) view(R.id.pager);
        // Each fake drag of a whole page width moves one page: a negative offset goes forward, a
        // positive one back. n must be a page the pager has.
        while (pager.getCurrentItem() != n) {
            pager.beginFakeDrag();
            pager.fakeDragBy(pager.getCurrentItem() < n ? -pager.getWidth() : pager.getWidth());
            pager.endFakeDrag();
        }
        // Settles once after all drags so the new page's views are bound before they are read.
        settle();
    }

    /** Taps the flavour slot, picks the pizza at row (1 = first) in SelectPizzaTypeActivity, returns its result. */
    private void pickFlavour(int slot, int row) {
        click(slot);
        // The slot tap starts the picker from main, so its Intent is taken from main's
        // started-activity queue and used to build the picker.
        Intent pick = shadowOf(main).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(SelectPizzaTypeActivity.class, pick).setup().get();
        // The picker's list is the first child of its content frame.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Row 1 is the first pizza, so position 0 is not a flavour; this assert guards that
        // offset.
        assertEquals("Chicken Tikka", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(row);
        // Picking a row finishes the picker. Its result code and Intent are then delivered to main
        // as a returned result, which fills the slot.
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** The check box of an extra in the first extras group (Veggies) of the customise popup. */
    private CompoundButton extra(int extraId) {
        // Child 1 of the popup list is taken as the Veggies row. The assert stops a layout change
        // from checking boxes in another group.
        View row = ((ListView) view(R.id.popUpListView)).getChildAt(1);
        assertEquals("Veggies", ((TextView) row.findViewById(R.id.extraGroupName)).getText().toString());
        // Extras are found by numeric id inside that row, so extraId 1 to 4 are the extras' own
        // ids, the same numbers that end up in the cart item's toppings.
        return (CompoundButton) row.findViewById(extraId);
    }

    /** Drags the My order row at list position pos to the right past a third of its width. */
    private void swipe(int pos) {
        ListView list = (ListView) view(R.id.listOfOrders);
        View row = list.getChildAt(pos);
        // The drag runs along the row's vertical middle so every event lands on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves from x = 30 to 250 in steps of 20, each timestamped x ms after the press, so the
        // drag covers 240 px at a steady pace.
        for (int x = 30; x <= 250; x += 20)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 250, y, 0));
        // Runs a second of main-looper time so the removal animation and its callbacks finish
        // before the cart is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dealsCheckTheServerTimeAndAddADealWithItsFlavours() {
        serverTime(13, 0);
        open();
        // Deal names are displayed with a trailing space.
        assertEquals("MEAL DEAL 1 ", text(R.id.product_name));
        assertEquals("Rs. 289", text(R.id.default_product_price));
        // Page 7 is the 4 PM to 7 PM deal; at 13:00 it is out of hours, so its select button is
        // off and it shows no heart.
        page(7);
        assertEquals("HAPPY HOUR DEAL 1 [4 PM-7 PM]", text(R.id.product_name));
        assertFalse(view(R.id.selectBtn).isEnabled());
        assertEquals(View.INVISIBLE, view(R.id.favBtn).getVisibility()); // no heart on deals
        // The clock moves into that window; page 8 is bound after the change and reads 17:30, so
        // it is enabled.
        serverTime(17, 30);
        page(8);
        assertTrue(view(R.id.selectBtn).isEnabled());

        // Page 6 is a deal with two flavour slots.
        page(6);
        click(R.id.selectBtn);
        assertEquals("Select your first Pizza flavour", text(R.id.dealsPizzaType1));
        pickFlavour(R.id.dealsPizzaType1, 2);
        assertEquals("first Pizza: Vegetable Supreme", text(R.id.dealsPizzaType1));
        // With only the first flavour chosen, the deal is refused with a toast and nothing reaches
        // the cart.
        click(R.id.addToOrderBtn);
        assertEquals(main.getString(R.string.toast_select_your_pizza_flavours), ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.cartItems.isEmpty());
        pickFlavour(R.id.dealsPizzaType2, 3);
        assertEquals("second pizza: Pepperoni", text(R.id.dealsPizzaType2));
        check(R.id.checkboxAddExtra, true); // the salad, not extra cheese
        click(R.id.addToOrderBtn);

        assertTrue(current() instanceof OrderFragment);
        CartItem item = MainActivity.cartItems.get(0);
        // The cart name joins both slot texts with a comma, then appends the deal's drink.
        assertEquals("first Pizza: Vegetable Supreme,second pizza: Pepperoni , Pepsi", item.name);
        // The deal's 1795 plus 309 for the checked add-on; the total shows 2104 as Rs. 2,104 with
        // a grouping comma.
        assertEquals(1795 + 309, item.price);
        assertEquals("Meal Deal", item.dealDetails);
        assertEquals("Panormous Deal", item.dealExtras);
        assertEquals("Rs. 2,104", text(R.id.priceRsTotal));

        // The bottom buttons, as the code wires them.
        Class<?>[] opened = {FavoritesFragment.class, MenuFragment.class, EcoinsFragment.class, OutletFragment.class};
        // Each pass first goes back to Deals with showSection(0), because the buttons are looked
        // up on the Deals screen and the previous tap left it.
        int[] buttons = {R.id.fragmentTopLeft, R.id.fragmentTopRight, R.id.fragmentBottomLeft, R.id.fragmentBottomRight};
        for (int i = 0; i < buttons.length; i++) {
            main.showSection(0);
            settle();
            click(buttons[i]);
            assertTrue(opened[i].isInstance(current()));
        }
    }

    @Test
    public void menuPagesTheSyncedCatalogueAndAddsAProduct() {
        open();
        main.showSection(1);
        settle();
        assertEquals("CHICKEN TIKKA ", text(R.id.product_name));
        assertEquals("Rs. 450", text(R.id.default_product_price));

        // Sides has sub-categories: the popover opens and its first one (Starters) shows.
        Gallery flow = (Gallery) main.findViewById(R.id.hListView);
        // Three categories. Gallery children are indexed from the first visible position, hence
        // the subtraction to reach the view for position 1.
        assertEquals(3, flow.getCount());
        flow.performItemClick(flow.getChildAt(1 - flow.getFirstVisiblePosition()), 1, 1);
        settle();
        assertEquals("GARLIC BREAD ", text(R.id.product_name));
        // Sides has two sub-categories in the popover; tapping the second switches the pager to
        // its products.
        ViewGroup subs = (ViewGroup) main.findViewById(R.id.subListView);
        assertEquals(2, subs.getChildCount());
        subs.getChildAt(1).performClick();
        settle();
        assertEquals("CHOCOLATE LAVA CAKE ", text(R.id.product_name));
        assertEquals("Rs. 220", text(R.id.default_product_price));

        // The non-pizza popup labels its second size "Double" and starts at the first size's 220.
        click(R.id.selectBtn);
        assertEquals("Double", text(R.id.nonPizza2Btn));
        assertEquals("Rs. 220", text(R.id.popUpTotalPrice));
        check(R.id.nonPizza2Btn, true);
        click(R.id.btnPlus);
        // Double costs 400, so two show 800; the popup total is unit price times quantity.
        assertEquals("Rs. 800", text(R.id.popUpTotalPrice));
        // Two minuses from 2 stop at 1, since the quantity does not go below one.
        click(R.id.btnMinus);
        click(R.id.btnMinus);
        assertEquals("1", text(R.id.quantity));
        click(R.id.btnPlus);
        click(R.id.addToOrderBtn);

        assertTrue(current() instanceof OrderFragment);
        CartItem item = MainActivity.cartItems.get(0);
        // Stored as product 121 with the title-case name, "Large" for the Double size, the 800
        // line total and quantity 2.
        assertEquals(121, item.productId);
        assertEquals("Chocolate Lava Cake", item.name);
        assertEquals("Large", item.detail);
        assertEquals(800, item.price);
        assertEquals(2, item.quantity);
        assertEquals("Rs. 800", text(R.id.priceRsTotal));
    }

    @Test
    public void pizzaPriceFollowsCrustSizeExtrasAndCheese() {
        open();
        main.showSection(1);
        settle();
        click(R.id.selectBtn);
        // Opens on the first crust and first size, at 450.
        assertTrue(((CompoundButton) view(R.id.size1)).isChecked());
        assertEquals("Rs. 450", text(R.id.popUpTotalPrice)); // Pan_Personal
        // Veggie extra 1 adds 60 at this size.
        extra(1).setChecked(true);
        assertEquals("Rs. 510", text(R.id.popUpTotalPrice));
        // A tap above the popup closes it; opened again, it starts without the extra.
        View panel = view(R.id.slidingPopUp);
        // Press and release at y = 1, the panel's top edge.
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 1, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 1, 0));
        settle();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        click(R.id.selectBtn);
        assertFalse(extra(1).isChecked());
        assertEquals("Rs. 450", text(R.id.popUpTotalPrice));

        // Sizes without a "<crust>_<size>" price are disabled; the first priced one is taken.
        check(R.id.crust2, true);
        // Crust 2 has no personal price, so size 1 is disabled and size 2 at 900 is checked in its
        // place.
        assertFalse(view(R.id.size1).isEnabled());
        assertTrue(((CompoundButton) view(R.id.size2)).isChecked());
        assertEquals("Rs. 900", text(R.id.popUpTotalPrice));
        // Crust 3 lacks size 2 as well, so size 3 at 1600 is taken; crust 4 at that size is 1700.
        check(R.id.crust3, true);
        assertFalse(view(R.id.size2).isEnabled());
        assertEquals("Rs. 1600", text(R.id.popUpTotalPrice));
        check(R.id.crust4, true);
        assertEquals("Rs. 1700", text(R.id.popUpTotalPrice));
        // Back on crust 1, size 2 is enabled again, and size 3 there is 1350.
        check(R.id.crust1, true);
        assertTrue(view(R.id.size2).isEnabled());
        check(R.id.size3, true);
        assertEquals("Rs. 1350", text(R.id.popUpTotalPrice));

        // Extras at the large price on a Large pizza, at most three per group.
        extra(1).setChecked(true);
        // At Large, extra 1 costs 100 where it cost 60 at Personal.
        assertEquals("Rs. 1450", text(R.id.popUpTotalPrice));
        extra(2).setChecked(true);
        extra(3).setChecked(true);
        // Extras 2 and 3 add 180 together; unchecking 2 below takes off 100, so extra 3 is 80.
        assertEquals("Rs. 1630", text(R.id.popUpTotalPrice));
        // The fourth Veggie is refused: the box unchecks itself, a toast names the group and the
        // price stays.
        extra(4).setChecked(true);
        assertEquals("You can choose up to three Veggies", ShadowToast.getTextOfLatestToast());
        assertFalse(extra(4).isChecked());
        assertEquals("Rs. 1630", text(R.id.popUpTotalPrice));
        extra(2).setChecked(false);
        assertEquals("Rs. 1530", text(R.id.popUpTotalPrice));
        // With a slot free again, extra 4 is kept and adds 80.
        extra(4).setChecked(true);
        assertTrue(extra(4).isChecked());
        assertEquals("Rs. 1610", text(R.id.popUpTotalPrice));
        // A crust with the same size keeps the extras in the price.
        check(R.id.crust3, true);
        // Crust 3 Large is 1600, plus the same 260 of extras, giving 1860.
        assertEquals("Rs. 1860", text(R.id.popUpTotalPrice));
        check(R.id.crust1, true);

        // A Regular pizza takes the extras' regular price.
        check(R.id.size2, true);
        assertEquals("Rs. 1060", text(R.id.popUpTotalPrice)); // 900 + 60 + 50 + 50
        click(R.id.btnPlus);
        check(R.id.checkboxAddExtra, true);
        // Quantity 2 doubles 1060 to 2120, and cheese adds 50 per pizza: (1060 + 50) x 2 = 2220.
        assertEquals("Rs. 2220", text(R.id.popUpTotalPrice));
        // The checked cheese keeps its Rs. 50 through a change of size
        check(R.id.size3, true);
        // At Large: (1350 + 260 + 50) x 2 = 3320, so extras follow the size while cheese stays 50.
        assertEquals("Rs. 3320", text(R.id.popUpTotalPrice));
        check(R.id.size2, true);
        assertEquals("Rs. 2220", text(R.id.popUpTotalPrice));
        click(R.id.addToOrderBtn);

        CartItem item = MainActivity.cartItems.get(0);
        // Checked cheese goes into the name, size and crust into detail, and each checked extra
        // into toppings as id:size.
        assertEquals("Chicken Tikka with extra cheese", item.name);
        assertEquals("Regular, Pan", item.detail);
        assertEquals("1:Regular,3:Regular,4:Regular", item.toppings);
        // The whole line's price: 1110 per pizza times 2.
        assertEquals(2220, item.price);
        assertEquals(2, item.quantity);
    }

    @Test
    public void favouritesFollowTheHeartInTheDatabase() {
        open();
        main.showSection(2);
        settle();
        // With no favourites the empty image shows, and tapping it leads to the menu.
        assertEquals(View.VISIBLE, view(R.id.noFavImage).getVisibility());
        click(R.id.noFavImage);
        assertTrue(current() instanceof MenuFragment);

        // Menu page 2 is product 103; its heart stores 1 for it in the database.
        page(2);
        click(R.id.favBtn);
        DatabaseHelper db = DatabaseHelper.getInstance(main);
        assertEquals(1, db.getProductFavorite(103));
        main.showSection(2);
        settle();
        assertFalse(view(R.id.noFavImage).getVisibility() == View.VISIBLE);
        assertEquals("PEPPERONI ", text(R.id.product_name));
        assertEquals("Rs. 480", text(R.id.default_product_price));
        // Hours that close after midnight keep the night open: now lies in 23:00 (or this hour) to 1 am (or the next hour)
        int hour = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
        // With hour < 22 the window is 23:00 to hour + 1 (at 14 it is 23 to 15), which wraps past
        // midnight and contains 14. From 22 on, it is hour to 1.
        db.getWritableDatabase().execSQL("UPDATE Product SET productStartTime = ?, productEndTime = ? WHERE id = 103",
                new Object[]{hour >= 22 ? hour : 23, hour >= 22 ? 1 : hour + 1});
        main.showSection(2);
        settle();
        assertTrue(view(R.id.selectBtn).isEnabled());
        // A second tap on the heart clears the flag to 0 and empties the favourites query.
        click(R.id.favBtn);
        assertEquals(0, db.getProductFavorite(103));
        assertTrue(db.getFavoriteProducts().isEmpty());
    }

    @Test
    public void myOrderSwipesWithUndoAndTotalsWithCityTaxAndEcoins() {
        open(100, 200, 700);
        // 100 ecoins are taken off the subtotal before tax.
        MainActivity.redeemedEcoins = 100;
        main.showSection(4);
        settle();
        assertEquals("Select city", text(R.id.cityDialog));
        ListView list = (ListView) view(R.id.listOfOrders);
        // Position 1 is the second cart item, shown with its quantity as "1X".
        assertEquals("1X", ((TextView) list.getChildAt(1).findViewById(R.id.orderNumber)).getText().toString());
        assertEquals("Item 200", ((TextView) list.getChildAt(1).findViewById(R.id.orderProductName)).getText().toString());

        click(R.id.cityDialog);
        // Two cities are listed; position 1 is Lahore, whose id 2 is saved as the user's city.
        ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogList);
        assertEquals(2, cities.getCount());
        shadowOf(cities).performItemClick(1);
        settle();
        assertEquals("Lahore", text(R.id.cityDialog));
        assertEquals(2, AppUtils.getIntPreference(main, ApiClient.prefUserCityId));
        // The subtotal shows 1000 and the redeemed -100 on two lines. Tax is taken on the 900
        // left, and the total is 900 + 144.
        assertEquals("1000\n-100", text(R.id.priceRsSubtotal));
        assertEquals("144", text(R.id.priceRsGovtTax)); // 16% of 900
        assertEquals("Rs. 1,044", text(R.id.priceRsTotal));

        // Swiping Item 200 removes it from the static cart at once and recomputes the total.
        swipe(1);
        assertEquals(2, MainActivity.cartItems.size());
        assertEquals("Rs. 812", text(R.id.priceRsTotal)); // (800 - 100) * 1.16
        // The swipe opens an undo popup whose second child is the undo control; it puts Item 200
        // back at index 1.
        PopupWindow undo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(undo.isShowing());
        ((ViewGroup) undo.getContentView()).getChildAt(1).performClick();
        settle();
        assertEquals("Item 200", MainActivity.cartItems.get(1).name);
        assertEquals("Rs. 1,044", text(R.id.priceRsTotal));
        // Karachi's 13% of 900 is 117 exactly
        click(R.id.cityDialog);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogList)).performItemClick(0);
        settle();
        assertEquals("117", text(R.id.priceRsGovtTax));
        assertEquals("Rs. 1,017", text(R.id.priceRsTotal));

        // Add more leads back to the menu.
        click(R.id.addMoreButton);
        assertTrue(current() instanceof MenuFragment);
    }

    @Test
    public void checkoutRefusesWithoutCityOrItemsAndAsksForLogin() {
        open(250);
        main.showSection(4);
        settle();
        // Checkout with items but no city is refused with a toast.
        click(R.id.checkOutButton);
        assertEquals("Select city first", ShadowToast.getTextOfLatestToast());

        click(R.id.cityDialog);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogList)).performItemClick(0);
        settle();
        // This test never logs in, so checkout with a city starts LoginActivity while My order
        // stays shown.
        click(R.id.checkOutButton);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(current() instanceof OrderFragment);

        // Swiping the only row empties the cart and shows the no-order text.
        swipe(0);
        assertTrue(MainActivity.cartItems.isEmpty());
        assertEquals(View.VISIBLE, view(R.id.noOrderTextView).getVisibility());
        // An empty cart is refused before anything is started.
        click(R.id.checkOutButton);
        assertEquals(main.getString(R.string.toast_please_add_order), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
