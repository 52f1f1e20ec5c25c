/*
 * Shows the user's favourite products in the pager inherited from HomeBottomFragment, with the
 * top-left button relabelled to switch to section 0. The products come from the database in
 * onActivityCreated, before setupPager runs. For each shown product with opening hours, the Select
 * button is disabled while the device clock is outside them. With no favourites, the pager views
 * are hidden and tapping the no-favourites image switches to section 1.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.database.model.Product;
import com.lantalio.android.pizzahut.fragments.HomeBottomFragment;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.mcr.pizzahutpak.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FavoritesFragment extends HomeBottomFragment {

    public static FavoritesFragment newInstance(int sectionNumber) {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupButtons() {
        super.setupButtons();
        topLeftButton.setText(R.string.button_deals);
        Drawable dealsIcon = getResources().getDrawable(R.drawable.selector_icon_home);
        topLeftButton.setCompoundDrawablesWithIntrinsicBounds(null, dealsIcon, null, null);
    }

    @Override
    protected void setupButtonListeners() {
        super.setupButtonListeners();
        topLeftButton.setOnClickListener(new DealsClickListener(this));
    }

    @Override
    protected void showProduct(int i) {

        // An empty list takes the else branch, so super.showProduct is never called when there are
        // no products.
        if (productList.size() > 0) {
            super.showProduct(i);

            Product p = (Product) productList.get(i);

            // The current time as an HHmm number: 21:05 gives 2105, 09:30 gives 930.
            int currentTime = Integer.parseInt(new SimpleDateFormat("HHmm").format(new Date()));
            AppUtils.logInfo(currentTime + "");
            // outside the opening hours the product cannot be selected
            if ((p.startTime + p.endTime) > 0) {
                // Times strictly before opening or after closing disable the Select button; a
                // closing hour before the opening one is on the next day.
                if (!(p.endTime < p.startTime ? currentTime < (p.startTime * 100) && currentTime > (p.endTime * 100)
                        : currentTime < (p.startTime * 100) || currentTime > (p.endTime * 100))) {
                } else {
                    // Example with startTime 12 and endTime 2: the hours wrap, so 1000 disables
                    // the button while 2330 and 130 keep it enabled. With 11 and 23, both 1059 and
                    // 2301 disable it.
                    selectButton.setBackgroundResource(R.drawable.selector_disable_grey_button);
                    selectButton.setTextColor(getResources().getColor(R.color.disable_light_grey));
                    selectButton.setEnabled(false);
                }
            }
        } else {
            topFrame = (RelativeLayout) getView().findViewById(R.id.topFrame);
            // Hides the pager views first, then shows the placeholder image from this fragment's
            // own view.
            setViewsVisibility(View.INVISIBLE);
            ButtonPlus favImage = (ButtonPlus) topFrame.findViewById(R.id.noFavImage);
            if (favImage != null) {
                favImage.setVisibility(View.VISIBLE);
                favImage.setOnClickListener(new NoFavoritesClickListener(this));
            }
            // The background change applies even when the layout has no noFavImage.
            topFrame.setBackgroundResource(R.color.bg_nofav);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reloaded on each onActivityCreated, so a re-created view shows any favourites changed
        // meanwhile.
        productList = databaseHelper.getFavoriteProducts();
        setupPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.instance.trackScreen("Favorites Screen");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
