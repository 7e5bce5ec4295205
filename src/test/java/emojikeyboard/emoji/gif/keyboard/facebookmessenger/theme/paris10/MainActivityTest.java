/*
 * Robolectric tests of MainActivity's start-up, install counting, pager, apply flow, store links,
 * share chooser and shuffle animation. Before each test a ThemeServer starts with its DATA set,
 * and the keyboard package is written to the preference cache that AppConfig reads. tearDown stops
 * the server. The static helpers launch, events and install serve these tests, and
 * ApplySuccessActivityTest also counts events through events.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.umeng.a.a_2;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.AppConfig;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view.JazzyViewPager;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view.LightProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The keyboard package that the server's ad config names. */
    static final String KEYBOARD = "emoji.keyboard.paris";

    /**
     * The test application's default preferences are the same store that AppConfig and the
     * activity read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private ThemeServer server;

    @Before
    public void setUp() throws IOException {
        server = new ThemeServer(ThemeServer.DATA);
        // What the server answers anyway, so it makes no difference when its answer lands.
        prefs.edit().putString("new_keyboard_package_name_cache", KEYBOARD).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static long events(String event) {
        // Counts log lines under a_2.TAG whose message is exactly "event " plus the name, so a
        // test can assert how many times an event was logged.
        return ShadowLog.getLogsForTag(a_2.TAG).stream().filter(log -> log.msg.equals("event " + event)).count();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers a bare PackageInfo with the shadow package manager, which is enough for a
        // getPackageInfo lookup such as AppUtils.isAppInstalled to succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void startReadsTheAdConfigCountsTheInstallCopiesTheShareImageAndShowsTheMainScreen() throws Exception {
        // Clearing the preferences removes the seeded package and the install flag, so this run
        // takes the first-start path.
        prefs.edit().clear().commit();
        final MainActivity activity = launch();

        // kbd_pkgname turns into the server's package only once the answer is cached in
        // preferences, so this wait shows the ad config request finished.
        assertTrue(AppStart.idleUntil(() -> KEYBOARD.equals(AppConfig.getAdConfig(activity).kbd_pkgname)));
        assertTrue(prefs.getBoolean("counted_natural_increased", false));
        // A non-zero length shows the share image was copied into STORAGE_DIR under the package
        // name with data written.
        assertTrue(new File(AppConfig.STORAGE_DIR + activity.getPackageName() + "_share.jpg").length() > 0);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment);
    }

    @Test
    public void theInstallIsCountedOnceAndTellsWhetherTheKeyboardWasThere() {
        // With the keyboard installed before the first launch, the install is logged as not
        // natural.
        install(KEYBOARD);
        launch();
        // The second launch must add nothing, so each count stays at its first value.
        launch();

        assertEquals(1, events("not_natural_increased"));
        assertEquals(0, events("natural_increased"));
    }

    @Test
    public void pagerShowsFivePagesThatTurnWhileSwiping() {
        JazzyViewPager pager = (JazzyViewPager) launch().findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());

        // A fake drag of -100 px moves toward page 1 without settling, leaving pages 0 and 1 both
        // mid-turn.
        pager.beginFakeDrag();
        pager.fakeDragBy(-100);

        // Rotation only comes from the Tablet effect, so a non-zero turn on both pages shows it
        // ran.
        assertNotEquals(0f, pager.findViewFromObject(0).getRotationY(), 0.01f);
        assertNotEquals(0f, pager.findViewFromObject(1).getRotationY(), 0.01f);
    }

    @Test
    public void thirdPageShowsItsPictureWithoutNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.pager);

        // Index 2 is the third page.
        pager.setCurrentItem(2);

        assertTrue(pager.findViewFromObject(2) instanceof ImageView);
        assertEquals(View.GONE, activity.findViewById(R.id.shuffle_btn).getVisibility());
    }

    @Test
    public void applyWithoutTheKeyboardAppOffersToDownloadIt() {
        MainActivity activity = launch();

        activity.findViewById(R.id.apply_button).performClick();

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Nothing may start while the download dialog waits for the user.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void applyWithTheKeyboardAppShowsProgressThenTheSuccessScreen() {
        // Registers an activity of the keyboard package, which is what lets apply proceed here.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(KEYBOARD, KEYBOARD + ".cool.MainActivity"));
        MainActivity activity = launch();

        activity.findViewById(R.id.apply_button).performClick();

        // The progress dialog is shown and still open when the success screen's start is checked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LightProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ApplySuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promoPageOpensTheKeyboardsStorePageThroughTheDownloadDialog() {
        MainActivity activity = launch();
        JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(2);

        // The promo view on page 2 holds the download button, and its dialog's OK then opens the
        // store page.
        pager.findViewFromObject(2).findViewById(R.id.promo_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();

        // The store page is for the keyboard package seeded in setUp.
        assertEquals("market://details?id=" + KEYBOARD, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateButtonAndMenuOpenThisAppsStorePage() {
        MainActivity activity = launch();
        // The button and the menu must both open this app's own page, not the keyboard's.
        String page = "market://details?id=" + activity.getPackageName();

        activity.findViewById(R.id.rate_button_for_this_theme).performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.rate_us);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersAChooserWithSubjectAndBody() {
        // A fake chat app that resolves text/plain sends. The chooser's inner intent is expected
        // to target its package.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Share";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        MainActivity activity = launch();

        shadowOf(activity).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.chat", share.getPackage());
        assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the share_body string formatted with the app name and this app's web store
        // page.
        assertEquals(activity.getString(R.string.share_body, activity.getString(R.string.app_name),
                "http://play.google.com/store/apps/details?id=" + activity.getPackageName()),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** With the choreographer paused, each step of the clock draws one frame. */
    private static void playFrames(int millis) {
        // 16 ms steps come to about 60 frames a second; 300 ms runs 19 steps.
        for (int elapsed = 0; elapsed < millis; elapsed += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void shuffleIsLoggedAndTheButtonSlidesBackAndWiggles() {
        // setup() plays the first slide to its end; a new resume starts another, now frame by frame.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView shuffle = (ImageView) controller.get().findViewById(R.id.shuffle_btn);

        shuffle.performClick();
        assertEquals(1, events("click_shuffle_btn"));

        // With the choreographer paused, frames advance only as playFrames moves the looper clock,
        // so the test controls how far the slide has run.
        ShadowChoreographer.setPaused(true);
        controller.pause().resume();
        playFrames(300);
        // After 300 ms the slide is under way and the button is still to the right of its place.
        assertTrue(shuffle.getTranslationX() > 0);
        playFrames(1500);
        // After 1800 ms in all the slide has ended back at 0, and the non-zero rotation shows the
        // wiggle is running.
        assertEquals(0f, shuffle.getTranslationX(), 0.01f);
        assertNotEquals(0f, shuffle.getRotation(), 0.01f);
    }
}
