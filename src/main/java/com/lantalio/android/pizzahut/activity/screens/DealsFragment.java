/*
 * Builds a fixed in-memory list of deal products for the inherited pager and turns the top-left
 * button into a favorites shortcut. createDeal fills one Product per deal with its price in
 * nonPizzaPriceSmall, an optional hour window and one label per pizza. Each time a deal is shown,
 * its price label is rewritten and a TimeCheckTask disables selection when the time falls outside
 * that window.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.database.model.Product;
import com.lantalio.android.pizzahut.fragments.HomeBottomFragment;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;

public class DealsFragment extends HomeBottomFragment {

    /**
     * Time of day as an HHmm integer, written by TimeCheckTask just before it compares it with the
     * shown deal's window.
     */
    int currentTime;
    /**
     * Category id that createDeal gives every deal.
     */
    int categoryId = 99999;

    /**
     * Maps one deal onto a Product. All three image sizes use the same file, option prices and
     * discount are zeroed, and quantity starts at 1. start_timing and end_timing are whole hours,
     * where 0 and 0 means no window. category and sub_category are stored in dealDetails and
     * dealExtras.
     */
    private Product createDeal(int id, String dealTitle, String dealDesc, String imageUrlSqr,
                              String specialNote, long price, int start_timing, int end_timing, String [] pizzaTypes,
                              int servings, String category, String sub_category) {
        Product x =  new Product();
        x.id = id;
        x.categoryId = categoryId;
        x.active = 1;
        x.availableForOrder = 1;
        x.name = dealTitle;
        x.description = dealDesc;
        x.imageSmall = "http://media.example/uploads/deals/" + imageUrlSqr;
        x.imageOriginal = "http://media.example/uploads/deals/" + imageUrlSqr;
        x.imageLarge = "http://media.example/uploads/deals/" + imageUrlSqr;
        x.maxQuantity = 99999;
        x.extraCheckBoxText = specialNote;
        x.quantity = 1;
        // The whole deal price is kept in the small non-pizza price field, which showProduct
        // prints.
        x.nonPizzaPriceSmall = price;
        x.discount = 0;
        x.optionPrice1 = 0;
        x.optionPrice2 = 0;
        x.optionPrice3 = 0;
        x.optionPrice4 = 0;
        x.optionPrice5 = 0;
        x.optionPrice6 = 0;
        x.optionPrice7 = 0;
        x.isFavorite = false;
        x.startTime = start_timing;
        x.endTime = end_timing;
        // One label per pizza in the deal: Meal Deal 3 passes two labels and Meal Deal 1 passes
        // one.
        x.pizzaTypes = pizzaTypes;
        x.servings = servings;
        x.dealDetails = category;
        x.dealExtras = sub_category;
        return x;
    }

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static DealsFragment newInstance(int sectionNumber) {
        // The section number goes into the arguments Bundle, which the framework keeps when it
        // recreates the fragment.
        DealsFragment fragment = new DealsFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadDeals() {
        // The list is replaced rather than appended to, so calling loadDeals again rebuilds the
        // same set.
        productList = new ArrayList<Product>();
        Product temp;
        temp = createDeal(1, "Meal Deal 1", "1 Personal Pan Pizza, 1 Pepsi (250ml)\nServes 1", "deal_259.jpg",
                "", 289, 0, 0, new String[]{"pizza"},1, "Meal Deal", "Serves 1");
        productList.add(temp);
        temp = createDeal(2, "Meal Deal 2", "1 Regular Pizza, 2 pcs. Garlic Bread Supreme, 1 Salad and 2 servings of Pepsi\nServes 2",
                "deal_979.jpg", "", 1155, 0, 0, new String[]{"pizza"},2, "Meal Deal", "Serves 2");
        productList.add(temp);
        temp = createDeal(3, "Meal Deal 3", "2 Regular Pizzas, 4 pcs. Garlic Bread Supreme, 1 Salad and 1.5 ltr. Pepsi\nServes 4",
                "deal_1749_2.jpg", "", 1965, 0, 0, new String[]{"first pizza","second pizza"},4, "Meal Deal", "Serves 4");
        productList.add(temp);
        temp = createDeal(4, "Meal Deal 4", "1 Large Pizza, 1 Regular Pizza and 1.5 ltr. Pepsi\nServes 5",
                "deal_1749-1.jpg", "", 1825, 0, 0, new String[]{"Large Pizza", "Regular Pizza"},5, "Meal Deal", "Serves 5");
        productList.add(temp);
        temp = createDeal(5, "Meal Deal 5", "2 Large Pizzas, 6 pcs. Garlic Bread Supreme, 1 Salad and 1.5 ltr. Pepsi\nServes 6",
                "deal_2599.jpg", "", 2765, 0, 0,new String[]{"first Pizza", "second Pizza"},6, "Meal Deal", "Serves 6");
        productList.add(temp);
        temp = createDeal(6, "Meal Deal 6", "1 Panormous Pizza",
                "deal_799.jpg", "",
                929, 0, 0, new String[]{"Pizza"},2, "Meal Deal", "Panormous");
        productList.add(temp);
        temp = createDeal(7, "Meal Deal 7", "2 Panormous Pizzas & 1.5 Ltr Pepsi and add a salad for Rs.369 only with this Panormous deal",
                "deal_1529.jpg",
                getString(R.string.checkbox_text_add_salad), 1795, 0, 0, new String[]{"first Pizza","second pizza"},2, "Meal Deal", "Panormous Deal");
        productList.add(temp);
        // Happy hour deals carry the window 16 to 19, so TimeCheckTask leaves them selectable only
        // from 1600 to 1900.
        temp = createDeal(9, "Happy Hour Deal 1", "1 Personal Pan Pizza, 1 Pepsi (300ml)\nServes 1", ".jpg",
                "", 249, 16, 19, new String[]{"Pizza"},1, "Happy Hour Deal", "Happy Hour 1");
        productList.add(temp);
        temp = createDeal(10, "Happy Hour Deal 2", "1 Regular Pizza, 2 Pepsi (300ml)\nServes 2", ".jpg",
                "", 739, 16, 19, new String[]{"Pizza"},2, "Happy Hour Deal", "Happy Hour 2");
        productList.add(temp);
        temp = createDeal(11, "Happy Hour Deal 3", "1 Large Pizza, 1 Pitcher/1.5 Ltr\nServes 3",
                ".jpg", "",
                1109, 16, 19, new String[]{"Pizza"},3, "Happy Hour Deal", "Happy Hour 3");
        productList.add(temp);
        temp = createDeal(12, "Happy Hour Deal 4", "1 Panormous Pizza, 1 Pitcher/1.5 Ltr Drink\nServes 4",
                ".jpg", "",
                929, 16, 19, new String[]{"Pizza"},4, "Happy Hour Deal", "Happy Hour 4");
        productList.add(temp);
        // The window 0 to 2 sums to 2, so TimeCheckTask still treats these as timed and allows
        // only 0000 to 0200.
        temp = createDeal(13, "Mid Night Deal 1", "1 Personal Pan Pizza, 1 Pepsi (300ml)\nMidnight 1", ".jpg",
                "", 249, 0, 2, new String[]{"Pizza"},1, "Mid Night Deal", "Midnight 1");
        productList.add(temp);
        temp = createDeal(14, "Mid Night Deal 2", "1 Regular Pizza, 2 Pepsi (300ml)\nMidnight 2", ".jpg",
                "", 739, 0, 2, new String[]{"Pizza"},2, "Mid Night Deal", "Midnight 2");
        productList.add(temp);
        temp = createDeal(15, "Mid Night Deal 3", "1 Large Pizza, 1 Pitcher/1.5 Ltr\nMidnight 3",
                ".jpg", "",
                1109, 0, 2, new String[]{"Pizza"},3, "Mid Night Deal", "Midnight 3");
        productList.add(temp);
        temp = createDeal(15, "Mid Night Deal 4", "1 Panormous Pizza, 1 Pitcher/1.5 Ltr Drink\nMidnight 4",
                ".jpg", "",
                929, 0, 2, new String[]{"Pizza"},4, "Mid Night Deal", "Midnight 4");
        productList.add(temp);
    }

    @Override
    protected void setupButtons() {
        super.setupButtons();
        topLeftButton.setText(R.string.button_favorites);
        // The icon is set as the top compound drawable, which places it above the button text.
        Drawable drawable = this.getResources().getDrawable(R.drawable.selector_icon_favorites);
        topLeftButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @Override
    protected void setupButtonListeners() {
        super.setupButtonListeners();

        // The favorites button switches to section 2.
        topLeftButton.setOnClickListener(new FavoritesClickListener(this));
    }

    @Override
    protected void showProduct(int index) {
        super.showProduct(index);
        // Deals are not catalogue rows: no heart, on any page
        favButton.setVisibility(View.INVISIBLE);
        // Runs after the base call so its text wins, for example Rs. 289 for Meal Deal 1.
        Product currentProduct = (Product) productList.get(index);
        defaultProductPrice.setText("Rs. " + String.valueOf(currentProduct.nonPizzaPriceSmall));

        // A new task is made for each deal shown, and its result decides whether the select button
        // is disabled for that deal.
        TimeCheckTask check = new TimeCheckTask(this);
        check.requestServerTime("1");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The deals are loaded before setupPager so the pager is built from them.
        loadDeals();

        setupPager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so each return to this screen is tracked again.
        MainActivity.instance.trackScreen("Home Screen");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
