/*
 * Static helpers over platform services. They read network state from ConnectivityManager, check
 * installs through the package manager, round dp to pixels, and open a store page, falling back
 * from the store app's scheme to the web page.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class AppUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network yields null and reads as offline. A network that exists but is not yet
        // connected is also treated as offline.
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data; only whether the lookup succeeds matters, and
            // NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dpToPx(Resources resources, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which Math.round makes 5.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * Opens the package's store page: in the store app, or on the web when web is set or no store
     * app takes it.
     */
    public static void openMarket(Activity activity, String packageName, boolean web) {
        String page = web ? "http://play.google.com/store/apps/details?id=" : "market://details?id=";
        try {
            // ActivityNotFoundException means no installed app handles this scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page + packageName)));
        } catch (ActivityNotFoundException e) {
            // The web page is tried once only. If nothing takes it either, the failure is dropped
            // without telling the user.
            if (!web) {
                openMarket(activity, packageName, true);
            }
        }
    }
}
