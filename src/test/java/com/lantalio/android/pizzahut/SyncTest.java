/*
 * Starts MainActivity through AppTest's startMain against the test server and checks what the
 * start leaves in the app's SQLite tables, its preferences and the area-warning view. The helpers
 * read the tables through DatabaseHelper.getInstance(app), set the saved sync dates, and place a
 * last known location on the network and GPS providers. The tests share state that outlives a
 * start: the database, the preferences, and the static fields AppUtils.androidVersion and
 * ApiClient.secretKey. Some tests also swap the AsyncTask executor so they can choose when a sync
 * answers, then set it back to run tasks at once.
 */
package com.lantalio.android.pizzahut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.activity.screens.FaqFragment;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.Product;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SyncTest extends AppTest {
    /**
     * The order here fixes the order of the string built by counts(), which the tests compare
     * literally.
     */
    private static final String[] TABLES = {"Category", "Product", "ExtraGroup", "Extra", "DeliveryCity", "DeliveryArea", "DeliveryBlock", "DeliveryLocation"};
    /**
     * These are the preference keys that saveDates overwrites, each with the same value.
     */
    private static final String[] DATES = {"CategoryLastDate", "ProductLastDate", "ExtraGroupLastDate", "ExtraLastDate", "DeliveryLocationLastDate"};
    private final Application app = RuntimeEnvironment.getApplication();

    private SQLiteDatabase db() {
        return DatabaseHelper.getInstance(app).getWritableDatabase();
    }

    /**
     * For example, two tables with 5 and 7 rows give "Category=5 Product=7 ", and trim drops the
     * last space.
     */
    private String counts() {
        String s = "";
        for (String table : TABLES)
            s += table + "=" + DatabaseUtils.queryNumEntries(db(), table) + " ";
        return s.trim();
    }

    private String productName(int id) {
        // The query reads through SQLiteStatement.simpleQueryForString, so an id with no row
        // throws SQLiteDoneException instead of returning null.
        return DatabaseUtils.stringForQuery(db(), "SELECT productName FROM Product WHERE id = ?", new String[]{"" + id});
    }

    private void saveDates(String date) {
        for (String label : DATES)
            AppUtils.savePreference(app, label, date);
    }

    private void locate(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled and get the same point, so code that reads either provider
        // sees it. Neither location is newer than the other, because both keep the default time.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    /** The area warning in the container, or null when there is none. */
    private static View warning(MainActivity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        // The scan runs from the last child back, so the most recently added warning wins.
        // findViewById also matches the child itself.
        for (int i = container.getChildCount() - 1; i >= 0; i--)
            if (container.getChildAt(i).findViewById(R.id.btnAreaWarningDismiss) != null)
                return container.getChildAt(i);
        return null;
    }

    private static void idle(long millis) {
        // This advances the paused main looper's clock and runs every posted task that falls due
        // within the given milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startRunsTheCatalogueSyncsIntoTheDatabase() {
        // Clearing the field first makes the check that it reads "1.0" show that this start filled
        // it in.
        AppUtils.androidVersion = null;
        startMain();
        assertEquals("Category=5 Product=7 ExtraGroup=2 Extra=7 DeliveryCity=2 DeliveryArea=4 DeliveryBlock=5 DeliveryLocation=2", counts());
        DatabaseHelper helper = DatabaseHelper.getInstance(app);
        assertEquals(2, helper.getChildCategories(10).size());
        // Index 2 depends on the order in which getProductsByCategory returns category 999's
        // products.
        Product pepperoni = (Product) helper.getProductsByCategory(999).get(2);
        assertEquals("Pepperoni", pepperoni.name);
        assertEquals(16, helper.getDeliveryCity(2).percentage);
        assertEquals("1.0", AppUtils.androidVersion);
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), AppUtils.getPrefString(app, "ProductLastDate"));
    }

    @Test
    public void laterStartUpdatesRowsChangedSinceTheSavedDate() {
        startMain();
        String before = counts();
        // These are local edits that the second start may overwrite: names, favourite flags and
        // deal flags for 101 and 103, and the deal flag for category 12.
        db().execSQL("UPDATE Product SET productName = 'local', productIsFavorite = 1, showInDeals = 0 WHERE id IN (101, 103)");
        db().execSQL("UPDATE Category SET showInDeals = 1 WHERE id = 12");
        // With an old saved date, the next start asks only for rows changed since that date.
        saveDates("01-03-2015");
        startMain();
        // The counts stay the same because the resent rows update existing ids instead of adding
        // rows.
        assertEquals(before, counts());
        assertEquals("Pepperoni", productName(103));
        assertEquals("local", productName(101));
        DatabaseHelper helper = DatabaseHelper.getInstance(app);
        // Both local favourites survive, so the resent row for 103 takes the server's name but
        // keeps its local favourite flag.
        assertEquals(2, helper.getFavoriteProducts().size());
        // The resent rows bring their deals flag: Desserts leaves the deals, Pepperoni comes back
        assertEquals(1, helper.getDealCategories(10).size());
        assertEquals(2, helper.getDealProducts(999).size());
        // Clearing the favourites writes the products back with their deals flag
        helper.clearFavorites();
        assertEquals(2, helper.getDealProducts(999).size());
    }

    @Test
    public void wrongChecksumOrNoServerLeavesTheTables() {
        startMain();
        String before = counts();
        db().execSQL("UPDATE Product SET productName = 'local' WHERE id = 101");
        // Each sync date is set to an empty value. The loop at the end expects them all to keep
        // that value.
        saveDates("");
        // The server keeps the key it started with; the app now signs with another
        String secret = ApiClient.secretKey;
        ApiClient.secretKey = "wrong";
        // The finally block restores the static key even if startMain throws, so later starts sign
        // with the key the server expects.
        try {
            startMain();
        } finally {
            ApiClient.secretKey = secret;
        }
        assertEquals(before, counts());
        assertEquals("local", productName(101));
        // With the server stopped, the start gets no answer at all. The tables and the edit to
        // product 101 must still be as they were.
        server.stop();
        startMain();
        assertEquals(before, counts());
        assertEquals("local", productName(101));
        // A failed sync keeps its old date, so the next start asks again from it
        for (String label : DATES)
            assertEquals("", AppUtils.getPrefString(app, label));
    }

    @Test
    public void malformedDeliveryRecordKeepsTheOldDeliveryTables() throws Exception {
        startMain();
        String before = counts();
        // The second city comes without its name
        ((JSONObject) serverField("seed")).getJSONArray("cities").getJSONObject(1).remove("cityName");
        startMain();
        assertEquals(before, counts());
        // The whole delivery update is dropped, so city 2 still has the name it got from the first
        // start.
        assertEquals("Lahore", DatabaseHelper.getInstance(app).getDeliveryCity(2).name);
    }

    @Test
    public void autoLoginRefreshesTheStoredUser() {
        // With a stored user hash, the start logs the user in and refreshes the stored name, id
        // and ecoin value from the server.
        AppUtils.savePreference(app, ApiClient.prefUserHash, "9b1f3c6e2d8a4f7b5c0e1d2a3b4c5d6e");
        MainActivity activity = startMain();
        assertEquals("Ali Khan", AppUtils.getStringPreference(app, ApiClient.prefUserFullname));
        assertEquals(1, AppUtils.getIntPreference(app, ApiClient.prefUserId));
        assertEquals(500, AppUtils.getIntPreference(app, ApiClient.prefEcoinValue));
        // No other activity is started, so the auto-login does not open a login screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void areaWarningDismissesAndTellsWhy() {
        locate(33.6844, 73.0479);
        List<Runnable> tasks = new ArrayList<Runnable>();
        // AsyncTasks are queued instead of run, so the locations sync answers only when the loop
        // below runs them.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        MainActivity activity = startMain();
        idle(600);
        // Islamabad's point lies outside every delivery radius, so the start shows the warning.
        View view = warning(activity);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.findViewById(R.id.btnAreaWarningDismiss).performClick();
        idle(600);
        assertEquals(View.GONE, view.getVisibility());
        // The locations sync answering afterwards leaves the dismissed warning dismissed
        for (Runnable task : tasks)
            task.run();
        idle(600);
        // The warning is looked up again, because the sync may have added a new warning view.
        assertEquals(View.GONE, warning(activity).getVisibility());
        // From here on AsyncTasks run at once, so the next start finishes its syncs inside
        // startMain.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        activity = startMain();
        idle(600);
        view = warning(activity);
        view.findViewById(R.id.btnAreaWarningTellMeWhy).performClick();
        idle(600);
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof FaqFragment);
        // Four FAQ rows show that opening the FAQ screen filled the FAQ table.
        assertEquals(4, DatabaseUtils.queryNumEntries(db(), "FAQ"));
    }

    @Test
    public void areaWarningOnlyOutsideEveryDeliveryRadius() {
        locate(24.8607, 67.0011);
        // The center of Karachi lies inside its radius, so no warning is added.
        assertNull(warning(startMain()));
        // Karachi's radius is 30 km: 0.35 degrees north is about 39 km away
        locate(24.8607 + 0.35, 67.0011);
        assertTrue(warning(startMain()) != null);
        // First start, inside: the warning shown while the table is still empty goes once the locations sync
        DatabaseHelper.getInstance(app).clearTable("DeliveryLocation");
        saveDates("");
        locate(24.8607, 67.0011);
        List<Runnable> tasks = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // With the locations table empty, the start finds no radius that holds the point and shows
        // the warning. The queued sync then fills the table.
        MainActivity activity = startMain();
        assertTrue(warning(activity) != null);
        for (Runnable task : tasks)
            task.run();
        settle();
        assertNull(warning(activity));
    }

    @Test
    public void firstStartCopiesTheBundledDatabase() throws Exception {
        // As the first start does before any sync opens it again
        DatabaseHelper.getInstance(app).prepareDatabase(app);
        ByteArrayOutputStream asset = new ByteArrayOutputStream();
        try (InputStream in = app.getAssets().open("database_PizzaHut_Grap.sqlite")) {
            byte[] b = new byte[8192];
            // The loop copies the asset in 8 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(b)) > 0; ) asset.write(b, 0, n);
        }
        // Equal bytes show that prepareDatabase copied the bundled file to the database path
        // unchanged.
        assertArrayEquals(asset.toByteArray(), Files.readAllBytes(app.getDatabasePath("database_PizzaHut_Grap").toPath()));
    }
}
