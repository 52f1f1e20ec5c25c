/*
 * Main screen: it switches the fragment in R.id.container by numeric section position, driven by
 * SlideMenu through the SectionListener callbacks and by other screens through the static
 * instance. On creation it prepares the database and starts catalogue syncs that each remember a
 * date in preferences. It also shows a fading banner when the last known location lies outside
 * every delivery location's radius. The cart and order totals live in static fields shared with
 * fragments and other activities, and onResume acts on the reloadPending and cartChanged flags.
 * Login is handled by LoginActivity through requestCodeLogin.
 */
package com.lantalio.android.pizzahut.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.lantalio.android.pizzahut.SectionListener;
import com.lantalio.android.pizzahut.SlideMenu;
import com.lantalio.android.pizzahut.activity.screens.ConfirmationFragment;
import com.lantalio.android.pizzahut.activity.screens.DeliveryAddressFragment;
import com.lantalio.android.pizzahut.activity.screens.DealsFragment;
import com.lantalio.android.pizzahut.activity.screens.EcoinsFragment;
import com.lantalio.android.pizzahut.activity.screens.FaqFragment;
import com.lantalio.android.pizzahut.activity.screens.FavoritesFragment;
import com.lantalio.android.pizzahut.activity.screens.FeedbackFragment;
import com.lantalio.android.pizzahut.activity.screens.MenuFragment;
import com.lantalio.android.pizzahut.activity.screens.OrderFragment;
import com.lantalio.android.pizzahut.activity.screens.OrderHistoryFragment;
import com.lantalio.android.pizzahut.activity.screens.OutletFragment;
import com.lantalio.android.pizzahut.activity.screens.RedeemEcoinsFragment;
import com.lantalio.android.pizzahut.activity.screens.TermsFragment;
import com.lantalio.android.pizzahut.base.ToolbarActivity;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.CartItem;
import com.lantalio.android.pizzahut.database.model.DeliveryLocation;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.api.response.BaseResult;
import com.lantalio.android.pizzahut.api.task.AutoLoginTask;
import com.lantalio.android.pizzahut.api.task.CategoriesTask;
import com.lantalio.android.pizzahut.api.task.DeliveryAreaSync;
import com.lantalio.android.pizzahut.api.task.DeliveryLocationSync;
import com.lantalio.android.pizzahut.api.task.ExtraGroupSync;
import com.lantalio.android.pizzahut.api.task.ExtraSync;
import com.lantalio.android.pizzahut.api.task.GetProductsTask;
import com.lantalio.android.pizzahut.api.task.VersionSync;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.lantalio.android.pizzahut.utility.custom_views.ButtonPlus;
import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class MainActivity extends ToolbarActivity implements SectionListener {
    /**
     * Set in initGlobals; showSection and other screens reach this activity through it.
     */
    public static MainActivity instance;
    public static Context appContext;
    /**
     * Request code shared with LoginActivity, which finishes itself when a screen it started with
     * this code returns.
     */
    public static int requestCodeLogin = 999;
    public static ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
    /**
     * When true on resume, cartItems is emptied and the flag reset.
     */
    public static boolean cartChanged = false;
    public static long orderTotal = 0L;
    public static long orderSubtotal = 0L;
    public static long orderTax = 0L;
    public static long redeemedEcoins = 0L;
    /**
     * When true on resume, section 11 (the confirmation for paidOrderNo) is shown and the flag
     * reset.
     */
    public static boolean reloadPending = false;
    public static int paidOrderNo = 0;
    DatabaseHelper database;
    View areaWarningView;
    ActionBar actionBar;
    TextViewPlus orderCountView;
    SlideMenu slideMenu;
    public ImageButton navLeftButton2;
    Location lastLocation;
    /**
     * Set by selectSectionWithFlags and used up by the next showSection for position 0 or 1, which
     * empties the cart once.
     */
    boolean clearCart = false;
    OrderFragment pendingFragment;

    final String getStoredUserName() {
        return AppUtils.getStringPreference(this, ApiClient.prefUserFullname);
    }

    /**
     * Order matters: instance is set before anything reads it, and the database is prepared before
     * checkAreaWarning reads delivery locations. onCreate calls this after setContentView because
     * checkAreaWarning adds its banner to R.id.container.
     */
    private void initGlobals() {
        instance = this;
        appContext = getApplicationContext();
        database = DatabaseHelper.getInstance(this);
        database.prepareDatabase(this);
        startSyncs();
        checkAreaWarning();
    }

    // A sync's date is saved only once it has succeeded, so a failed one asks again from the old date
    private void saveSyncDate(Object result, String label, String startDate) {
        // result must be a BaseResult; the stored text is the day-month-year string that the next
        // run passes back to the same task.
        if (((BaseResult) result).success)
            AppUtils.savePreference(appContext, label, startDate);
    }

    // Catalogue syncs since each one's last saved date
    private void startSyncs() {
        // Taken once before any task starts, so every successful sync in this run stores the same
        // day even if one finishes after midnight.
        final String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        new CategoriesTask() {
            protected void onPostExecute(BaseResult result) {
                saveSyncDate(result, "CategoryLastDate", today);
            }
        }.requestCategories(AppUtils.getPrefString(appContext, "CategoryLastDate"));
        new GetProductsTask() {
            protected void onPostExecute(BaseResult result) {
                saveSyncDate(result, "ProductLastDate", today);
            }
        }.startSync(AppUtils.getPrefString(appContext, "ProductLastDate"));
        new ExtraGroupSync() {
            protected void onPostExecute(Object result) {
                saveSyncDate(result, "ExtraGroupLastDate", today);
            }
        }.fetch(AppUtils.getPrefString(appContext, "ExtraGroupLastDate"));
        new ExtraSync() {
            protected void onPostExecute(Object result) {
                saveSyncDate(result, "ExtraLastDate", today);
            }
        }.fetch(AppUtils.getPrefString(appContext, "ExtraLastDate"));
        // Delivery areas and the version check run without a saved date and record nothing.
        new DeliveryAreaSync().fetch();
        new DeliveryLocationSync() {
            protected void onPostExecute(Object result) {
                saveSyncDate(result, "DeliveryLocationLastDate", today);
                // Fresh delivery locations can change whether the user is inside the service area,
                // so the check is redone; a still-visible banner is removed first so the new check
                // does not stack a second one on it.
                if (areaWarningView != null) {
                    // A warning the user dismissed stays dismissed
                    if (areaWarningView.getVisibility() == View.GONE)
                        return;
                    ((FrameLayout) findViewById(R.id.container)).removeView(areaWarningView);
                }
                checkAreaWarning();
            }
        }.fetch(AppUtils.getPrefString(appContext, "DeliveryLocationLastDate"));
        new VersionSync().fetch();
        // Auto-login runs only when a user hash is stored.
        if (!needsLogin())
            new AutoLoginTask().startAutoLogin(AppUtils.getStringPreference(this, ApiClient.prefUserHash));
    }

    /**
     * Uses the last known fix from the best enabled provider at coarse accuracy and never requests
     * a fresh one; without a fix no banner is shown. When the fix is outside the area, any earlier
     * banner is set to GONE, and a new one is inflated, added to the container and faded in.
     */
    private void checkAreaWarning() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        String bestProvider = locationManager.getBestProvider(criteria, true);
        // With every provider off there is no best provider and no location
        lastLocation = bestProvider == null ? null : locationManager.getLastKnownLocation(bestProvider);
        if (lastLocation == null)
            return;
        boolean outsideServiceArea = isOutsideServiceArea();
        if (outsideServiceArea) {
            if (areaWarningView != null)
                areaWarningView.setVisibility(View.GONE);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            areaWarningView = layoutInflater.inflate(R.layout.area_warning, null);
            areaWarningView.setVisibility(View.INVISIBLE);
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
            // Banner height of 130dp in pixels
            float scale = getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel: density 2.0 gives 260.5,
            // stored as 260, and density 1.5 gives 195.5, stored as 195.
            int dpAsPixels = (int) (130 * scale + 0.5f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    dpAsPixels);
            frameLayout.addView(areaWarningView, params);
            fadeInWarning();
            ButtonPlus btnAreaWarningDismiss = (ButtonPlus) areaWarningView.findViewById(R.id.btnAreaWarningDismiss);
            ButtonPlus btnAreaWarningTellMeWhy = (ButtonPlus) areaWarningView.findViewById(R.id.btnAreaWarningTellMeWhy);
            btnAreaWarningDismiss.setOnClickListener(new AreaWarningDismissListener(this));
            btnAreaWarningTellMeWhy.setOnClickListener(new AreaWarningWhyListener(this));
        }
    }

    /**
     * 500 ms fade from transparent to opaque that slows as it ends; AnimationShowListener receives
     * its callbacks.
     */
    private void fadeInWarning() {
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        fadeIn.setAnimationListener(new AnimationShowListener(this));
        areaWarningView.startAnimation(fadeIn);
    }

    /**
     * Reverse of fadeInWarning: 500 ms from opaque to transparent, speeding up towards the end,
     * with AnimationHideListener receiving its callbacks. It acts on whichever banner
     * areaWarningView holds at that moment.
     */
    final void fadeOutWarning() {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        fadeOut.setAnimationListener(new AnimationHideListener(this));
        areaWarningView.startAnimation(fadeOut);
    }

    /**
     * Stops at the first delivery location whose radius contains the last known fix. An empty list
     * leaves isWithinRadius false, so with no stored locations the user counts as outside and the
     * banner shows.
     */
    private boolean isOutsideServiceArea() {
        boolean isWithinRadius = false;
        ArrayList deliveryLocations = database.getDeliveryLocations();
        DeliveryLocation deliveryLocation;
        Iterator iterator = deliveryLocations.iterator();
        while (iterator.hasNext()) {
            deliveryLocation = (DeliveryLocation) iterator.next();
            isWithinRadius = isWithinRadius(deliveryLocation.latitude, deliveryLocation.longitude, deliveryLocation.radius);
            AppUtils.log("warning cycle " + isWithinRadius);
            if (isWithinRadius)
                break;
        }
        return !isWithinRadius;
    }

    /**
     * The stored full name is put directly in front of the question text. Because the dialog is
     * not cancelable, back and outside taps do nothing and one of the two buttons must be chosen.
     */
    final void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getStoredUserName() + getString(R.string.text_are_you_sure_to_logout)).setCancelable(false).setPositiveButton(getString(R.string.button_logout), new DialogOkListener(this)).setNegativeButton(getString(R.string.button_cancel), new DialogCancelListener(this));
        AlertDialog alert = builder.create();
        alert.setIcon(R.drawable.ic_launcher);
        alert.show();
    }

    @Override
    public void selectSection(int position) {
        showSection(position);
    }

    /**
     * Positions 10 and 11 pass an int argument to their fragment; any other position falls back to
     * showSection and the argument is ignored. As in showSection, each fragment gets position + 1.
     */
    public void selectSectionWithArg(int position, int arg) {
        slideMenu.selectedPosition = position;
        switch (position) {
            case 10:
                RedeemEcoinsFragment redeemEcoinsFragment = RedeemEcoinsFragment.newInstance(position + 1);
                Bundle bundle = new Bundle();
                bundle.putInt(AppUtils.keyRedeemValue, arg);
                redeemEcoinsFragment.setArguments(bundle);
                // Redeem goes on the back stack so that back undoes this replace; the confirmation
                // at 11 does not.
                getFragmentManager().beginTransaction().replace(R.id.container, redeemEcoinsFragment).addToBackStack("RedeemEcoins").commit();
                break;
            case 11:
                ConfirmationFragment confirmationFragment = ConfirmationFragment.newInstance(position + 1);
                bundle = new Bundle();
                bundle.putInt(AppUtils.keyConfirmationValue, arg);
                confirmationFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.container, confirmationFragment).commit();
                break;
            default:
                showSection(position);
                break;
        }
    }

    /**
     * clearCart is stored before the switch, so a position that falls through to showSection still
     * empties the cart if it is 0 or 1. Only section 4 uses editable, which is passed to
     * OrderFragment under keyOrderFlag.
     */
    public void selectSectionWithFlags(int position, boolean editable, boolean clearCart) {
        this.clearCart = clearCart;
        slideMenu.selectedPosition = position;
        switch (position) {
            case 4:
                pendingFragment = OrderFragment.newInstance(position + 1);
                Bundle bundle = new Bundle();
                bundle.putBoolean(AppUtils.keyOrderFlag, editable);
                pendingFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.container, pendingFragment).commit();
                break;
            default:
                showSection(position);
                break;
        }
    }

    /**
     * Tests whether the last known fix lies inside an ellipse around the given centre: radius in
     * km becomes degrees of latitude and is widened in longitude by 1/cos(latitude). Example:
     * radius 5 gives 0.04492 degrees of latitude, which at latitude 60 becomes 0.08983 degrees of
     * longitude. A fix 0.03 north and 0.05 east then sums 0.446 + 0.310 = 0.756, below 1, so it is
     * inside. lastLocation must be non-null, which checkAreaWarning ensures before
     * isOutsideServiceArea calls this.
     */
    boolean isWithinRadius(double latitude, double longitude, double radius) {
        double myLatitude = lastLocation.getLatitude();
        double myLongitude = lastLocation.getLongitude();
        // Radius converted to degrees using the earth's circumference in km
        double latitudeAroundMyLocation = 360 * radius / 40075.040;
        double longitudeAroundMyLocation = latitudeAroundMyLocation / Math.cos(Math.toRadians(latitude));
        double result = Math.pow((myLatitude - latitude) / latitudeAroundMyLocation, 2) + Math.pow((myLongitude - longitude) / longitudeAroundMyLocation, 2);
        // A point exactly on the edge gives 1 and counts as outside.
        return result < 1;
    }

    /**
     * Replaces the title with nav_logo_actionbar and keeps its cart badge and left button in
     * fields. This must run before the first showSection, which writes to the badge.
     */
    @Override
    protected void setupActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.nav_logo_actionbar, null);
        orderCountView = (TextViewPlus) customView.findViewById(R.id.orderCount);
        orderCountView.setVisibility(View.VISIBLE);
        navLeftButton2 = (ImageButton) customView.findViewById(R.id.navLeftBtn);
        navLeftButton2.setOnClickListener(new MainLoginStateListener(this));
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(customView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Hides the cart badge before every switch. Positions 0 to 12 each replace the container with
     * one fragment numbered position + 1; 4, 10 and 11 go through the methods that add arguments,
     * and 0, 4, 9, 11 and 12 stay off the back stack. Any other position changes only the badge
     * and selectedPosition.
     */
    public void showSection(int position) {
        instance.clearCartBadge();
        slideMenu.selectedPosition = position;
        FragmentManager fragmentManager = getFragmentManager();
        switch (position) {
            case 0:
                // Deals and menu are the only sections that act on a pending clearCart request.
                if (clearCart) {
                    clearCart = false;
                    cartItems.clear();
                }
                fragmentManager.beginTransaction().replace(R.id.container, DealsFragment.newInstance(position + 1)).commit();
                break;
            case 1:
                if (clearCart) {
                    clearCart = false;
                    cartItems.clear();
                }
                fragmentManager.beginTransaction().replace(R.id.container, MenuFragment.newInstance(position + 1)).addToBackStack("Menu").commit();
                break;
            case 2:
                fragmentManager.beginTransaction().replace(R.id.container, FavoritesFragment.newInstance(position + 1)).addToBackStack("Favorites").commit();
                break;
            case 3:
                fragmentManager.beginTransaction().replace(R.id.container, OutletFragment.newInstance(position + 1)).addToBackStack("Outlet").commit();
                break;
            case 4:
                selectSectionWithFlags(4, true, false);
                break;
            case 5:
                fragmentManager.beginTransaction().replace(R.id.container, OrderHistoryFragment.newInstance(position + 1)).addToBackStack("AllOrdersHistory").commit();
                break;
            case 6:
                fragmentManager.beginTransaction().replace(R.id.container, EcoinsFragment.newInstance(position + 1)).addToBackStack("Ecoins").commit();
                break;
            case 7:
                fragmentManager.beginTransaction().replace(R.id.container, FaqFragment.newInstance(position + 1)).addToBackStack("FAQ").commit();
                break;
            case 8:
                fragmentManager.beginTransaction().replace(R.id.container, FeedbackFragment.newInstance(position + 1)).addToBackStack("Feedback").commit();
                break;
            case 9:
                fragmentManager.beginTransaction().replace(R.id.container, TermsFragment.newInstance(position + 1)).commit();
                break;
            case 10:
                selectSectionWithArg(position, 0);
                break;
            case 11:
                selectSectionWithArg(position, paidOrderNo);
                break;
            case 12:
                fragmentManager.beginTransaction().replace(R.id.container, DeliveryAddressFragment.newInstance(position + 1)).commit();
                break;
        }
    }

    /**
     * True when no user hash is stored, null or empty alike; the log records only whether the hash
     * exists, not its value.
     */
    protected boolean needsLogin() {
        String userHash = AppUtils.getStringPreference(this, ApiClient.prefUserHash);
        AppUtils.log("userHash " + (userHash == null || userHash.length() == 0 ? "missing" : "present"));
        if (userHash == null || userHash.length() == 0)
            return true;
        else
            return false;
    }

    public void openLoginScreen() {
        startActivityForResult(new Intent(this, LoginActivity.class), requestCodeLogin);
    }

    /**
     * The cart is left as it is; only stored user data and local favourites are cleared before
     * returning to deals.
     */
    public void performLogout() {
        AppUtils.clearUserData(this);
        database.clearFavorites();
        showSection(0);
    }

    /**
     * Hides the badge while keeping its text in step with the cart size; updateCartBadge shows it
     * again once the cart has an item.
     */
    public void clearCartBadge() {
        orderCountView.setVisibility(View.INVISIBLE);
        orderCountView.setText(cartItems.size() + "");
    }

    public void updateCartBadge() {
        orderCountView.setText(cartItems.size() + "");
        orderCountView.setVisibility(cartItems.size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Order matters: the layout must exist before initGlobals looks for R.id.container,
     * setupActionBar must fill orderCountView and navLeftButton2 before they are used below, and
     * slideMenu must be found before showSection writes its selectedPosition. Without accepted
     * terms the user starts on section 9 with the left button hidden. A launch with extras opens
     * feedback (8) when extraOpenFeedback is true and never opens the login screen. A plain launch
     * shows the section and then LoginActivity if no user hash is stored.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initGlobals();
        setupActionBar();
        slideMenu = (SlideMenu) findViewById(R.id.slideMenu);
        slideMenu.setup(this, this, 333);
        boolean acceptedTerms = AppUtils.getBooleanPreference(this, AppUtils.prefTermsAccepted);
        if (!acceptedTerms)
            navLeftButton2.setVisibility(View.INVISIBLE);
        int section = acceptedTerms ? 0 : 9;
        if (getIntent().getExtras() != null) {
            boolean openFeedback = getIntent().getExtras().getBoolean(AppUtils.extraOpenFeedback, false);
            section = openFeedback ? 8 : section;
            showSection(section);
        } else {
            showSection(section);
            if (needsLogin())
                openLoginScreen();
        }
        trackScreen("Main Screen");
    }

    protected void onResume() {
        super.onResume();
        if (reloadPending) {
            reloadPending = false;
            // The confirmation is shown before the cart is cleared below, and each flag is reset
            // so it acts once each time it is set.
            showSection(11);
        }
        if (cartChanged) {
            cartChanged = false;
            cartItems.clear();
        }
    }

    protected void onStart() {
        super.onStart();
    }
}
