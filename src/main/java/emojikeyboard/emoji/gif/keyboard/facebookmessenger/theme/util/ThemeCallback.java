package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util;

/**
 * Result of a theme server request. Either method may be called off the main thread.
 */
public interface ThemeCallback {
    void onSuccess(Object response);

    void onFailure();
}
