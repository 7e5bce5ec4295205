/*
 * Holds the app's storage folder path and builds the ad settings. On every call the JSON bundled
 * as a raw resource is parsed with Gson. If the keyboard package cached in default shared
 * preferences is non-empty, it replaces the parsed one.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.api.AdsInfoClient;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * STORAGE_DIR is fixed when the class first loads, from the external storage root at that moment.
 */
public class AppConfig {
    /** Folder on external storage for files the app shares. */
    public static final String STORAGE_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/EmojiKeyboardTheme/";

    /**
     * The ad settings bundled in res/raw/ad_config.json. A keyboard package that the server sent
     * (cached by MainActivity) replaces the bundled one.
     */
    public static AdsInfoClient.AdConfig getAdConfig(Context context) {
        AdsInfoClient.AdConfig config;
        // Try-with-resources closes the reader, and with it the raw stream, even when parsing
        // fails. An unreadable resource becomes an unchecked error because there is no other
        // config to fall back on.
        try (Reader reader = new InputStreamReader(
                context.getResources().openRawResource(R.raw.ad_config), StandardCharsets.UTF_8)) {
            config = new Gson().fromJson(reader, AdsInfoClient.AdConfig.class);
        } catch (IOException e) {
            throw new IllegalStateException("Bundled ad config unreadable", e);
        }
        // The empty default means no cached value, so the bundled kbd_pkgname stays. Any other
        // string replaces it unchecked.
        String cached = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("new_keyboard_package_name_cache", "");
        if (!TextUtils.isEmpty(cached)) {
            config.kbd_pkgname = cached;
        }
        return config;
    }
}
