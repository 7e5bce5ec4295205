/*
 * Robolectric tests of ApplySuccessActivity, each launched fresh with setup. The OK button
 * finishes the activity, and the stars open the keyboard's store page or toast when no store takes
 * it. The floating button either starts the keyboard's theme manager or walks through enabling and
 * previewing the keyboard. The recommended slots and ad containers fill from what b_2.OFFERS
 * holds; since every test shares that list, tearDown empties it.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pingstart.adsdk.a.a;
import com.pingstart.adsdk.b_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class ApplySuccessActivityTest {
    /** The keyboard package of the bundled ad config. */
    private static final String KEYBOARD = "emoji.keyboard.lovevideo";

    @After
    public void tearDown() {
        // Without this clear, an offer added in one test would fill a slot in the next, and the
        // hidden-section test would depend on run order.
        b_2.OFFERS.clear();
    }

    private static ApplySuccessActivity launch() {
        // setup runs create, start and resume and makes the activity visible, so views and click
        // listeners are ready when each test begins.
        return Robolectric.buildActivity(ApplySuccessActivity.class).setup().get();
    }

    @Test
    public void okCloses() {
        ApplySuccessActivity activity = launch();

        activity.findViewById(R.id.applySuccessOK).performClick();

        // isFinishing turns true as soon as finish has been called, before the activity is
        // destroyed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void starsOpenTheKeyboardsStorePageOrToastWithoutAStore() {
        ApplySuccessActivity activity = launch();

        activity.findViewById(R.id.stars).performClick();
        // Robolectric records the started intent even though no app is there to handle it, so its
        // data can be checked directly.
        assertEquals("market://details?id=" + KEYBOARD, shadowOf(activity).getNextStartedActivity().getDataString());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // The second click therefore takes the no-store path, and its toast text is checked.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.stars).performClick();
        assertEquals(activity.getString(R.string.error_msg_open_playstore_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatingButtonStartsTheKeyboardsThemeManagerWithoutADefaultInputMethod() {
        ApplySuccessActivity activity = launch();

        // Nothing is written to the input method settings here. The next test sets a default
        // method to take the other path.
        activity.findViewById(R.id.floating_button).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The keyboard's theme manager is addressed by class name, and this app's package travels
        // as the ApplyTheme extra.
        assertEquals(KEYBOARD + ".cool.ThemeManagerActivity", intent.getComponent().getClassName());
        assertEquals(activity.getPackageName(), intent.getStringExtra(KEYBOARD + ".cool.ApplyTheme"));
    }

    @Test
    public void floatingButtonPreviewsTheKeyboardOnceItIsEnabled() {
        ApplySuccessActivity activity = launch();
        // A default input method other than the keyboard sends the click to the enable-and-preview
        // path. The keyboard is not yet enabled, so the settings screen opens first.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other.ime/.Ime");

        activity.findViewById(R.id.floating_button).performClick();
        // The intent that opened settings is kept so the result below can be delivered as the
        // answer to it.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.getAction());

        // Enabled methods are colon-separated component names. Listing the keyboard's package
        // followed by a slash is what the enabled check matches.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS,
                "other.ime/.Ime:" + KEYBOARD + "/.Ime");
        // Delivering the settings result makes the activity look at the enabled list again, now
        // holding the keyboard.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);

        // The preview is identified by its title, the try_keyboard string.
        assertEquals(activity.getString(R.string.try_keyboard),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void recommendedOffersFillTheirSlotsAndOpenOnClick() throws Exception {
        // Started with the shared DATA set and stopped in finally, even when an assertion fails.
        ThemeServer server = new ThemeServer(ThemeServer.DATA);
        try {
            // One offer only, so the first slot fills and the second stays gone.
            b_2.OFFERS.add(new a("Puzzle Quest", "http://www.theme-server.example/icons/puzzle.png", "com.example.puzzle"));
            ApplySuccessActivity activity = launch();

            assertEquals(View.VISIBLE, activity.findViewById(R.id.recommend_layout).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.first_theme_layout).getVisibility());
            assertEquals("Puzzle Quest", ((TextView) activity.findViewById(R.id.first_theme_text)).getText().toString());
            assertEquals("http://www.theme-server.example/icons/puzzle.png",
                    ((NetworkImageView) activity.findViewById(R.id.first_theme_image)).getImageURL());
            assertEquals(View.GONE, activity.findViewById(R.id.second_theme_layout).getVisibility());

            activity.findViewById(R.id.first_theme_layout).performClick();
            // The click is checked as a logged event, counted through MainActivityTest.events.
            assertEquals(1, MainActivityTest.events("click_recommend_app1"));
            // The store page opened is for the offer's package, not the keyboard's.
            assertEquals("market://details?id=com.example.puzzle",
                    shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutOffersTheRecommendedSectionIsHidden() {
        // With OFFERS empty, as tearDown leaves it, the whole recommended section is gone.
        assertEquals(View.GONE, launch().findViewById(R.id.recommend_layout).getVisibility());
    }

    @Test
    public void adContainersShowThePlaceholderAds() {
        ApplySuccessActivity activity = launch();

        // Each container must be visible and hold exactly one child view.
        for (int container : new int[] {R.id.adView, R.id.native_ad_container}) {
            assertEquals(View.VISIBLE, activity.findViewById(container).getVisibility());
            assertEquals(1, ((ViewGroup) activity.findViewById(container)).getChildCount());
        }
    }
}
