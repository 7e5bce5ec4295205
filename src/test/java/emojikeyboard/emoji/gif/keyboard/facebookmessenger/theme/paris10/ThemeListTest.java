/*
 * Robolectric tests of the themes page: each test launches the main activity, turns the pager to
 * its third page and reads the names of the ThemeItems in that page's GridView. The theme list
 * comes from a ThemeServer on a loopback port, which the app reaches through the JVM's HTTP proxy
 * properties. Tests steer the app through the cached list and hash kept in the default
 * SharedPreferences, through installed packages, and through messages sent straight to the
 * fragment's handler. Some tests then step the main looper by hand so they can check what shows
 * before and after the network answers.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.model.ThemeItem;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view.JazzyViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {
    /**
     * Preference key under which the fetched list JSON is cached; tests seed it and read it
     * directly.
     */
    private static final String CACHE = "pref_online_theme_key_cache";
    private static final String HASH = "pref_online_themes_hash_code";
    /**
     * A one-theme list whose only name, "Cached", is not among the names the server serves, so the
     * grid shows whether the cache or the server answered.
     */
    private static final String CACHED_LIST = "{\"themes\":[{\"package_name\":\"cached.theme\",\"name\":\"Cached\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private Path data;
    private ThemeServer server;
    private MainActivity activity;
    private JazzyViewPager pager;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own copy of the data file, so a test can rewrite it without touching
        // the shared file; the server reads this copy on every request.
        data = folder.getRoot().toPath().resolve("themes.json");
        Files.copy(ThemeServer.DATA, data);
        server = new ThemeServer(data);
    }

    @After
    public void tearDown() {
        // Stopping also clears the proxy properties, so the next test's server can set its own
        // port.
        server.stop();
    }

    /** Launches the app and turns to page 3, which starts loading the themes. */
    private void openThemesPage() {
        activity = MainActivityTest.launch();
        pager = (JazzyViewPager) activity.findViewById(R.id.pager);
        // Index 2 is the third page.
        pager.setCurrentItem(2);
    }

    /** The names in the grid, once page 3 shows it, after waiting up to 10 s for the server. */
    private List<String> gridNamesOnceShown() throws InterruptedException {
        AppStart.idleUntil(() -> pager.findViewFromObject(2) instanceof GridView);
        return gridNames();
    }

    /** Runs the main looper task by task until the grid shows, before the hash request is even sent. */
    private void runUntilTheGridShows() {
        // One task at a time, so the loop stops as soon as the grid appears and later queued
        // tasks, such as the hash request, have not yet run.
        while (!(pager.findViewFromObject(2) instanceof GridView)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Runs the main looper task by task, waiting up to 2 s for the server when it has none, and tells whether it came to rest. */
    private boolean comesToRest() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int tasks = 0; tasks < 1000; tasks++) {
            // While the looper is idle, sleeps in 50 ms steps, at most 40 times (2000 ms), so
            // results from background threads have time to reach the main looper.
            for (int waited = 0; looper.isIdle() && waited < 2000; waited += 50) {
                Thread.sleep(50);
            }
            if (looper.isIdle()) {
                return true;
            }
            // If 1000 tasks run without a 2 s idle spell, the loop ends and the method returns
            // false.
            looper.runOneTask();
        }
        return false;
    }

    private List<String> gridNames() {
        List<String> names = new ArrayList<String>();
        // Anything other than the grid gives an empty list, so the checks passed to idleUntil
        // compare lists instead of failing on a cast.
        if (pager.findViewFromObject(2) instanceof GridView) {
            ListAdapter adapter = ((GridView) pager.findViewFromObject(2)).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                names.add(((ThemeItem) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    @Test
    public void themesAreFetchedCachedAndShownInTheGrid() throws Exception {
        openThemesPage();

        // The expected names follow the order of the entries in the served data.
        assertEquals(List.of("Neon Nights", "Sakura", "Deep Ocean", "Gold Luxury"), gridNamesOnceShown());
        assertTrue(prefs.getString(CACHE, "").contains("emoji.keyboard.theme.sakura"));
    }

    @Test
    public void clickingAThemeOpensItsStorePage() throws Exception {
        openThemesPage();
        gridNamesOnceShown();

        GridView grid = (GridView) pager.findViewFromObject(2);
        // Position 1 is the second item, Sakura; the clicked view is null and the id is 1.
        grid.performItemClick(null, 1, 1);

        assertEquals("market://details?id=emoji.keyboard.theme.sakura",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void cachedListShowsAtOnceAndIsFetchedAgainOnlyWhenTheHashChanged() throws Exception {
        // Storing the server's current hash tells the app that its cached list is up to date.
        prefs.edit().putString(CACHE, CACHED_LIST).putString(HASH, server.themesHash()).commit();
        openThemesPage();
        runUntilTheGridShows();
        assertEquals(List.of("Cached"), gridNames());

        // A false result means that for 1000 ms the grid never showed anything but the cached
        // list, so no refetch replaced it.
        assertFalse(AppStart.idleUntil(() -> !gridNames().equals(List.of("Cached")), 1000));

        // Renaming a theme changes the served list, and with it the value themesHash returns.
        Files.writeString(data, Files.readString(data).replace("Sakura", "Sakura Pink"));
        openThemesPage();
        runUntilTheGridShows();
        // Even with a new hash on the server, the cached list shows first.
        assertEquals(List.of("Cached"), gridNames());
        assertTrue(AppStart.idleUntil(() -> gridNames().contains("Sakura Pink")));
        assertEquals(server.themesHash(), prefs.getString(HASH, ""));
    }

    @Test
    public void installedThemesAreLeftOut() throws Exception {
        // With the neon theme's package installed, its entry, Neon Nights, is expected to be
        // missing from the grid.
        MainActivityTest.install("emoji.keyboard.theme.neon");
        openThemesPage();

        assertEquals(List.of("Sakura", "Deep Ocean", "Gold Luxury"), gridNamesOnceShown());
    }

    @Test
    public void aBadBodyLeavesTheListAsItWas() throws Exception {
        openThemesPage();
        gridNamesOnceShown();
        MainFragment fragment = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);

        // Posts a message with what 5 and an HTML body in place of a JSON list straight to the
        // fragment's handler.
        fragment.handler.sendMessage(fragment.handler.obtainMessage(5, "<html>Bad gateway</html>"));
        // Runs every queued task, so the handler has dealt with the message before the assertion.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("Neon Nights", "Sakura", "Deep Ocean", "Gold Luxury"), gridNames());
    }

    @Test
    public void whenEveryThemeIsInstalledThePromoStaysAndLoadingStops() throws Exception {
        for (String theme : List.of("neon", "sakura", "ocean", "gold")) {
            MainActivityTest.install("emoji.keyboard.theme." + theme);
        }
        openThemesPage();
        assertTrue(comesToRest());
        // Even when no theme is left to show, the list is still fetched and cached.
        assertTrue(prefs.getString(CACHE, "").contains("emoji.keyboard.theme.sakura"));

        openThemesPage();
        assertTrue(comesToRest());
        // On the second visit the page shows no grid, and the looper still comes to rest.
        assertFalse(pager.findViewFromObject(2) instanceof GridView);
    }

    @Test
    public void aNewHashIsNotStoredWhenItsListFailsToDownload() throws Exception {
        openThemesPage();
        gridNamesOnceShown();
        MainFragment fragment = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        // Read before stop, which clears the proxy properties.
        String port = System.getProperty("http.proxyPort");
        server.stop();
        // The list request now meets a closed port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);

        // A message with what 6 carrying a new hash, which is expected to start a list request
        // that fails.
        fragment.handler.sendMessage(fragment.handler.obtainMessage(6, "new hash"));
        assertTrue(comesToRest());

        assertEquals("", prefs.getString(HASH, ""));
    }

    @Test
    public void withoutNetworkAToastAsksToTurnItOn() {
        openThemesPage();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reports the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);

        // Runs the queued tasks so that the page's network check, and its toast, happen before the
        // assertion.
        ShadowLooper.idleMainLooper();

        assertEquals(context.getString(R.string.pls_turn_on_network), ShadowToast.getTextOfLatestToast());
    }
}
