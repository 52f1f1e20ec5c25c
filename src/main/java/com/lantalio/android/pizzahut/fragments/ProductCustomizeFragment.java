/*
 * Shows a swipeable pager of products and a sliding-up popup for customizing the chosen product
 * before it becomes a cart item. showProduct fills the header for the visible page and builds the
 * price tables priceList and priceByKey. showPopup re-inflates the popup header and footer, then
 * sets up crust and size buttons, two-option buttons or flavour buttons according to the product's
 * category, and puts the extras list in place. Crust, size and extra choices update the per-unit
 * currentPrice, and updatePriceText multiplies it by quantity. createOrderItem reads this shared
 * state, including the displayed total, to build a CartItem.
 */
package com.lantalio.android.pizzahut.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantalio.android.pizzahut.ExtrasListener;
import com.lantalio.android.pizzahut.activity.SelectPizzaTypeActivity;
import com.lantalio.android.pizzahut.adapter.ExtrasPopupAdapter;
import com.lantalio.android.pizzahut.adapter.ProductPagerAdapter;
import com.lantalio.android.pizzahut.database.model.CartItem;
import com.lantalio.android.pizzahut.database.model.Product;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.lantalio.android.pizzahut.utility.custom_views.CheckBoxPlus;
import com.lantalio.android.pizzahut.utility.custom_views.HorizontalNumberPicker;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.viewpagerindicator.CirclePageIndicator;

import info.hoang8f.android.segmented.SegmentedButton;
import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The fragment is its own page-change listener for the pager and receives extra-checkbox callbacks
 * through onExtraCheckedChanged; the click and checked-change handlers it installs are separate
 * classes that each receive this fragment.
 */
public class ProductCustomizeFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, ExtrasListener {
    // Adapter
    protected ExtrasPopupAdapter toppingAdapter = null;
    /**
     * Inflated again on every setupPopupList call; the old views are first detached from the list
     * so headers and footers don't pile up.
     */
    protected View headerView, footerView;
    protected TextViewPlus productName, productDesc, defaultProductTax,
            defaultProductPrice;
    public ButtonPlus selectButton;
    protected ButtonPlus addToOrderButton;
    // ImageView
    protected ImageButton favButton;
    // RadioGroup
    protected SegmentedGroup crustGroup, sizeGroup, nonPizzaGroup;
    // RadioButton
    protected SegmentedButton crustButton1, crustButton2, crustButton3,
            crustButton4;
    protected SegmentedButton sizeButton1, sizeButton2, sizeButton3;
    protected SegmentedButton nonPizzaButton1, nonPizzaButton2;
    protected LinearLayout dealsPizzaTypeLayout;
    protected TextViewPlus totalPriceText;
    protected TextViewPlus quantityText;
    protected ButtonPlus plusButton, minusButton, pizzaTypeButton1,
            pizzaTypeButton2, pizzaTypeButton3;
    protected CheckBoxPlus addExtraCheckBox;
    protected RelativeLayout topFrame;
    /**
     * Set to a different value by each popup setup path (320, 234, 375, 230 or 800) depending on
     * which controls the product needs.
     */
    protected int popupHeight;
    protected ImageView blurredImage;
    protected FrameLayout menuFrameLayout;
    protected LinearLayout dragView;
    protected TextViewPlus headlineText;
    protected ListView popUpListView;
    // SlidingLayout
    protected SlidingUpPanelLayout slidingPanel;
    // View
    protected View rootView;
    // Pager
    protected ViewPager viewPager;
    protected ProductPagerAdapter pagerAdapter;
    protected CirclePageIndicator pageIndicator;
    /**
     * Unit price of the current selection, base price plus checked extras; updatePriceText
     * multiplies it by quantity, and the non-pizza branch of createOrderItem compares it to stored
     * prices.
     */
    protected long currentPrice = 0;
    protected long addExtraPrice = 0;
    int yellowColor;
    int lightGreyColor;
    /**
     * Read from the quantity view's text in setupQuantityPicker, so it restarts from the freshly
     * inflated layout's value on each popup.
     */
    int quantity;
    /**
     * Assigned only in the pizza branch of createOrderItem and then written after each topping id
     * in the toppings string.
     */
    String selectedSize;
    // Integer
    protected int crustIndex;
    /**
     * Value 2 selects large extra prices in calculateExtrasPrice and onExtraCheckedChanged; any
     * other value uses regular prices.
     */
    protected int sizeIndex;
    // Price
    protected ArrayList priceList = new ArrayList();
    /**
     * Maps "Crust_Size" keys to prices; crust and size lookups find keys by building that string
     * or by substring matching.
     */
    protected HashMap priceByKey = new HashMap();
    // Sizes
    String[] sizeNames;
    // Crust
    String[] crustNames;
    // Data
    public Product product;
    protected ArrayList extraList, productList;
    /**
     * The three size suffixes are joined to a crust name with "_" to form priceByKey keys, e.g.
     * "Pan" gives "Pan_Large".
     */
    private final String personalSize = "Personal";
    private final String regularSize = "Regular";
    private final String largeSize = "Large";
    /**
     * Ids of checked extras kept as strings; they are added and removed in onExtraCheckedChanged
     * and cleared by showPopup and by createOrderItem once used.
     */
    protected ArrayList selectedToppingIds = new ArrayList();

