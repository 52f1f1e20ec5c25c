/*
 * Ecoins screen that shows the user's stored ecoins balance and a pager of products, and lets the
 * user add the product in view to the cart. onActivityCreated finds the views, wires the add
 * button and sends users without a stored hash to login. loadEcoinsBalance, called by EcoinsTask
 * after a sync, reads the stored balance, shows it and rebuilds the pager from the products the
 * database helper returns for that balance. Scrolling the pager updates the name, ecoin cost and
 * button state for the product in view, while the static selectedCost holds a cost figure outside
 * the fragment.
 */
package com.lantalio.android.pizzahut.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.adapter.ProductPagerAdapter;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.database.model.CartItem;
import com.lantalio.android.pizzahut.database.model.Product;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.AutoResizeTextViewPlus;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ParentPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Static, so it is shared by every instance; loadEcoinsBalance sets it to the whole balance
     * and buildOrderItem overwrites it with the chosen product's cost.
     */
    public static int selectedCost;
    protected int ecoinRate = 1;
    protected ArrayList items;
    protected ProductPagerAdapter pagerAdapter;
    protected CirclePageIndicator pageIndicator;
    protected ViewPager pager;
    protected AutoResizeTextViewPlus  ecoinsCountView;
    protected Product currentProduct;
    protected ButtonPlus addToOrderButton;
    public int ecoinsBalance;
    protected TextViewPlus ecoinsValueView;
    protected TextViewPlus productNameView;


    @Override
    public void onPageSelected(int position) {
        this.pageIndicator.onPageSelected(position);
    }

    /**
     * This runs on every scroll callback, not only when a page settles, so the displayed product
     * follows the leftmost visible page during a swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        showProduct(position);
        this.pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    protected void loadEcoinsBalance() {

        // The balance comes from preferences rather than from the task result, so it reflects
        // whatever the last sync stored.
        ecoinsBalance = AppUtils.getIntPreference(MainActivity.appContext, ApiClient.prefUserEcoins);
        ecoinsCountView.setText("" + ecoinsBalance);
        selectedCost = ecoinsBalance;
        // Rebuilding the pager re-queries the products for the new balance and resets the view to
        // the first product.
        setupPager();

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.pageIndicator.onPageScrollStateChanged(state);
    }


    protected void setupAddButton() {
        this.addToOrderButton.setOnClickListener(new AddToOrderClickListener(this));
    }

    protected void addToOrder() {
        MainActivity.instance.selectSectionWithFlags(4, true, false);
        //update cartitems
        MainActivity.cartItems.add(buildOrderItem());
    }

    protected void showProduct(int position) {
        // A blank Product is used when the list is empty so the name and cost views still get
        // values; when items exist, position must be a valid index.
        this.currentProduct = new Product();
        if (this.items.size() > 0) {
            this.currentProduct = (Product) this.items.get(position);
        }
        // The int cast truncates, so with ecoinRate 1 a small price of 350 costs 350 ecoins and is
        // affordable only when the balance is at least 350.
        int productEcoins = (int) (this.currentProduct.nonPizzaPriceSmall / this.ecoinRate);
        // The button is enabled and coloured yellow only for a listed product whose cost does not
        // exceed the balance.
        boolean affordable = this.items.size() > 0 && productEcoins <= this.ecoinsBalance;
        this.addToOrderButton.setEnabled(affordable);
        this.addToOrderButton.setBackgroundResource(affordable ? R.drawable.selector_yellow_button : R.drawable.selector_grey_button);
        this.addToOrderButton.setTextColor(getResources().getColor(affordable ? R.color.white : R.color.dark_grey));
        this.productNameView.setText(this.currentProduct.name);
        this.ecoinsValueView.setText("" + productEcoins);
    }

    protected CartItem buildOrderItem() {
        CartItem orderItem = new CartItem();
        orderItem.productId = this.currentProduct.id;
        orderItem.detail = this.currentProduct.description;
        orderItem.name = this.currentProduct.name;
        orderItem.price = this.currentProduct.nonPizzaPriceSmall;
        orderItem.quantity = 1;
        // Records the chosen product's ecoin cost in the static field, replacing the balance that
        // loadEcoinsBalance put there.
        selectedCost = (int) (this.currentProduct.nonPizzaPriceSmall / this.ecoinRate);
        return orderItem;
    }


    protected void setupPager() {
        // Replaces the list fetched with 100 in onActivityCreated by one fetched for the actual
        // balance.
        items = databaseHelper.getAffordableProducts(ecoinsBalance);
        pagerAdapter = new ProductPagerAdapter(getActivity(), items);
        pager.setAdapter(pagerAdapter);
        // Called directly so the first product is shown even if no scroll event follows.
        showProduct(0);
        pageIndicator.setViewPager(pager);
        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A first list fetched for 100; setupPager replaces it once the balance is loaded.
        items=databaseHelper.getAffordableProducts(100);
        ecoinsCountView = (AutoResizeTextViewPlus) getView().findViewById(R.id.ecoinsCount);


        FrameLayout ecoinLayout = (FrameLayout) getView().findViewById(R.id.ecoinInfo);
        pager = (ViewPager) ecoinLayout.findViewById(R.id.pager);

        // The pager and the add button start disabled; showProduct later enables the button only
        // for an affordable product.
        pager.setEnabled(false);
        pageIndicator = (CirclePageIndicator) ecoinLayout.findViewById(R.id.indicator);
        addToOrderButton = (ButtonPlus) ecoinLayout.findViewById(R.id.addToOrderBtn);
        addToOrderButton.setEnabled(false);
        ecoinsValueView = (TextViewPlus) ecoinLayout.findViewById(R.id.ecoinsValueForProduct);
        productNameView = (TextViewPlus) ecoinLayout.findViewById(R.id.ecoinsProductName);
        setupAddButton();

        // Users without a stored hash are sent to the login screen, but the view setup above has
        // already finished.
        if (isLoginRequired()) {
            openLogin();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ecoinRate = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parentpager, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
