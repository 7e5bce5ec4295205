/*
 * Shows a two-button alert about the keyboard package it was built with. OK opens that package's
 * store page through AppUtils.openMarket, and Cancel only closes the alert. Each call to show
 * builds a new dialog.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10.R;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.AppUtils;

/** Asks the user to get the keyboard app that the theme is for. */
public class DownloadDialog {
    private final Activity activity;
    private final String keyboardPackage;

    public DownloadDialog(Activity activity, String keyboardPackage) {
        this.activity = activity;
        this.keyboardPackage = keyboardPackage;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.download_keyboard)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passing false starts with the store app's scheme, and openMarket falls
                        // back to the web page by itself.
                        AppUtils.openMarket(activity, keyboardPackage, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
