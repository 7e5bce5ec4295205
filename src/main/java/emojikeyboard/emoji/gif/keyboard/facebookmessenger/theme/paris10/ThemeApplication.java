/*
 * Keeps a static reference to the running Application, set in onCreate. It lazily builds one
 * shared Volley ImageLoader over a single RequestQueue and the shared BitmapCache instance.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.BitmapCache;

public class ThemeApplication extends Application {
    static {
        com.facebook.ads.InterstitialAdActivity$2.a(ThemeApplication.class);
    }
    private static ThemeApplication instance = null;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized ThemeApplication getInstance() {
        return instance;
    }

    /**
     * Built on first call. The queue uses the application context, so it is not tied to any
     * activity's lifetime.
     */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            imageLoader = new ImageLoader(requestQueue, BitmapCache.getInstance());
        }
        return imageLoader;
    }
}