    /**
     * Builds a two-line uppercase label with separate text styles. The subtitle span starts one
     * character after the title to skip the newline: "Pan" and "Pizza" give "PAN\nPIZZA", with the
     * title styled over 0–3 and the subtitle over 4–9.
     */
    private SpannableString buildSizeTitle(String title, String subtitle) {
        int end = title.length() + 1;
        String merge = title.toUpperCase() + "\n" + subtitle.toUpperCase();
        SpannableString ss = new SpannableString(merge);
        ss.setSpan(new TextAppearanceSpan(getActivity(),
                        R.style.styleTitle), 0,
                title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new TextAppearanceSpan(getActivity(), R.style.styleSubtitle),
                end, end + subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;

    }

    /**
     * Must run before any crust selection, because selectCrust and updateCrustButtons index into
     * crustNames.
     */
    private void initSizeAndCrust() {
        sizeNames = getResources().getStringArray(R.array.array_title_pizza_size);
        crustNames = getResources().getStringArray(
                R.array.array_title_pizza_crust);
        crustIndex = 0;
        sizeIndex = 0;
        nonPizzaGroup.setVisibility(View.GONE);

    }

    /**
     * The index is 1-based and goes back to openPizzaTypeActivity so the result can be matched to
     * this button.
     */
    private void bindPizzaTypeClick(ButtonPlus button, int index) {
        button.setOnClickListener(new PizzaTypeClickListener(this, button, index));
    }

    /**
     * Request code 100 and the INDEX extra are what onActivityResult checks to decide which
     * flavour button to relabel.
     */
    void openPizzaTypeActivity(String flavourName, int index) {
        Intent intent = new Intent(getActivity(),
                SelectPizzaTypeActivity.class);
        intent.putExtra("TAG", flavourName);
        intent.putExtra("INDEX", index);
        startActivityForResult(intent, 100);
    }

    /**
     * Sums the price of every key in the adapter's extrasMap. The topping id is the second
     * "_"-separated token, so a key like "x_12" gives id 12. The large price is used when
     * sizeIndex is 2 and the regular price otherwise. The method returns 0 while toppingAdapter is
     * null, which showPopup relies on while the crust and size buttons are set up.
     */
    long calculateExtrasPrice() {
        long price = 0;
        if (toppingAdapter == null) {
            return 0;
        }
        for (Map.Entry<String, Boolean> entry : toppingAdapter.extrasMap
                .entrySet()) {
            String key = entry.getKey();
            String[] tokens = key.split("_");
            int toppingId = Integer.parseInt(tokens[1]);
            if (sizeIndex == 2) {
                price += databaseHelper.getExtraLargePrice(toppingId);
            } else {
                price += databaseHelper.getExtraRegularPrice(toppingId);
            }

        }
        return price;
    }

    /**
     * For example, currentPrice 850 and quantity 3 show "Rs. 2550". createOrderItem parses the
     * total back with substring(4), so the four-character "Rs. " prefix has to stay exactly as it
     * is.
     */
    final void updatePriceText() {
        long total = currentPrice * quantity;
        totalPriceText.setText("Rs. " + total);
    }

    /**
     * Name and timing share one line, separated by a space. When timing is empty, as
     * getTimeRangeText returns for products with no hours, the subtitle span is empty: "Deal"
     * gives "DEAL " with a span of 5–5.
     */
    private SpannableString buildProductTitle(String name, String timing) {
        int end = name.length() + 1;
        String merge = name.toUpperCase() + " " + timing.toUpperCase();
        SpannableString ss = new SpannableString(merge);
        ss.setSpan(new TextAppearanceSpan(getActivity(),
                        R.style.styleTitleProductName), 0,
                name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new TextAppearanceSpan(getActivity(), R.style.styleSubtitleProductName),
                end, end + timing.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    // Helper method that returns pizza type names selected (used for cart item name)
    private String getPizzaTypeNames() {
        // Joins the labels of the first one, two or three flavour buttons with commas; any other
        // count of pizza types returns an empty string.
        String name = "";
        if (product.pizzaTypes.length == 1) {
            name = name + pizzaTypeButton1.getText().toString();
        } else if (product.pizzaTypes.length == 2) {
            name = pizzaTypeButton1.getText().toString() + "," + pizzaTypeButton2.getText().toString();

        } else if (product.pizzaTypes.length == 3) {
            name = pizzaTypeButton1.getText().toString() + "," + pizzaTypeButton2.getText().toString() + "," + pizzaTypeButton3.getText().toString();
        }

        return name;

    }

    // Helper method that returns true if user has selected all pizza types
    final boolean hasAllPizzaTypes() {
        // A button counts as filled once its label contains ':', which onActivityResult adds in
        // the form "Type: Name". The unchosen template text therefore must not contain ':'. With
        // more than three types, counter stays 0 and the method returns false.
        boolean isFilled;
        int counter = 0;
        if (product.pizzaTypes.length == 1) {
            if (pizzaTypeButton1.getText().toString().contains(":"))
                counter++;
        } else if (product.pizzaTypes.length == 2) {
            if (pizzaTypeButton1.getText().toString().contains(":"))
                counter++;
            if (pizzaTypeButton2.getText().toString().contains(":"))
                counter++;
        } else if (product.pizzaTypes.length == 3) {
            if (pizzaTypeButton1.getText().toString().contains(":"))
                counter++;
            if (pizzaTypeButton2.getText().toString().contains(":"))
                counter++;
            if (pizzaTypeButton3.getText().toString().contains(":"))
                counter++;
        }
        if (counter != product.pizzaTypes.length) {
            isFilled = false;
        } else {
            isFilled = true;
        }
        return isFilled;
    }

    protected void setFavoriteIcon(boolean isFav) {
        int drawable = R.drawable.product_unselected_fav_btn;
        if (isFav) {
            drawable = R.drawable.product_selected_fav_btn;
        }
        favButton.setImageResource(drawable);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size and leaves the input untouched. A
     * RenderScript context is created and destroyed on every call. Radius 25 is the largest value
     * ScriptIntrinsicBlur accepts.
     */
    public Bitmap blurBitmap(Bitmap bmp) {
        //Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(getActivity());
        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bmp);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
        //Set the radius of the blur
        blurScript.setRadius(25.f);
        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);
        //After finishing everything, we destroy the Renderscript.
        rs.destroy();
        return outBitmap;
    }

    /**
     * The sum is positive when at least one of the hours is positive; then both hours are
     * formatted. For example, 18 and 2 give "[6 PM-2 AM]". Any result containing "12 AM", such as
     * start 0 and end 6 giving "[12 AM-6 AM]", is replaced with the fixed "[After 12 AM only]".
     */
    private String getTimeRangeText() {
        String timeStr = "";
        int totalTime = product.startTime + product.endTime;
        if (totalTime > 0) {
            timeStr = "["
                    + formatTime(product.startTime, 0) + "-"
                    + formatTime(product.endTime, 0) + "]";
        }
        if (timeStr.contains("12 AM"))
            timeStr = "[After 12 AM only]";
        return timeStr;
    }

    /**
     * Appends " name," for each key in extrasMap to the text_toppings prefix and trims the final
     * comma. If nothing was appended, text_no_toppings is returned instead. Unlike
     * calculateExtrasPrice, this has no null check, so it needs the adapter built in showPopup.
     * createOrderItem splits the result on "\nToppings: ", so it depends on this prefix text.
     */
    private String getToppingsText() {
        String toppings = getString(R.string.text_toppings);
        for (Map.Entry<String, Boolean> entry : toppingAdapter.extrasMap
                .entrySet()) {
            String key = entry.getKey();
            String[] tokens = key.split("_");
            int id = Integer.parseInt(tokens[1]);
            toppings = toppings + " " + databaseHelper.getExtraName(id) + ",";
        }

        if (toppings.equalsIgnoreCase(getString(R.string.text_toppings))) {
            toppings = getString(R.string.text_no_toppings);
        } else {
            // remove last character
            toppings = toppings.substring(0, toppings.length() - 1);
        }

        return toppings;
    }

    // Building the Order Item for shopping cart
    final CartItem createOrderItem() {
        String name = "";

        CartItem orderItem = new CartItem();
        orderItem.productId = product.id;
        orderItem.itemType = AppUtils.itemType;

        // The detail becomes "Size, Crust", e.g. "Large, Pan", taken from the current indices into
        // the resource arrays.
        if (product.categoryId == 999) { // if it is pizza
            selectedSize = sizeNames[sizeIndex];
            name = sizeNames[sizeIndex] + ", " + crustNames[crustIndex];
            // Index 1 is the topping list that follows the marker. The tokens keep their leading
            // space from getToppingsText, which is why the comparison below is against " Cheese".
            String[] splitToppingsAndCheeseText = getToppingsText().split("\nToppings: ");
            String toppings[] = splitToppingsAndCheeseText[1].split(",");
            for (int i = 0; i < toppings.length; i++) {
                if (toppings[i].equals(" Cheese")) {
                    name = name + " With Extra Cheese";
                }
            }
            orderItem.dealDetails = "";
            orderItem.dealExtras = "";
            orderItem.name = product.name;

        } else if (product.categoryId == 99999) { // if it is a deal
            name = "Small";
            orderItem.dealDetails = product.dealDetails;
            orderItem.dealExtras = product.dealExtras;
            orderItem.name = product.name;

            orderItem.name = getPizzaTypeNames() + " , Pepsi";
        } else {
            // With no two-option prices, detail is the crust and size names joined with no
            // separator.
            if (product.nonPizzaPriceSmall == 0 && product.nonPizzaPriceLarge == 0) {
                name = crustNames[crustIndex] + sizeNames[sizeIndex];
                orderItem.dealDetails = "";
                orderItem.dealExtras = "";
                orderItem.name = product.name;

            } else {
                // Small or Large is chosen by exact equality of currentPrice with the stored
                // price; if neither matches, detail stays empty.
                if (product.nonPizzaPriceSmall != 0 && currentPrice == product.nonPizzaPriceSmall) {
                    name = "Small";
                } else if (product.nonPizzaPriceLarge != 0 && currentPrice == product.nonPizzaPriceLarge) {
                    name = "Large";
                }
                orderItem.dealDetails = "";
                orderItem.dealExtras = "";
                orderItem.name = product.name;
            }

        }
        // The deals' salad box is the same check box; only the cheese one notes extra cheese.
        if (addExtraCheckBox.isChecked() && !addExtraCheckBox.getText().toString().equalsIgnoreCase(getString(R.string.checkbox_text_add_salad))) {
            orderItem.name = orderItem.name + getString(R.string.text_with_extra_cheese);
        }
        orderItem.detail = name;
        // Builds "id:size" pairs joined by commas; ids "4" and "9" with size "Large" give
        // "4:Large,9:Large".
        if (selectedToppingIds.size() > 0) {
            String toppingsText = null;
            for (int i = 0; i < selectedToppingIds.size(); i++) {
                if (i == 0) {
                    toppingsText = selectedToppingIds.get(i) + ":" + selectedSize;
                } else {
                    toppingsText = toppingsText + "," + selectedToppingIds.get(i) + ":" + selectedSize;
                }



            }

            orderItem.toppings = toppingsText;
            // Clearing the list here prevents the same toppings from being attached to the next
            // item created from this popup.
            selectedToppingIds = new ArrayList();
        } else {
            orderItem.toppings = "";
        }
        // Stores the displayed total, unit price times quantity, rather than the unit price: "Rs.
        // 2550" gives 2550.
        orderItem.price = Long.parseLong(totalPriceText
                .getText().toString().substring(4));
        orderItem.quantity = quantity;
        return orderItem;
    }

    /**
     * toppingAdapter is set to null before the header controls are built. This makes
     * calculateExtrasPrice return 0 while setupSizeAndCrust selects the default crust and size.
     * setupPopupList has to run first, because it inflates the header whose views are looked up
     * next and creates totalPriceText and quantity, which updatePriceText needs.
     */
    public void showPopup() {
        popupHeight = 320;
        toppingAdapter = null;
        selectedToppingIds = new ArrayList();
        setupPopupList();
        sizeGroup = (SegmentedGroup) headerView
                .findViewById(R.id.segmentSize);
        crustGroup = (SegmentedGroup) headerView
                .findViewById(R.id.segmentCrust);
        nonPizzaGroup = (SegmentedGroup) headerView
                .findViewById(R.id.segmentNonPizza);
        dealsPizzaTypeLayout = (LinearLayout) headerView
                .findViewById(R.id.dealsPizzaType);

        // itemType becomes 1 for deals and 0 otherwise; the pizza branch below overrides it to 2.
        if (product.categoryId == 99999) {
            AppUtils.itemType = 1;
        } else {
            AppUtils.itemType = 0;
        }
        if (product.categoryId == 999) {
            headlineText.setVisibility(View.VISIBLE);
            product.extraCheckBoxText = "";
            nonPizzaGroup.setVisibility(View.GONE);
            setupSizeAndCrust();
            AppUtils.itemType = 2;
        } else if (product.categoryId == 99999 || product.extraCheckBoxText.length() <= 0) {
            addExtraPrice = 0;
            if (product.nonPizzaPriceSmall > 0 && product.nonPizzaPriceLarge > 0) {
                setupNonPizzaButtons();
            } else {
                sizeGroup.setVisibility(View.GONE);
                crustGroup.setVisibility(View.GONE);
                nonPizzaGroup.setVisibility(View.GONE);
            }
        } else {
            setupSizeAndCrust();
            headlineText.setVisibility(View.INVISIBLE);
        }

        // Flavour buttons appear only for products that list pizza types; otherwise their whole
        // row is hidden.
        if (product.pizzaTypes.length > 0) {
            bindPizzaTypeButtons();
        } else {
            dealsPizzaTypeLayout.setVisibility(View.GONE);
        }
        addExtraCheckBox.setText(product.extraCheckBoxText,
                TextView.BufferType.SPANNABLE);
        ArrayList extraGroups = databaseHelper.getExtraGroups();

        // The adapter is given the category and every extra group, and it reports checkbox changes
        // back through this fragment's onExtraCheckedChanged.
        toppingAdapter = new ExtrasPopupAdapter(
                getActivity(), product.categoryId, extraGroups, this);

        // Setup the ListView
        popUpListView.setAdapter(toppingAdapter);

        slidingPanel.setVisibility(View.VISIBLE);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        showBlurredBackground();
    }

    /**
     * The caller guarantees at least one pizza type. Each button's tag is its type name, and its
     * label is the flavour template with "$INDEX$" replaced by that name. The 1–3 indexes passed
     * to the click listeners match the cases in onActivityResult.
     */
    protected void bindPizzaTypeButtons() {
        String flavourText = getString(R.string.text_select_your_pizza_flavour);
        pizzaTypeButton1 = (ButtonPlus) dealsPizzaTypeLayout.findViewById(R.id.dealsPizzaType1);
        pizzaTypeButton2 = (ButtonPlus) dealsPizzaTypeLayout.findViewById(R.id.dealsPizzaType2);
        pizzaTypeButton3 = (ButtonPlus) dealsPizzaTypeLayout.findViewById(R.id.dealsPizzaType3);
        pizzaTypeButton1.setTag(product.pizzaTypes[0]);
        pizzaTypeButton1.setText(flavourText.replace("$INDEX$", pizzaTypeButton1.getTag().toString()));
        bindPizzaTypeClick(pizzaTypeButton1, 1);
        if (product.pizzaTypes.length == 1) {
            popupHeight = 234;
            pizzaTypeButton2.setVisibility(View.GONE);
            pizzaTypeButton3.setVisibility(View.GONE);
        } else if (product.pizzaTypes.length == 2) {
            popupHeight = 320;
            pizzaTypeButton2.setTag(product.pizzaTypes[1]);
            pizzaTypeButton2.setText(flavourText.replace("$INDEX$", pizzaTypeButton2.getTag().toString()));
            bindPizzaTypeClick(pizzaTypeButton2, 2);
            pizzaTypeButton3.setVisibility(View.GONE);
        } else if (product.pizzaTypes.length == 3) {
            popupHeight = 375;
            pizzaTypeButton2.setTag(product.pizzaTypes[1]);
            pizzaTypeButton2.setText(flavourText.replace("$INDEX$", pizzaTypeButton2.getTag().toString()));
            pizzaTypeButton3.setTag(product.pizzaTypes[2]);
            pizzaTypeButton3.setText(flavourText.replace("$INDEX$", pizzaTypeButton3.getTag().toString()));
            bindPizzaTypeClick(pizzaTypeButton2, 2);
            bindPizzaTypeClick(pizzaTypeButton3, 3);
        }
    }

    /**
     * Hides the crust and size rows, labels the two buttons with the product's prefixes, and
     * checks the first button by default before the change listener is attached.
     */
    private void setupNonPizzaButtons() {
        popupHeight = 230;
        crustGroup.setVisibility(View.GONE);
        sizeGroup.setVisibility(View.GONE);
        nonPizzaButton1 = (SegmentedButton) nonPizzaGroup
                .findViewById(R.id.nonPizza1Btn);
        nonPizzaButton2 = (SegmentedButton) nonPizzaGroup
                .findViewById(R.id.nonPizza2Btn);
        nonPizzaButton1.setText(product.nonPizzaPrefixSmall);
        nonPizzaButton2.setText(product.nonPizzaPrefixLarge);
        nonPizzaButton1.setChecked(true);
        nonPizzaGroup
                .setOnCheckedChangeListener(new NonPizzaCheckedListener(this));
    }

    /**
     * Falls back to an empty Product when productList is empty. Both price structures are cleared
     * and refilled so that no prices carry over from the previously shown page.
     */
    protected void showProduct(int page) {
        product = new Product();
        if (productList.size() > 0) {
            product = (Product) productList.get(page);
        }

        productName.setText(buildProductTitle(product.name, getTimeRangeText()));
        productDesc.setText(product.description);
        setFavoriteIcon(product.isFavorite);

        priceByKey.clear();
        priceList.clear();

        if (product.nonPizzaPriceSmall > 0)
            priceList.add(product.nonPizzaPriceSmall);
        if (product.nonPizzaPriceLarge > 0)
            priceList.add(product.nonPizzaPriceLarge);
        if (product.pricePanLarge > 0)
            priceList.add(product.pricePanLarge);
        if (product.pricePanPersonal > 0)
            priceList.add(product.pricePanPersonal);
        if (product.pricePanRegular > 0)
            priceList.add(product.pricePanRegular);
        if (product.priceSeekhLarge > 0)
            priceList.add(product.priceSeekhLarge);
        if (product.priceStuffedLarge > 0)
            priceList.add(product.priceStuffedLarge);
        if (product.priceThinLarge > 0)
            priceList.add(product.priceThinLarge);
        if (product.priceThinRegular > 0)
            priceList.add(product.priceThinRegular);

        // Sorting ascending puts the cheapest price at index 0, which becomes the header price and
        // the initial currentPrice.
        Collections.sort(priceList);
        if (product.nonPizzaPriceSmall > 0)
            priceByKey.put("NonPizza_Small", product.nonPizzaPriceSmall);
        if (product.nonPizzaPriceLarge > 0)
            priceByKey.put("NonPizza_Large", product.nonPizzaPriceLarge);

        if (product.pricePanLarge > 0)
            priceByKey.put("Pan_Large", product.pricePanLarge);
        if (product.pricePanPersonal > 0)
            priceByKey.put("Pan_Personal", product.pricePanPersonal);
        if (product.pricePanRegular > 0)
            priceByKey.put("Pan_Regular", product.pricePanRegular);
        // Crusts are matched with contains, so any crust name that is a substring of another key
        // also matches it; for example, "Stuffed" is contained in "Stuffed Crust_Large".
        if (product.priceSeekhLarge > 0)
            priceByKey.put("Stuffed Crust_Large", product.priceSeekhLarge);
        if (product.priceStuffedLarge > 0)
            priceByKey.put("Stuffed_Large", product.priceStuffedLarge);
        if (product.priceThinLarge > 0)
            priceByKey.put("Thin_Large", product.priceThinLarge);
        if (product.priceThinRegular > 0)
            priceByKey.put("Thin_Regular", product.priceThinRegular);

        int selectBtnBG;
        boolean buttonState = true;
        int textColor;
        String buttonText = getString(R.string.button_only_dine_in);


        // Products not available for order get a disabled grey button that keeps the dine-in-only
        // text set above.
        if (product.availableForOrder > 0) {
            selectBtnBG = R.drawable.selector_yellow_button;
            textColor = R.color.white;
            buttonState = true;
            buttonText = getString(R.string.button_order);
        } else {
            selectBtnBG = R.drawable.selector_disable_grey_button;
            textColor = R.color.disable_light_grey;
            buttonState = false;

        }

        selectButton.setBackgroundResource(selectBtnBG);
        selectButton.setTextColor(getResources().getColor(textColor));
        selectButton.setEnabled(buttonState);
        selectButton.setText(buttonText);

        topFrame = (RelativeLayout) getView()
                .findViewById(R.id.topFrame);

        // Without any positive price, the product details are hidden and the noFavImage button, if
        // the layout has one, is shown in their place; the favourite and order listeners are only
        // set when prices exist.
        if (priceList.size() > 0) {
            setViewsVisibility(View.VISIBLE);
            topFrame.setBackgroundResource(R.color.black);
            defaultProductPrice.setText("Rs. " + priceList.get(0));
            currentPrice = (long) priceList.get(0);
            favButton.setOnClickListener(new FavoriteClickListener(this));

            selectButton.setOnClickListener(new CustomizeClickListener(this));
        } else {
            setViewsVisibility(View.INVISIBLE);
            ButtonPlus noFavImage = (ButtonPlus) topFrame
                    .findViewById(R.id.noFavImage);
            if (noFavImage != null) {
                noFavImage.setVisibility(View.VISIBLE);
                noFavImage.setOnClickListener(new MenuClickListener(this));
            }
            topFrame.setBackgroundResource(R.color.bg_nofav);
        }
    }

    /**
     * Enables each size whose "crust_size" key exists. It then checks the first enabled size in
     * the order personal, regular, large, and sets currentPrice to that base price plus the
     * extras. For example, with only Pan_Regular at 800 and Pan_Large at 1200 and no extras,
     * Regular is checked and currentPrice becomes 800. If no size is enabled, currentPrice is left
     * unchanged.
     */
    protected void updateSizeButtons(String crust) {
        ArrayList keys = findPriceKeys(crust);
        sizeButton1.setEnabled(keys.contains(crust + "_" + personalSize));
        sizeButton2.setEnabled(keys.contains(crust + "_" + regularSize));
        sizeButton3.setEnabled(keys.contains(crust + "_" + largeSize));
        if (sizeButton1.isEnabled()) {
            currentPrice = (long) priceByKey.get(crust + "_"
                    + personalSize) + calculateExtrasPrice();
            sizeButton1.setChecked(true);
        } else if (sizeButton2.isEnabled()) {
            currentPrice = (long) priceByKey.get(crust + "_"
                    + regularSize) + calculateExtrasPrice();
            sizeButton2.setChecked(true);
        } else if (sizeButton3.isEnabled()) {
            currentPrice = (long) priceByKey.get(crust + "_"
                    + largeSize) + calculateExtrasPrice();
            sizeButton3.setChecked(true);
        }

        sizeGroup = (SegmentedGroup) sizeButton1.getParent();
        sizeGroup.updateBackground();
    }

    /**
     * Substring match against every key, so the result can include keys for other crusts whose
     * names contain this one.
     */
    protected ArrayList findPriceKeys(String crust) {
        ArrayList keys = new ArrayList();
        Set<String> sm = priceByKey.keySet();
        for (String key : sm) {
            if (key.contains(crust)) {
                keys.add(key);
            }
        }
        return keys;
    }

    protected void setupQuantityPicker() {
        quantity = Integer.parseInt(quantityText.getText().toString());
        plusButton.setOnClickListener(new IncrementClickListener(this));
        minusButton.setOnClickListener(new DecrementClickListener(this));
    }

    /**
     * priceTitle is looked up fresh each time and skipped when the layout doesn't have it.
     */
    protected void setViewsVisibility(int visibility) {
        favButton.setVisibility(visibility);
        defaultProductPrice.setVisibility(visibility);
        selectButton.setVisibility(visibility);
        productName.setVisibility(visibility);
        productDesc.setVisibility(visibility);
        defaultProductTax.setVisibility(visibility);
        TextViewPlus priceTitle = (TextViewPlus) getView()
                .findViewById(R.id.default_product);
        if (priceTitle != null) {
            priceTitle.setVisibility(visibility);
        }
    }

    /**
     * Order matters here. initSizeAndCrust loads crustNames before selectCrust uses them. All four
     * crust buttons are fetched before updateCrustButtons calls setEnabled on each. selectCrust
     * also calls updatePriceText, so the popup list must already be set up.
     */
    protected void setupSizeAndCrust() {
        popupHeight = 800;
        initSizeAndCrust();
        sizeButton1 = (SegmentedButton) sizeGroup.findViewById(R.id.size1);
        sizeButton1.setText(buildSizeTitle(
                getString(R.string.size_personalpan),
                getString(R.string.serves1)));
        sizeButton2 = (SegmentedButton) sizeGroup.findViewById(R.id.size2);
        sizeButton2.setText(buildSizeTitle(getString(R.string.size_regular),
                getString(R.string.serves2)));
        sizeButton3 = (SegmentedButton) sizeGroup.findViewById(R.id.size3);
        sizeButton3.setText(buildSizeTitle(getString(R.string.size_large),
                getString(R.string.serves3)));
        sizeGroup.setOnCheckedChangeListener(new SizeCheckedListener(this));

        // Setup Crust Buttons
        crustButton1 = (SegmentedButton) crustGroup.findViewById(R.id.crust1);
        crustButton1.setChecked(true);

        crustButton1.setText(buildSizeTitle(
                getString(R.string.crust_title_pan),
                getString(R.string.crust_subtitle_pizza)));
        selectCrust(crustButton1.getId());

        crustButton2 = (SegmentedButton) crustGroup.findViewById(R.id.crust2);
        crustButton2.setText(buildSizeTitle(
                getString(R.string.crust_title_thin),
                getString(R.string.crust_subtitle_crispy)));
        crustButton3 = (SegmentedButton) crustGroup.findViewById(R.id.crust3);
        crustButton3.setText(buildSizeTitle(
                getString(R.string.crust_title_stuffed),
                getString(R.string.crust_subtitle_crispy)));
        crustButton4 = (SegmentedButton) crustGroup.findViewById(R.id.crust4);
        crustButton4.setText(buildSizeTitle(
                getString(R.string.crust_title_stuffedcrust),
                getString(R.string.crust_subtitle_seekhkabab)));
        crustGroup.setOnCheckedChangeListener(new CrustCheckedListener(this));
        updateCrustButtons();
    }

    /**
     * A crust is enabled only when it has a Large price; its other sizes don't count. This needs
     * at least four entries in crustNames.
     */
    protected void updateCrustButtons() {
        ArrayList keys = collectCrustKeys();
        crustButton1.setEnabled(keys.contains(crustNames[0] + "_" + largeSize));
        crustButton2.setEnabled(keys.contains(crustNames[1] + "_" + largeSize));
        crustButton3.setEnabled(keys.contains(crustNames[2] + "_" + largeSize));
        crustButton4.setEnabled(keys.contains(crustNames[3] + "_" + largeSize));
        crustGroup = (SegmentedGroup) crustButton1.getParent();
        crustGroup.updateBackground();
    }

    /**
     * Collects, for every crust name, all keys containing it. A key that matches several names is
     * added once per match, e.g. "Stuffed Crust_Large" once for each crust name it contains.
     */
    protected ArrayList collectCrustKeys() {
        ArrayList keys = new ArrayList();
        int i = 0;
        for (i = 0; i < crustNames.length; i++) {
            Set<String> sm = priceByKey.keySet();
            for (String key : sm) {
                if (key.contains(crustNames[i])) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    // Adds the header and footer views to the ListView
    protected void setupPopupList() {
        // Each call builds new header and footer views, so every field taken from them refers to
        // the current popup. totalPriceText starts at the unit price, before quantity is applied.
        popUpListView = (ListView) slidingPanel
                .findViewById(R.id.popUpListView);

        popUpListView.setOnTouchListener(new TouchInterceptListener(this));
        if (headerView != null)
            popUpListView.removeHeaderView(headerView);
        if (footerView != null)
            popUpListView.removeFooterView(footerView);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        headerView = inflater.inflate(R.layout.popup_list_header, null);
        footerView = inflater.inflate(R.layout.popup_list_footer, null);

        popUpListView.addHeaderView(headerView);
        popUpListView.addFooterView(footerView);

        totalPriceText = (TextViewPlus) headerView
                .findViewById(R.id.popUpTotalPrice);
        totalPriceText.setText("Rs. " + currentPrice);
        addToOrderButton = (ButtonPlus) footerView.findViewById(R.id.addToOrderBtn);
        addExtraCheckBox = (CheckBoxPlus) footerView.findViewById(R.id.checkboxAddExtra);

        HorizontalNumberPicker numberPicker = (HorizontalNumberPicker) headerView.findViewById(R.id.numberPicker);
        plusButton = (ButtonPlus) numberPicker.findViewById(R.id.btnPlus);
        minusButton = (ButtonPlus) numberPicker.findViewById(R.id.btnMinus);
        quantityText = (TextViewPlus) numberPicker.findViewById(R.id.quantity);
        setupQuantityPicker();
        addExtraCheckBox.setOnCheckedChangeListener(new AddExtraCheckedListener(this));
        addToOrderButton.setOnClickListener(new AddToBagClickListener(this));
    }

    /**
     * The panel stays invisible until showPopup makes it visible and expands it.
     */
    protected void setupSlidingPanel() {
        dragView = (LinearLayout) getView().findViewById(R.id.dragView);
        headlineText = (TextViewPlus) dragView.findViewById(R.id.headline);

        slidingPanel = (SlidingUpPanelLayout) getView().findViewById(R.id.slidingPopUp);
        slidingPanel.setVisibility(View.INVISIBLE);
        slidingPanel.setPanelSlideListener(new PanelSlideListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        menuFrameLayout.setDrawingCacheEnabled(true);
        menuFrameLayout.buildDrawingCache();

        // Colors
        yellowColor = ProductCustomizeFragment.this.getActivity().getResources()
                .getColor(R.color.yellow);
        lightGreyColor = ProductCustomizeFragment.this.getActivity().getResources()
                .getColor(R.color.light_grey);

        setupSlidingPanel();
        viewPager = (ViewPager) getView().findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the pizza flavour picker
        if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
            int index = data.getIntExtra("INDEX", 1);
            String selectedTag = data.getStringExtra("NAME");
            switch (index) {
                case 1:
                    pizzaTypeButton1.setText(product.pizzaTypes[0] + ": "
                            + selectedTag);
                    break;
                case 2:
                    pizzaTypeButton2.setText(product.pizzaTypes[1] + ": "
                            + selectedTag);
                    break;
                case 3:
                    pizzaTypeButton3.setText(product.pizzaTypes[2] + ": "
                            + selectedTag);
                    break;
                default:
                    pizzaTypeButton1.setText(product.pizzaTypes[0] + ": "
                            + selectedTag);
                    break;
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds only the main product views; the popup views come later from setupPopupList and
        // setupSlidingPanel.
        rootView = inflater.inflate(R.layout.fragment_parentpager, container,
                false);

        productDesc = (TextViewPlus) rootView.findViewById(R.id.product_desc);
        defaultProductPrice = (TextViewPlus) rootView
                .findViewById(R.id.default_product_price);
        selectButton = (ButtonPlus) rootView.findViewById(R.id.selectBtn);
        productName = (TextViewPlus) rootView.findViewById(R.id.product_name);
        defaultProductTax = (TextViewPlus) rootView
                .findViewById(R.id.default_product_tax);
        favButton = (ImageButton) rootView.findViewById(R.id.favBtn);
        menuFrameLayout = (FrameLayout) rootView
                .findViewById(R.id.menuFrameLayout);
        blurredImage = (ImageView) rootView
                .findViewById(R.id.blurred_image);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Needs productList filled and the views from onActivityCreated. It shows page 0 directly
     * because no scroll callback has fired yet.
     */
    protected void setupPager() {
        pagerAdapter = new ProductPagerAdapter(
                ProductCustomizeFragment.this.getActivity().getApplication(), productList);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(ProductCustomizeFragment.this);
        showProduct(0);
    }

    /**
     * The blurred path runs only above API 16, where RenderScript's blur intrinsic is available;
     * older devices show the unblurred snapshot. The image then fades to 0.9 alpha over 400 ms,
     * and hideBlurredBackground fades it back to 0.
     */
    protected void showBlurredBackground() {
        // Add the blurred image
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            blurredImage.setImageBitmap(blurBitmap(menuFrameLayout.getDrawingCache()));
        } else {
            blurredImage
                    .setImageBitmap(menuFrameLayout.getDrawingCache());
        }

        blurredImage
                .animate()
                .alpha(0.9F)
                .setDuration(400);

    }

    protected void hideBlurredBackground() {
        blurredImage.animate().alpha(0).setDuration(400);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pageIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float posOffset, int posOffsetPixels) {
        showProduct(position);
        pageIndicator.onPageScrolled(position, posOffset, posOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        pageIndicator.onPageSelected(position);
    }

    /**
     * Turns a 24-hour value into "h AM/PM"; the minute is set but not printed. Calendar.HOUR is 0
     * at midnight and at noon, which is shown as 12: 18 gives "6 PM", 0 gives "12 AM" and 12 gives
     * "12 PM".
     */
    public String formatTime(int hour, int minute) {
        Calendar datetime = Calendar.getInstance();
        datetime.set(Calendar.HOUR_OF_DAY, hour);
        datetime.set(Calendar.MINUTE, minute);
        int hr = datetime.get(Calendar.HOUR);
        int amPm = datetime.get(Calendar.AM_PM);
        String amPmLabel;
        if (hr == 0) {
            hr = 12;
        }

        if (amPm == Calendar.AM) {
            amPmLabel = "AM";
        } else {
            amPmLabel = "PM";
        }

        return hr + " " + amPmLabel;
    }

    @Override
    public void onExtraCheckedChanged(boolean selected, int id) {
        if (selected) {
            selectedToppingIds.add(id + "");
            if (sizeIndex == 2) {
                currentPrice += databaseHelper.getExtraLargePrice(id);
            } else {
                currentPrice += databaseHelper.getExtraRegularPrice(id);
            }

        } else {
            for (int i = 0; i < selectedToppingIds.size(); i++) {
                if (selectedToppingIds.get(i).equals(id + "")) {
                    selectedToppingIds.remove(i);
                }
            }
            if (sizeIndex == 2) {
                currentPrice -= databaseHelper.getExtraLargePrice(id);
            } else {
                currentPrice -= databaseHelper.getExtraRegularPrice(id);
            }
        }
        updatePriceText();
    }

    /**
     * The crust index is the checked button's position within crustGroup, so the order of the
     * buttons in the layout must match the order of crustNames.
     */
    void selectCrust(int checkedId) {
        View radioButton = crustGroup.findViewById(checkedId);
        crustIndex = crustGroup.indexOfChild(radioButton);
        updateSizeButtons(crustNames[crustIndex]);
        updatePriceText();
    }

}
