package com.lantalio.android.pizzahut;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import server.ApiServer;

/** Runs each test against a fresh API stand-in, with AsyncTasks run in turn on the calling thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so every test gets its own new server with
        // fresh seed data.
        server = ApiServer.start(0);
        System.setProperty("api.baseHost", server.baseHost);
        // ApiClient keeps its host and URL in static fields, which outlive a test, so both are
        // pointed at this server each time.
        ApiClient.baseHost = server.baseHost;
        ApiClient.baseUrl = server.baseHost + "/api_v2/";
        // AsyncTasks run at once on the calling thread, so their results are posted to the main
        // looper and settle() can deliver them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The helper is a singleton; each test has a fresh application and data folder.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These MainActivity statics outlive the activity; cleared so one test's bag, redeemed
        // ecoins or pending reload never reach the next.
        MainActivity.cartItems.clear();
        MainActivity.redeemedEcoins = 0L;
        MainActivity.reloadPending = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A field of the API stand-in, such as its seed data. */
    protected Object serverField(String name) throws Exception {
        Field field = server.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(server);
    }

    protected static void settle() {
        // Runs everything queued on the main looper now, including results posted by tasks;
        // delayed messages stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }
}
