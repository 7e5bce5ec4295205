// Stand-in for the ad SDK's static helpers that the app calls: no ads, only the device checks and store links.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class InterstitialAdActivity$2 {
    public static void a(Class<?> appClass) {
    }

    /** The native ad's plain placeholder view. */
    public static View a(Context context, i nativeAd, j type, com.b.a.c.d attributes) {
        TextView view = new TextView(context);
        g.showPlaceholder(view, "Sponsored", type.height);
        return view;
    }

    /** Whether the package is installed. */
    public static boolean d(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the package's store page. */
    public static void e(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void f(Context context, String packageName) {
    }

    /** Whether the device has a default input method set. */
    public static boolean k(Context context) {
        return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD));
    }
}
