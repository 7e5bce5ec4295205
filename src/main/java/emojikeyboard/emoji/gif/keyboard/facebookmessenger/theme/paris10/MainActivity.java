/*
 * Launch activity: it starts the StartApp SDK with ids from the cached AdConfig, then shows its
 * splash and slider before and after the layout is set. When the network is available, it
 * refetches the ad config and stores only the keyboard package name in default SharedPreferences.
 * It also sends a one-time install label, copies a bundled share image to storage once, and puts
 * MainFragment in the container on both fresh and restored launches. The options menu handles
 * rating and a share flow that builds one targeted intent per app that can receive plain text.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.umeng.a.a_2;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.api.AdsInfoClient;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.AppConfig;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.AppUtils;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.ThemeCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

    /**
     * Bundle key under which the selected fragment index survives recreation; it is written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static String selectedIndexKey = "BDL_SELFRG";
    private int selectedIndex;

    private BaseFragment currentFragment;
    private AdsInfoClient.AdConfig adsInfo;
    private String shareImagePath;
    private String shareLink;
    /**
     * Built at field initialisation with this activity, so the same instance receives the
     * onResume, onPause and onBackPressed forwards below.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(selectedIndexKey, selectedIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locally cached config supplies the SDK ids here and kbd_pkgname for the install
        // check below. The network fetch that follows runs asynchronously and never replaces this
        // field.
        adsInfo = AppConfig.getAdConfig(this);

        StartAppSDK.init(this, adsInfo.startapp_devid,
                adsInfo.startapp_appid, true);
        StartAppAd.showSplash(this, savedInstanceState);

        setContentView(R.layout.activity_main);

        StartAppAd.showSlider(this);

        if (AppUtils.isNetworkAvailable(this)) {
            // The reply only updates the cached package name: a usable config writes its
            // kbd_pkgname, while a null result, an unexpected type or a request failure writes an
            // empty string. commit writes synchronously on the callback thread.
            AdsInfoClient.doGetAdsInfos(this, new ThemeCallback() {
                @Override
                public void onSuccess(Object info) {
                    AdsInfoClient.AdConfig adsInfo = null;
                    if (info != null && info instanceof AdsInfoClient.AdConfig) {
                        adsInfo = (AdsInfoClient.AdConfig) info;
                    }
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor e = sp.edit();
                    if (adsInfo != null) {
                        e.putString("new_keyboard_package_name_cache", adsInfo.kbd_pkgname).commit();
                    } else {
                        e.putString("new_keyboard_package_name_cache", "").commit();
                    }
                }

                @Override
                public void onFailure() {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor e = sp.edit();
                    e.putString("new_keyboard_package_name_cache", "").commit();
                }
            });
        }

        // Runs once per install: the label depends on whether the configured keyboard package is
        // already installed, and the flag is then set so later launches skip the check.
        boolean counted = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("counted_natural_increased", false);
        if(!counted) {
            if(!AppUtils.isAppInstalled(this, adsInfo.kbd_pkgname)) {
                a_2.a(this, "natural_increased");
            } else {
                a_2.a(this, "not_natural_increased");
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("counted_natural_increased", true).commit();
        }

        shareImagePath = AppConfig.STORAGE_DIR + getPackageName() + "_share.jpg";
        shareLink = "http://play.google.com/store/apps/details?id=" + getPackageName();
        // The copy needs shareImagePath, so it must run after the path is set above.
        copyShareImage();

        // On recreation the index is read back, but a fragment is added only when the container is
        // empty. The switch has only a default branch, so any index yields MainFragment, and
        // currentFragment stays null when the system has already restored a fragment.
        if(savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt(selectedIndexKey);
            // This is the framework FragmentManager, not the support one, so BaseFragment
            // instances go through android.app transactions.
            FragmentManager fm = getFragmentManager();
            Fragment fmBase = fm.findFragmentById(R.id.fragment_container);
            if (fmBase == null) {
                BaseFragment fragment = null;
                switch (selectedIndex) {
                    default:
                        fragment = new MainFragment();
                        break;
                }
                currentFragment = fragment;
                fm.beginTransaction().replace(R.id.fragment_container, fragment).commit();
            }
        } else {
            currentFragment = new MainFragment();
            if(currentFragment != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, currentFragment);
                transaction.commit();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    private void copyShareImage() {
        // Creates the storage directory if needed, then copies the raw share logo once. An
        // existing file is never overwritten, so a changed resource does not reach devices that
        // already have a copy.
        File makeFile = new File(AppConfig.STORAGE_DIR);
        if (!makeFile.exists()) {
            makeFile.mkdirs();
        }
        File file = new File(shareImagePath);
        if(!file.exists()) {
            try {
                file.createNewFile();
                InputStream in = getResources().openRawResource(R.drawable.keyboard_share_logo);
                if (in != null) {
                    // Both streams are closed by try-with-resources, and the 1 KB buffer writes
                    // only the bytes read each pass, so the last partial chunk is not padded.
                    try (in; FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buff = new byte[1024];
                        int read = 0;
                        while ((read = in.read(buff)) != -1) {
                            out.write(buff, 0, read);
                        }
                        out.flush();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy would stop later launches from copying again.
                file.delete();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not handled here, so the superclass never
        // sees an unmatched selection.
        switch(item.getItemId()) {
            case R.id.rate_us:
                a_2.a(this, "click_menu_rate");
                // Rating targets this app's own package, unlike the rating button in
                // ApplySuccessActivity, which uses the keyboard package.
                AppUtils.openMarket(this, getPackageName(), false);
                break;
            case R.id.share:{
                a_2.a(this, "click_menu_share");
                String body = getString(R.string.share_body,
                        getString(R.string.app_name), shareLink);
                Intent query = new Intent(Intent.ACTION_SEND);
                query.setType("text/plain");
                // One intent is built per resolved activity and pinned to its package; a package
                // with two matching activities therefore yields two intents with the same package.
                // With no matches nothing happens.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(query, 0);
                if (!resInfoList.isEmpty()) {
                    List<Intent> targetedShareIntents = new ArrayList<Intent>();
                    for (ResolveInfo resolveInfo : resInfoList) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
                        intent.putExtra(Intent.EXTRA_TEXT, body);
                        intent.setPackage(activityInfo.packageName);
                        targetedShareIntents.add(intent);
                    }
                    // The first intent becomes the chooser's target and the rest go in
                    // EXTRA_INITIAL_INTENTS. With three matches, for example, one is wrapped and
                    // two are listed as extras, and a missing handler is silently ignored.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getResources().getString(R.string.share_subject));
                    if (chooserIntent != null) {
                        Parcelable[] extras = new Parcelable[targetedShareIntents.size()];
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(extras));
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }
            }
                break;
        }
        return true;
    }

}
