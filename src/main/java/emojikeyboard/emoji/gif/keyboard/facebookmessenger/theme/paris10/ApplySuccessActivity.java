/*
 * Screen shown after a theme is applied: it resolves which keyboard package to target, then wires
 * the OK, rating and floating buttons to that package. onCreate also builds three third-party
 * views from the cached AdConfig: a banner in bannerContainer, a native view in nativeAdContainer
 * and up to eight recommended entries in fixed slots. The config must be read first, because the
 * package names and every ad id come from it. The floating button either opens the preview dialog
 * or launches the keyboard's theme manager, and results for the keyboard-enable request are sent
 * back to that dialog.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10;

import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.b.a.c.d;
import com.facebook.ads.InterstitialAdActivity$2;
import com.facebook.ads.f;
import com.facebook.ads.g;
import com.facebook.ads.i;
import com.facebook.ads.j;
import com.pingstart.adsdk.a.a;
import com.pingstart.adsdk.b_2;
import com.umeng.a.a_2;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.api.AdsInfoClient;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.AppConfig;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view.KeyboardPreviewDialog;
import emojikeyboard.shamanland.fab.FloatingActionButton;
import emojikeyboard.shamanland.fab.FloatingActionButtonAnimator;

import java.util.ArrayList;

public class ApplySuccessActivity extends FragmentActivity implements View.OnClickListener {

    i nativeAd;
    private b_2 soloAd;
    private g bannerAd;
    LinearLayout recommendLayout;
    /**
     * These three arrays run in parallel: index i of each holds the layout, image and title of
     * slot i. Their size of 8 matches the eight layout ids bound in onCreate and the cap in the
     * recommendation loop.
     */
    RelativeLayout[] themeLayouts = new RelativeLayout[8];
    NetworkImageView[] themeImages = new NetworkImageView[8];
    TextView[] themeTitles = new TextView[8];
    LinearLayout nativeAdContainer;
    RelativeLayout bannerContainer;
    AnimatorSet floatingAnimator;
    KeyboardPreviewDialog previewDialog;
    private FloatingActionButton floatingButton;
    ArrayList<a> recommendedApps;
    String keyboardPackage;
    String themeManagerActivity;
    String applyThemeAction;
    private AdsInfoClient.AdConfig adsInfo;

    /**
     * Message 0 runs the same branch as the floating button's first case: open the preview dialog
     * and stop the pulsing animator when InterstitialAdActivity$2.k returns true for this
     * activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(InterstitialAdActivity$2.k(ApplySuccessActivity.this)) {
                        previewDialog.handleFloatingBtnClick();
                        if(floatingAnimator != null) {
                            floatingAnimator.cancel();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_apply_success);

        // Everything below depends on this config: the keyboard package and each ad or slot id are
        // read from its fields.
        adsInfo = AppConfig.getAdConfig(this);

        // A null or empty kbd_pkgname falls back to the built-in package. Otherwise both names are
        // derived from it, for example package "p.q" gives "p.q.cool.ThemeManagerActivity" and
        // "p.q.cool.ApplyTheme".
        String pkg = adsInfo.kbd_pkgname;
        if (pkg != null && !pkg.equals("")) {
            keyboardPackage = pkg;
            themeManagerActivity = keyboardPackage + ".cool.ThemeManagerActivity";
            applyThemeAction = keyboardPackage + ".cool.ApplyTheme";
        } else {
            keyboardPackage = "emoji.keyboard.lovevideo";
            themeManagerActivity = "emoji.keyboard.lovevideo.cool.ThemeManagerActivity";
            applyThemeAction = "emoji.keyboard.lovevideo.cool.ApplyTheme";
        }

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        recommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);
        Button ok = (Button) findViewById(R.id.applySuccessOK);
        ok.setOnClickListener(this);
        Button stars = (Button) findViewById(R.id.stars);
        stars.setOnClickListener(this);
        themeLayouts[0] = (RelativeLayout) findViewById(R.id.first_theme_layout);
        themeLayouts[1] = (RelativeLayout) findViewById(R.id.second_theme_layout);
        themeLayouts[2] = (RelativeLayout) findViewById(R.id.third_theme_layout);
        themeLayouts[3] = (RelativeLayout) findViewById(R.id.forth_theme_layout);
        themeLayouts[4] = (RelativeLayout) findViewById(R.id.fifth_theme_layout);
        themeLayouts[5] = (RelativeLayout) findViewById(R.id.sixth_theme_layout);
        themeLayouts[6] = (RelativeLayout) findViewById(R.id.seventh_theme_layout);
        themeLayouts[7] = (RelativeLayout) findViewById(R.id.eighth_theme_layout);
        themeImages[0] = (NetworkImageView) findViewById(R.id.first_theme_image);
        themeImages[1] = (NetworkImageView) findViewById(R.id.second_theme_image);
        themeImages[2] = (NetworkImageView) findViewById(R.id.third_theme_image);
        themeImages[3] = (NetworkImageView) findViewById(R.id.forth_theme_image);
        themeImages[4] = (NetworkImageView) findViewById(R.id.fifth_theme_image);
        themeImages[5] = (NetworkImageView) findViewById(R.id.sixth_theme_image);
        themeImages[6] = (NetworkImageView) findViewById(R.id.seventh_theme_image);
        themeImages[7] = (NetworkImageView) findViewById(R.id.eighth_theme_image);
        themeTitles[0] = (TextView) findViewById(R.id.first_theme_text);
        themeTitles[1] = (TextView) findViewById(R.id.second_theme_text);
        themeTitles[2] = (TextView) findViewById(R.id.third_theme_text);
        themeTitles[3] = (TextView) findViewById(R.id.forth_theme_text);
        themeTitles[4] = (TextView) findViewById(R.id.fifth_theme_text);
        themeTitles[5] = (TextView) findViewById(R.id.sixth_theme_text);
        themeTitles[6] = (TextView) findViewById(R.id.seventh_theme_text);
        themeTitles[7] = (TextView) findViewById(R.id.eighth_theme_text);

        // The dialog takes keyboardPackage, so it has to be built after the package has been
        // resolved above.
        previewDialog = new KeyboardPreviewDialog(this, keyboardPackage);
        floatingButton = (FloatingActionButton) findViewById(R.id.floating_button);
        floatingAnimator = FloatingActionButtonAnimator
                .getFloatingActionButtonAnimatorSet(floatingButton);
        Drawable drawable = getResources().getDrawable(R.drawable.thm_keyboard_demo_dark);
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            floatingButton.setBackground(drawable);
        } else {
            floatingButton.setBackgroundDrawable(drawable);
        }
        // When k is false, an explicit intent opens the keyboard app's theme manager in a new
        // task. applyThemeAction is used as the extra's key, not as the intent action, and the
        // value is this app's package.
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(InterstitialAdActivity$2.k(ApplySuccessActivity.this)) {
                    previewDialog.handleFloatingBtnClick();
                    if(floatingAnimator != null) {
                        floatingAnimator.cancel();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(keyboardPackage, themeManagerActivity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(applyThemeAction, getPackageName());
                    startActivity(intent);
                }
            }
        });

        bannerContainer = (RelativeLayout) findViewById(R.id.adView);
        // The banner is built from facebook_banner_id and size f.BANNER_HEIGHT_50. Its listener
        // shows the container in a(ad), hides it in a(), and passes a fixed label to a_2.a in each
        // callback.
        bannerAd = new g(this, adsInfo.facebook_banner_id, f.BANNER_HEIGHT_50);
        bannerAd.a(new com.facebook.ads.d() {

            @Override
            public void a(com.facebook.ads.a ad) {
                bannerContainer.setVisibility(View.VISIBLE);
                a_2.a(ApplySuccessActivity.this, "fb_banner_ad_loaded");
            }

            @Override
            public void a() {
                bannerContainer.setVisibility(View.GONE);
                a_2.a(ApplySuccessActivity.this, "fb_banner_ad_load_error");
            }

            @Override
            public void b() {
                a_2.a(ApplySuccessActivity.this, "fb_banner_ad_clicked");
            }

        });

        // The listener is attached before bannerAd.a() runs, and the view is added right away, so
        // the container already holds it before any callback changes its visibility.
        bannerAd.a();
        bannerContainer.addView(bannerAd);

        nativeAd = new i(this, adsInfo.facebook_result_page_id);
        nativeAd.a(new com.facebook.ads.d() {

            @Override
            public void a(com.facebook.ads.a ad) {
                // Callbacks for any object other than the current nativeAd are ignored. A view is
                // inserted only when nativeAd.c() is true; the container is cleared first, so a
                // repeat callback replaces the view instead of stacking a second one.
                if(nativeAd == null || nativeAd != ad) {
                    return;
                }
                a_2.a(ApplySuccessActivity.this, "native_ad_loaded");
                if (nativeAd != null && nativeAd.c()) {
                    nativeAdContainer.removeAllViews();
                    View adView = InterstitialAdActivity$2.a(ApplySuccessActivity.this, nativeAd, j.HEIGHT_300, new d());
                    nativeAdContainer.addView(adView, 0);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void a() {
                a_2.a(ApplySuccessActivity.this, "native_ad_load_error");
            }

            @Override
            public void b() {
                a_2.a(ApplySuccessActivity.this, "native_ad_clicked");
            }

        });
        nativeAd.a();

        // Both solo ids are stored as strings and parsed here; a null or non-numeric value makes
        // Integer.valueOf throw NumberFormatException inside onCreate.
        soloAd = new b_2(this, Integer.valueOf(adsInfo.solo_appid), Integer.valueOf(adsInfo.solo_slotid));
        soloAd.a(new com.pingstart.adsdk.a_2() {
            @Override
            public void a(ArrayList recommendedAppList) {
                // A null list hides the whole section. Otherwise min(size, 8) slots are filled in
                // order; for example, 5 entries fill slots 0 to 4, and slots 5 to 7 keep the
                // visibility the layout gave them.
                recommendedApps = recommendedAppList;
                if(recommendedApps != null) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < recommendedApps.size() && i < 8; i++) {
                        final a recommendedApp = recommendedApps.get(i);
                        String title = recommendedApp.a();
                        themeLayouts[i].setVisibility(View.VISIBLE);
                        themeTitles[i].setText(title);
                        themeImages[i].setImageUrl(recommendedApp.b(), ThemeApplication.getInstance().getImageLoader());
                        // The click label counts from 1, so slot 0 sends "click_recommend_app1".
                        // The final copies let the anonymous listener capture the loop values.
                        final int position = i + 1;
                        themeLayouts[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (recommendedApp != null) {
                                    a_2.a(ApplySuccessActivity.this, "click_recommend_app" + position);
                                    recommendedApp.a(ApplySuccessActivity.this, null);
                                }
                            }
                        });
                    }
                } else {
                    findViewById(R.id.recommend_layout).setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Only the keyboard-enable request code is forwarded to the preview dialog; other results are
     * ignored after the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case KeyboardPreviewDialog.REQUEST_ENABLE_KEYBOARD:
                if(previewDialog != null) {
                    previewDialog.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.applySuccessOK:
                a_2.a(this, "click_ok");
                finish();
                break;
            // Rating opens the store page of the keyboard package, not this app. A device with no
            // handler for the market URI shows a toast instead of crashing.
            case R.id.stars:
                a_2.a(this, "click_stars");
                try {
                    Uri uri = Uri.parse("market://details?id=" + keyboardPackage);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.error_msg_open_playstore_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // soloAd.a() is called before super.onDestroy, while the activity is still in a valid
        // state.
        soloAd.a();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen with finish() directly, without calling the superclass handler.
        finish();
    }
}
