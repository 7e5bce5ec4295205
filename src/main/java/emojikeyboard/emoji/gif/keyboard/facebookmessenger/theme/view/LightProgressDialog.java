/*
 * Builds an indeterminate ProgressDialog whose message comes from a string resource, and returns
 * it as an AlertDialog without showing it. The private constructor leaves create as the only way
 * in.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

/** A spinning progress dialog with a message. */
public class LightProgressDialog extends ProgressDialog {
    private LightProgressDialog(Activity activity) {
        super(activity);
    }

    public static AlertDialog create(Activity activity, int message) {
        LightProgressDialog dialog = new LightProgressDialog(activity);
        dialog.setMessage(activity.getString(message));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
