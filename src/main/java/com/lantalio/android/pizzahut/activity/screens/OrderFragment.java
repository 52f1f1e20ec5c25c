/*
 * Shows the shared cart in MainActivity.cartItems as a swipeable order list. A footer holds the
 * subtotal, city tax and total, and the screen has a city chooser plus checkout, redeem and
 * add-more buttons. onCreateView inflates the views, restores the saved delivery city and builds
 * the city dialog. Each onResume then builds a new adapter, recomputes the totals and wires the
 * buttons. Totals are written to MainActivity's static order fields, and ecoins redeemed on the
 * redeem screen are subtracted before tax. The editable argument decides whether rows can be
 * swiped away and whether the buttons and the city choice are offered.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.adapter.DeliveryOptionAdapter;
import com.lantalio.android.pizzahut.adapter.OrderAdapter;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.database.model.CityModel;
import com.lantalio.android.pizzahut.fragments.BaseFragment;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.lantalio.android.pizzahut.utility.custom_views.EnhancedExpandableListView;
import com.lantalio.android.pizzahut.utility.custom_views.SwipeDirection;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.lantalio.android.pizzahut.utility.custom_views.UndoStyle;
import com.mcr.pizzahutpak.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class OrderFragment extends BaseFragment
{
    /**
     * Builds a two-line label: the upper-cased name in the title style, then the value in the
     * subtitle style. Span offsets come from the name's length. For name "Tax 16%" (7 chars) and
     * value "on 950" (6 chars), the title covers 0–7, the newline sits at 7 and the subtitle
     * covers 8–14.
     */
    private SpannableString buildTaxTitle(String name, String value)
    {
        int startTitle = 0;
        int endTitle = name.length();
        int startSubtitle = name.length() + 1;
        int endSubtitle = startSubtitle + value.length();

        SpannableString spannable = new SpannableString(name.toUpperCase() + "\n" + value);
        spannable.setSpan(new TextAppearanceSpan(getActivity(), R.style.styleTitleTax), startTitle, endTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(getActivity(), R.style.styleSubtitleTax), startSubtitle, endSubtitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Only the section number is stored here. onCreateView also reads AppUtils.keyOrderFlag from
     * these arguments, and that flag is false when absent, so a caller that wants an editable
     * order must add it.
     */
    public static OrderFragment newInstance(int sectionNumber)
    {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    TextViewPlus subtotalLabel, taxLabel;
    TextViewPlus subtotalPrice;

    TextViewPlus taxPrice;

    TextViewPlus totalPrice;
    TextViewPlus noOrderText;

    LinearLayout buttonLayout;
    ButtonPlus checkoutButton;
    ButtonPlus redeemEcoinButton;
    ButtonPlus addMoreButton;

    ButtonPlus cityButton;
    CityModel selectedCity;
    Dialog cityDialog;
    ListView cityList;
    DeliveryOptionAdapter cityAdapter;

    EnhancedExpandableListView orderList;
    OrderAdapter orderAdapter;

    /**
     * Item total minus redeemed ecoins, as recomputed by updateTotals; tax is charged on this
     * amount.
     */
    long subtotal;

    ArrayList cities;

    /**
     * Read from the arguments in onCreateView. True allows swipe-to-delete, shows the button row
     * and the add-more button, and enables the city button.
     */
    boolean editable;

    public OrderFragment()
    {
    }

    /**
     * Shows the button row and the add-more button only for an editable order. Runs once in
     * onCreateView and again from refreshOrder on every resume.
     */
    private void initBaseState()
    {
        if (!editable)
        {
        }
        if (editable)
        {
            buttonLayout.setVisibility(View.VISIBLE);
            addMoreButton.setVisibility(View.VISIBLE);
        }
        else
        {
            buttonLayout.setVisibility(View.GONE);
            addMoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * The position comes from the city dialog, which lists this same cities list. With no cities
     * loaded, a blank CityModel is used instead and its id is still saved as the user's city
     * preference. Totals are recomputed because the tax percentage belongs to the city.
     */
    void selectCity(int position)
    {
        if (cities.size() > 0)
        {
            selectedCity = (CityModel) cities.get(position);
        }
        else
        {
            selectedCity = new CityModel();
        }
        cityButton.setText(selectedCity.name);
        AppUtils.savePreference(getActivity(), ApiClient.prefUserCityId, selectedCity.id);
        updateTotals();
    }

    private void setupCityDialog()
    {
        cityDialog = createDialog(getString(R.string.dialog_title_city));
        cityList = (ListView) cityDialog.findViewById(R.id.dialogList);
        cityList.setAdapter(cityAdapter);

        cityButton.setOnClickListener(new CityButtonClickListener(this));

        cityList.setOnItemClickListener(new CityItemClickListener(this));

        // A positive saved id reloads that city from the database and shows its name. Otherwise
        // the selection made in onCreateView stays.
        int selectedCityId = AppUtils.getIntPreference(getActivity(), ApiClient.prefUserCityId);
        if (selectedCityId > 0)
        {
            selectedCity = databaseHelper.getDeliveryCity(selectedCityId);
            cityButton.setText(selectedCity.name);
        }
    }

    private void setupOrderList()
    {
        // A swipe toward the end edge removes a group through OrderSwipeListener. A single undo
        // popup can then restore it through the OrderRemoveAction that the listener returns.
        orderList.setDismissCallback(new OrderSwipeListener(this));
        orderList.setSwipingLayout(R.id.swiping_layout);
        orderList.setUndoStyle(UndoStyle.SINGLE_POPUP);
        orderList.setUndoHideDelay(1);
        orderList.enableSwipeToDismiss();
        orderList.setSwipeDirection(SwipeDirection.END);
    }

    /**
     * Derives the subtotal, tax and total, publishes them to MainActivity's static order fields
     * and fills the footer and total label. selectedCity must already be set, which onCreateView
     * does in both of its branches. Integer arithmetic truncates the tax. Item total 1000 with 50
     * ecoins redeemed gives a subtotal of 950; at 16% the tax is 950 × 16 / 100 = 152, for a total
     * of 1102. A subtotal of 999 gives a tax of 15984 / 100 = 159.
     */
    final void updateTotals()
    {
        subtotal = OrderAdapter.totalPrice - MainActivity.redeemedEcoins;
        long taxAmount = subtotal * selectedCity.percentage / 100;
        MainActivity.orderTax = taxAmount;
        MainActivity.orderSubtotal = subtotal;
        MainActivity.orderTotal = subtotal + taxAmount;
        // When ecoins are redeemed, each column gets a second line for the deduction, such as
        // "1000" over "-50", built by plain string concatenation.
        if (MainActivity.redeemedEcoins > 0)
        {
            subtotalLabel.setText(getString(R.string.text_subtotal) + "\n" + getString(R.string.text_redeemed_ecoins));
            subtotalPrice.setText(OrderAdapter.totalPrice + "\n-" + MainActivity.redeemedEcoins);
        }
        else
        {
            subtotalLabel.setText(getString(R.string.text_subtotal));
            subtotalPrice.setText(NumberFormat.getInstance().format(OrderAdapter.totalPrice));
        }

        // $PRICE$ in the resource string is replaced by the formatted taxable subtotal. The title
        // then appends the city percentage and a "%" sign.
        String taxNote = getString(R.string.text_tax_applied_on).replace("$PRICE$", NumberFormat.getInstance().format(subtotal));
        taxLabel.setText(buildTaxTitle(getString(R.string.text_govt_tax) + selectedCity.percentage + "%", taxNote));
        taxPrice.setText(NumberFormat.getInstance().format(taxAmount));
        totalPrice.setText("Rs. " + NumberFormat.getInstance().format(MainActivity.orderTotal));
    }

    /**
     * Runs on every resume, so fresh listener instances replace the old ones and the redeem
     * button's state follows the current login state.
     */
    private void setupButtons()
    {
        addMoreButton.setOnClickListener(new AddMoreClickListener(this));
        // Redeeming ecoins needs a logged-in user.
        redeemEcoinButton.setEnabled(!isLoginRequired());
        redeemEcoinButton.setOnClickListener(new RedeemClickListener(this));

        checkoutButton.setOnClickListener(new CheckoutClickListener(this));
    }

    private void refreshOrder()
    {
        // A new adapter over the shared cart list on each resume picks up items added on other
        // screens.
        orderAdapter = new OrderAdapter(getActivity(), MainActivity.cartItems);
        orderList.setAdapter(orderAdapter);
        updateTotals();
        setupButtons();
        if (editable)
        {
            setupOrderList();
        }
        initBaseState();
        // The city can only be changed on an editable order.
        cityButton.setEnabled(editable);
        updateEmptyView();
    }

    /**
     * Shows the no-order text only when the cart is empty, then refreshes MainActivity's cart
     * badge. Called after every swipe removal, undo and refresh.
     */
    final void updateEmptyView()
    {
        int visibility = View.VISIBLE;
        if (MainActivity.cartItems.size() == 0)
        {
            visibility = View.VISIBLE;
        }
        else if (MainActivity.cartItems.size() != 0)
        {
            visibility = View.INVISIBLE;
        }
        noOrderText.setVisibility(visibility);

        MainActivity.instance.updateCartBadge();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Bundle.getBoolean gives false when the flag is absent.
        editable = getArguments().getBoolean(AppUtils.keyOrderFlag);
        View view = inflater.inflate(R.layout.fragment_myorder, container, false);

        cityButton = (ButtonPlus) view.findViewById(R.id.cityDialog);

        orderList = (EnhancedExpandableListView) view.findViewById(R.id.listOfOrders);
        totalPrice = (TextViewPlus) view.findViewById(R.id.priceRsTotal);
        noOrderText = (TextViewPlus) view.findViewById(R.id.noOrderTextView);

        buttonLayout = (LinearLayout) view.findViewById(R.id.btnLayout);
        checkoutButton = (ButtonPlus) buttonLayout.findViewById(R.id.checkOutButton);
        redeemEcoinButton = (ButtonPlus) buttonLayout.findViewById(R.id.redeemEcoinBtn);
        // Stays disabled until setupButtons, run from onResume, decides from isLoginRequired.
        redeemEcoinButton.setEnabled(false);

        addMoreButton = (ButtonPlus) view.findViewById(R.id.addMoreButton);

        // Applies the button visibility now, before the first resume.
        initBaseState();

        // The footer is added here, before refreshOrder first sets an adapter, and it scrolls with
        // the list as its last row.
        View orderFooter = inflater.inflate(R.layout.orderlist_footer, null);
        subtotalLabel = (TextViewPlus) orderFooter.findViewById(R.id.subtotalTextView);
        subtotalPrice = (TextViewPlus) orderFooter.findViewById(R.id.priceRsSubtotal);
        taxLabel = (TextViewPlus) orderFooter.findViewById(R.id.govtTax);
        taxPrice = (TextViewPlus) orderFooter.findViewById(R.id.priceRsGovtTax);
        orderList.addFooterView(orderFooter);

        // A positive saved id selects that stored city. Otherwise a blank CityModel keeps
        // updateTotals working, and the button shows the placeholder text that
        // CheckoutClickListener checks for.
        int savedCityId = AppUtils.getIntPreference(getActivity(), ApiClient.prefUserCityId);
        cities = databaseHelper.getDeliveryCities();
        if (savedCityId > 0)
        {
            this.selectedCity = databaseHelper.getDeliveryCity(savedCityId);
            cityButton.setText(this.selectedCity.name);
        }
        else
        {
            this.selectedCity = new CityModel();
            cityButton.setText("Select city");
        }

        cityAdapter = new DeliveryOptionAdapter(getActivity().getApplicationContext(), cities);

        setupCityDialog();

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A read-only order view empties the shared cart when it pauses, so later screens that
        // read MainActivity.cartItems find nothing.
        if (!editable)
        {
            MainActivity.cartItems.clear();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Logs the cartChanged flag, then rebuilds the list, totals and buttons from the current
        // cart.
        AppUtils.log("cartLock " + MainActivity.cartChanged);
        refreshOrder();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        MainActivity.instance.trackScreen("My Order Screen");
    }

}
