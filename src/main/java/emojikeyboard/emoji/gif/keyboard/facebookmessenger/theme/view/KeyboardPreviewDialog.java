/*
 * Checks the secure setting that lists enabled input methods for an entry of the given package. If
 * one is found, it shows a dialog with a text field to type in. Otherwise it opens the input
 * method settings for a result. The host must pass its onActivityResult here, where the check runs
 * again and the dialog appears only if the keyboard is now enabled.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10.R;

/**
 * Lets the user try the keyboard in a text field, once it is enabled in the system settings.
 */
public class KeyboardPreviewDialog {
    /**
     * This code is matched in onActivityResult. A host using 0 for another request would also
     * trigger the check.
     */
    public static final int REQUEST_ENABLE_KEYBOARD = 0;
    private final Activity activity;
    private final String keyboardPackage;

    public KeyboardPreviewDialog(Activity activity, String keyboardPackage) {
        this.activity = activity;
        this.keyboardPackage = keyboardPackage;
    }

    /** Shows the preview, or the input method settings while the keyboard is not enabled. */
    public void handleFloatingBtnClick() {
        if (isKeyboardEnabled()) {
            show();
        } else {
            activity.startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS),
                    REQUEST_ENABLE_KEYBOARD);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; only the re-read setting decides.
        if (requestCode == REQUEST_ENABLE_KEYBOARD && isKeyboardEnabled()) {
            show();
        }
    }

    private boolean isKeyboardEnabled() {
        String enabled = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ENABLED_INPUT_METHODS);
        if (enabled != null) {
            // The setting is a colon-separated list of component names such as a.b/.Ime. Requiring
            // the slash after the package keeps a.bc/.Ime from matching a.b.
            for (String inputMethod : enabled.split(":")) {
                if (inputMethod.startsWith(keyboardPackage + "/")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void show() {
        // A fresh field and dialog are built on every call; OK only closes the dialog.
        EditText field = new EditText(activity);
        field.setHint(R.string.try_keyboard);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.try_keyboard)
                .setView(field)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
