package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util;

import android.content.Context;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10.ThemeApplication;

public class ThemeHelper {
    /**
     * Makes the application's shared image loader for the theme icons. Call on the main thread, as
     * the loader is made without locking.
     */
    public static void init(Context context) {
        ((ThemeApplication) context.getApplicationContext()).getImageLoader();
    }
}
