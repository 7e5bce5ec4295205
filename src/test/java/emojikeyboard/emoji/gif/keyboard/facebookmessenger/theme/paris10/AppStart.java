/*
 * Runs MainActivity under Robolectric with a ThemeServer running and prints what the main screen
 * shows: each pager page, the themes the main fragment loaded, and two button labels. The server's
 * answers arrive off the main thread, so idleUntil alternates between running the main looper and
 * sleeping the real thread until a condition holds.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.model.ThemeItem;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view.JazzyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import themeserver.ThemeServer;

/**
 * Starts the app as its host does, against the theme server's stand-in, and prints the main screen.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Runs the main looper in small steps, as the server answers off it, until done or 10 s pass. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // Returns false on timeout instead of throwing, so each caller decides whether to assert
        // it.
        return idleUntil(done, 10000);
    }

    static boolean idleUntil(BooleanSupplier done, int millis) throws InterruptedException {
        // Each round uses 100 ms of the budget, 50 ms of looper time and 50 ms of real sleep, so
        // 10000 ms allows at most 100 rounds.
        for (int waited = 0; waited < millis && !done.getAsBoolean(); waited += 100) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The condition is checked once more so that one met during the last round still reports
        // true.
        return done.getAsBoolean();
    }

    @Test
    public void start() throws Exception {
        ThemeServer server = new ThemeServer(ThemeServer.DATA);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.pager);
            // Page index 2 becomes a GridView only once the themes arrive, so the wait ends when
            // findViewFromObject returns one.
            pager.setCurrentItem(2);
            idleUntil(() -> pager.findViewFromObject(2) instanceof GridView);

            System.out.println("== " + activity.getTitle() + " ==");
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                View page = pager.findViewFromObject(i);
                // Each page is named by its view's type; null means the pager holds no child for
                // that position.
                String shows = page instanceof GridView ? "online themes"
                        : page instanceof ImageView ? "preview picture"
                        : page == null ? "off screen" : "promo: get the keyboard";
                System.out.println("page " + (i + 1) + ": " + shows + (i == pager.getCurrentItem() ? " (current)" : ""));
            }
            // The fragment's themes field is read directly; it is filled only because the wait
            // above let the server's answer land.
            MainFragment fragment = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
            for (ThemeItem theme : fragment.themes) {
                System.out.println("  theme: " + theme.name + " (" + theme.package_name + ")");
            }
            System.out.println("buttons: " + ((Button) activity.findViewById(R.id.rate_button_for_this_theme)).getText()
                    + ", " + ((Button) activity.findViewById(R.id.apply_button)).getText());
        } finally {
            // Stopping in finally shuts the server down even when the activity fails to start or a
            // lookup throws.
            server.stop();
        }
    }
}
