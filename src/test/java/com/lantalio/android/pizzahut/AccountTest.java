/*
 * Drives the account screens end to end against the test server: the slide menu's sections and
 * login row, e-mail login, password reset, registration, Facebook sign-in and logout. Each test
 * accepts the terms, starts MainActivity and, when nobody is logged in, follows the LoginActivity
 * it starts; later screens are built from the intents that earlier ones start, so the order of
 * clicks matters. Field checks are read back from EditText errors, server replies from toasts or
 * alert dialogs, and the outcome from the stored user preferences and the favourites in the
 * database. After every action the main looper is idled so that background tasks and their
 * callbacks finish before the asserts.
 */
package com.lantalio.android.pizzahut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.lantalio.android.pizzahut.activity.LoginActivity;
import com.lantalio.android.pizzahut.activity.LoginWithFbActivity;
import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.activity.RegisterActivity;
import com.lantalio.android.pizzahut.activity.screens.DealsFragment;
import com.lantalio.android.pizzahut.activity.screens.EcoinsFragment;
import com.lantalio.android.pizzahut.activity.screens.FaqFragment;
import com.lantalio.android.pizzahut.activity.screens.FavoritesFragment;
import com.lantalio.android.pizzahut.activity.screens.FeedbackFragment;
import com.lantalio.android.pizzahut.activity.screens.MenuFragment;
import com.lantalio.android.pizzahut.activity.screens.OrderFragment;
import com.lantalio.android.pizzahut.activity.screens.OrderHistoryFragment;
import com.lantalio.android.pizzahut.activity.screens.OutletFragment;
import com.lantalio.android.pizzahut.activity.screens.TermsFragment;
import com.lantalio.android.pizzahut.api.ApiClient;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.Product;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class AccountTest extends AppTest {
    /**
     * The user hash the test server returns for the seed account: compared after a good login and
     * stored directly before the logout test.
     */
    private static final String HASH = "9b1f3c6e2d8a4f7b5c0e1d2a3b4c5d6e";

    /**
     * Set by startLogin or startMain and read by shown() and loginText(), so those helpers work
     * only after one of them has run.
     */
    private MainActivity main;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The asserts rely on this giving null for a key that was never saved or was cleared by
     * logout.
     */
    private static String pref(String key) {
        return AppUtils.getStringPreference(app(), key);
    }

    /** Main screen with the terms accepted; returns the LoginActivity it opens when nobody is logged in. */
    private LoginActivity startLogin() {
        AppUtils.savePreference(app(), AppUtils.prefTermsAccepted, true);
        main = startMain();
        // With no user hash stored, MainActivity's first started activity must be LoginActivity,
        // or next() fails its class check.
        return (LoginActivity) next(main, LoginActivity.class);
    }

    /** Builds the activity that the given one started last, as the system would. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // Robolectric hands out each started intent once, so successive calls check successive
        // starts rather than the same one again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the very intent that was started, so its extras reach the new activity;
        // setup() takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Background tasks run inline (see AppTest), but their results are posted to the main
        // looper, so it is idled before the activity is returned.
        settle();
        return activity;
    }

    /**
     * Only sets the text; no check runs until a button is clicked or the IME action is sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Null when the field carries no error, which is how a passed check is asserted.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /**
     * Sends Done to the field as the keyboard would, so the field's own editor listener runs, then
     * lets the work it starts finish.
     */
    private static void ime(Activity activity, int id) {
        ((EditText) activity.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private Fragment shown() {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    private TextView loginText() {
        return (TextView) main.findViewById(R.id.slideMenuLoginText);
    }

    @Test
    public void slideMenuOpensSectionsAndShowsLoginState() {
        startLogin();
        assertTrue(shown() instanceof DealsFragment);
        View slideMenu = main.findViewById(R.id.slideMenu);
        assertEquals(View.GONE, slideMenu.getVisibility());
        Class[] sections = {DealsFragment.class, MenuFragment.class, FavoritesFragment.class, OutletFragment.class,
                OrderFragment.class, OrderHistoryFragment.class, EcoinsFragment.class, FaqFragment.class,
                FeedbackFragment.class, TermsFragment.class};
        ListView list = (ListView) main.findViewById(R.id.slideMenuList);
        // Walks the sections from last to first, so every click replaces a different fragment:
        // going forward, index 0 would pick the DealsFragment already shown and prove nothing.
        for (int i = sections.length - 1; i >= 0; i--) {
            main.navLeftButton2.performClick();
            assertEquals(View.VISIBLE, slideMenu.getVisibility());
            // The login row reads text_login each time because nobody logs in during this loop.
            assertEquals(main.getString(R.string.text_login), loginText().getText().toString());
            // Position and id are both i; the view is null since only the list's click listener
            // matters.
            list.performItemClick(null, i, i);
            settle();
            assertEquals(View.GONE, slideMenu.getVisibility());
            assertEquals(sections[i], shown().getClass());
        }
        // The login row opens the login screen when nobody is logged in.
        main.navLeftButton2.performClick();
        click(main, R.id.slideMenuLogin);
        next(main, LoginActivity.class);
    }

    @Test
    public void loginChecksFieldsAndStoresUser() {
        LoginActivity login = startLogin();
        String required = login.getString(R.string.error_field_required);
        click(login, R.id.sign_in_button);
        assertEquals(required, error(login, R.id.email));
        type(login, R.id.email, "demo@example");
        click(login, R.id.sign_in_button);
        assertEquals(login.getString(R.string.error_invalid_email), error(login, R.id.email));
        type(login, R.id.email, "demo@example.com");
        click(login, R.id.sign_in_button);
        assertNull(error(login, R.id.email));
        assertEquals(required, error(login, R.id.password));
        // Four characters are refused locally; seven ("pizza12") pass the local check and go to
        // the server, which refuses them.
        type(login, R.id.password, "pizz");
        click(login, R.id.sign_in_button);
        assertEquals(login.getString(R.string.error_invalid_password), error(login, R.id.password));
        // A refused login (through the password's IME action) shows the refusal and stays.
        type(login, R.id.password, "pizza12");
        ime(login, R.id.password);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login leaves no user hash behind.
        assertNull(pref(ApiClient.prefUserHash));
        type(login, R.id.password, "pizza123");
        ime(login, R.id.password);
        // The seed password logs in, so the screen closes and the server's hash, full name and
        // user id 1 are stored.
        assertTrue(login.isFinishing());
        assertEquals(HASH, pref(ApiClient.prefUserHash));
        assertEquals("Ali Khan", pref(ApiClient.prefUserFullname));
        assertEquals(1, AppUtils.getIntPreference(app(), ApiClient.prefUserId));
    }

    @Test
    public void forgotPasswordShowsServerMessage() {
        LoginActivity login = startLogin();
        click(login, R.id.forgot_password_button);
        // The reset checks answer with toasts rather than field errors: first an empty e-mail,
        // then a malformed one.
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        type(login, R.id.email, "demo@");
        click(login, R.id.forgot_password_button);
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
        type(login, R.id.email, "nobody@example.com");
        click(login, R.id.forgot_password_button);
        // A well-formed e-mail that no account uses gets the server's own message.
        assertEquals("No account uses this e-mail", ShadowToast.getTextOfLatestToast());
        type(login, R.id.email, "demo@example.com");
        click(login, R.id.forgot_password_button);
        assertEquals("Password reset instructions were sent to demo@example.com", ShadowToast.getTextOfLatestToast());
        // Even a sent reset leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerChecksFieldsAndStoresUser() {
        LoginActivity login = startLogin();
        click(login, R.id.register_button);
        // The register screen is started from the login screen, which next() checks by class.
        RegisterActivity register = (RegisterActivity) next(login, RegisterActivity.class);
        String required = register.getString(R.string.error_field_required);
        click(register, R.id.registerSubmit);
        assertEquals(required, error(register, R.id.registerEmail));
        // The fields' own IME checks
        type(register, R.id.registerEmail, "new.user@");
        ime(register, R.id.registerEmail);
        assertEquals(register.getString(R.string.error_invalid_email), error(register, R.id.registerEmail));
        type(register, R.id.registerPassword, "abcd");
        ime(register, R.id.registerPassword);
        assertEquals(register.getString(R.string.error_invalid_password), error(register, R.id.registerPassword));
        type(register, R.id.registerConfirmPassword, "abcde");
        ime(register, R.id.registerConfirmPassword);
        assertEquals(register.getString(R.string.error_invalid_passwords_match), error(register, R.id.registerConfirmPassword));
        // Both passwords are emptied so the submit checks can be walked one at a time; the e-mail
        // still holds "new.user@", so submit stops at the e-mail first.
        type(register, R.id.registerPassword, "");
        type(register, R.id.registerConfirmPassword, "");
        // The submit button's checks, in turn
        click(register, R.id.registerSubmit);
        assertEquals(register.getString(R.string.error_invalid_email), error(register, R.id.registerEmail));
        type(register, R.id.registerEmail, "demo@example.com");
        click(register, R.id.registerSubmit);
        assertEquals(required, error(register, R.id.registerPassword));
        type(register, R.id.registerPassword, "abcd");
        click(register, R.id.registerSubmit);
        assertEquals(register.getString(R.string.error_invalid_password), error(register, R.id.registerPassword));
        // Five characters pass the length check, so the mismatch with "abcdf" is the next error.
        type(register, R.id.registerPassword, "abcde");
        type(register, R.id.registerConfirmPassword, "abcdf");
        click(register, R.id.registerSubmit);
        assertEquals(register.getString(R.string.error_invalid_passwords_match), error(register, R.id.registerConfirmPassword));
        type(register, R.id.registerConfirmPassword, "abcde");
        click(register, R.id.registerSubmit);
        // The names are checked only after the e-mail and both passwords pass: first name, then
        // last name.
        assertEquals(required, error(register, R.id.registerFirstName));
        type(register, R.id.registerFirstName, "Sara");
        click(register, R.id.registerSubmit);
        assertEquals(required, error(register, R.id.registerLastName));
        type(register, R.id.registerLastName, "Malik");
        // A taken e-mail (through the last name's IME action) shows the server's refusal.
        ime(register, R.id.registerLastName);
        assertEquals("This e-mail is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        type(register, R.id.registerEmail, "sara@example.com");
        click(register, R.id.registerSubmit);
        // A free e-mail registers; the new user's name and a 32-character hash are stored.
        assertTrue(register.isFinishing());
        assertEquals("Sara Malik", pref(ApiClient.prefUserFullname));
        assertEquals(32, pref(ApiClient.prefUserHash).length());
        // Back on the login screen, the register result closes it too.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // The register screen's result code and intent are handed to the login screen's request,
        // and on that result the login screen finishes as well.
        assertTrue(login.isFinishing());
    }

    @Test
    public void facebookSignInRegistersIdentity() {
        // Nobody signed in: the server refuses "Continue as" and the screen stays
        LoginActivity login = startLogin();
        // The Facebook button starts LoginWithFbActivity; its login fragment is the one attached
        // to android.R.id.content.
        click(login, R.id.connect_with_fb_button);
        LoginWithFbActivity facebook = (LoginWithFbActivity) next(login, LoginWithFbActivity.class);
        View shown = facebook.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // 0xFFFFFFFF is opaque white in ARGB, so nothing under the auth button's parent shows
        // through.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) ((View) shown.findViewById(R.id.authButton).getParent()).getBackground()).getColor()); // covers the activity's own copy
        // With no Facebook user set, Continue as sends no id, and the server's refusal appears in
        // an alert dialog.
        shown.findViewById(R.id.btnContinueAs).performClick();
        settle();
        assertEquals("A Facebook id is required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(facebook.isFinishing());
        // Turned, the screen keeps its one login fragment over its own layout
        LoginWithFbActivity turned = Robolectric.buildActivity(LoginWithFbActivity.class).setup().recreate().get();
        settle();
        // Two children: the activity's own layout and the one fragment's view; a second fragment
        // added on recreation would raise the count.
        assertEquals(2, ((ViewGroup) turned.findViewById(android.R.id.content)).getChildCount());

        // Clicking the login screen's button again starts a new Facebook screen, which now has a
        // signed-in user.
        Session.setUser(new GraphUser("fb4242", "Fay Book", "fay@example.com", "01/02/1990"));
        click(login, R.id.connect_with_fb_button);
        facebook = (LoginWithFbActivity) next(login, LoginWithFbActivity.class);
        shown = facebook.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals("Hey\nFay Book!", ((TextView) shown.findViewById(R.id.selection_user_name)).getText().toString());
        // The screen finishes by itself with MainActivity.requestCodeLogin as its result code,
        // having registered the identity.
        assertTrue(facebook.isFinishing());
        assertEquals(MainActivity.requestCodeLogin, shadowOf(facebook).getResultCode());
        assertEquals(32, pref(ApiClient.prefUserHash).length());
        // The stored full name must match this exact text, trailing space included.
        assertEquals("fay@example.com ", pref(ApiClient.prefUserFullname));
        // Clears the shared Facebook user so later tests start with nobody signed in.
        Session.setUser(null);
    }

    @Test
    public void logoutClearsUserAndFavourites() {
        // Storing the hash and name directly makes the app start logged in, without the login
        // screen.
        AppUtils.savePreference(app(), AppUtils.prefTermsAccepted, true);
        AppUtils.savePreference(app(), ApiClient.prefUserHash, HASH);
        AppUtils.savePreference(app(), ApiClient.prefUserFullname, "Ali Khan");
        main = startMain();
        DatabaseHelper db = DatabaseHelper.getInstance(main);
        // The first product of category 999 is made a favourite so the test can see logout clear
        // it.
        ArrayList<Product> products = db.getProductsByCategory(999);
        products.get(0).isFavorite = true;
        db.updateProduct(products.get(0));
        assertEquals(1, db.getFavoriteProducts().size());
        // Leaves the opening section, so the DealsFragment check after logout shows a switch back.
        main.showSection(7);
        settle();
        main.navLeftButton2.performClick();
        // When logged in, the login row shows the user's full name instead of text_login.
        assertEquals("Ali Khan", loginText().getText().toString());
        // Cancel keeps the user.
        click(main, R.id.slideMenuLogin);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The logout question is the full name followed directly by the
        // text_are_you_sure_to_logout string.
        assertEquals("Ali Khan" + main.getString(R.string.text_are_you_sure_to_logout),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // Cancelling keeps the stored hash.
        assertEquals(HASH, pref(ApiClient.prefUserHash));
        main.navLeftButton2.performClick();
        click(main, R.id.slideMenuLogin);
        // Confirming removes the hash and name, clears every favourite and returns to deals.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(pref(ApiClient.prefUserHash));
        assertNull(pref(ApiClient.prefUserFullname));
        assertEquals(0, db.getFavoriteProducts().size());
        assertTrue(shown() instanceof DealsFragment);
        main.navLeftButton2.performClick();
        // The row reads text_login again once nobody is logged in.
        assertEquals(main.getString(R.string.text_login), loginText().getText().toString());
    }
}
