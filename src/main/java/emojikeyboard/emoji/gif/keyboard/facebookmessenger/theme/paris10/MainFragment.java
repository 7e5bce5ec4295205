/*
 * Shows a five-page swipeable preview with apply, shuffle and rate buttons. The third page
 * (position 2) becomes, when the network is up, either a promo view or a grid of online themes.
 * onActivityCreated wires the views and builds the pager. The adapter's instantiateItem for
 * position 2, while no themes are loaded, starts a chain of handler messages: read cache (0),
 * fetch hash (1), fetch list (2), parse and store (5), compare hash (6). The handler fills the
 * shared themes list, which both adapters read, so a non-empty result swaps the promo page for the
 * grid. Clicks are dispatched by view id in onClick.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAdActivity$2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pingstart.adsdk.b_2;
import com.umeng.a.a_2;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.adapter.ThemeListAdapter;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.api.AdsInfoClient.AdConfig;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.api.ThemeApi;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.model.ThemeResponse;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.model.ThemeItem;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.AppConfig;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.AppUtils;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.ThemeCallback;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.ThemeHelper;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view.CirclePageIndicator;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view.DownloadDialog;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view.JazzyViewPager;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view.LightProgressDialog;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view.OutlineContainer;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.view.RippleView;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private CirclePageIndicator pageIndicator = null;
    private JazzyViewPager pager = null;

    private View promoView;
    private AlertDialog progressDialog = null;
    private RippleView rippleView = null;
    private ImageView shuffleView ;
    private AnimatorSet shuffleSet;

    /**
     * Filtered online themes, cleared and refilled by handler messages 0 and 5. It is passed to
     * themeAdapter, which is notified after each refill, and the grid click indexes it directly.
     */
    List<ThemeItem> themes = new ArrayList<ThemeItem>();
    ThemeListAdapter themeAdapter;
    private GridView gridView;

    Activity activity;

    /**
     * Five screenshot drawables. Their count sets the page count, and index 2 is only shown when
     * the network is down.
     */
    private ArrayList<Drawable> drawables = null;
    private b_2 adLoader;
    ImagePagerAdapter pagerAdapter;
    private AdConfig adConfig;
    // The server's new themes hash, stored only once the list for it has been fetched.
    private String fetchedHash;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = getActivity();
        adConfig = AppConfig.getAdConfig(activity);
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View root = inflater.inflate(R.layout.main_fragment, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // These views are looked up through the activity rather than the fragment root, so each id
        // must be unique in the activity's whole hierarchy.
        pageIndicator = (CirclePageIndicator) getActivity().findViewById(R.id.indicator);
        pager = (JazzyViewPager) getActivity().findViewById(R.id.pager);
        rippleView = (RippleView) getActivity().findViewById(R.id.apply_button);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Values passed to setDimension are half and a quarter of the screen width; for example,
        // widthPixels 1080 gives cx 540 and cy 270.
        int cx = dm.widthPixels / 2;
        int cy = cx / 2;
        rippleView.setDimension(cx, cy);
        rippleView.startWave();
        rippleView.setOnClickListener(this);
        progressDialog = LightProgressDialog.create(getActivity(), R.string.applying);

        shuffleView = (ImageView) getActivity().findViewById(R.id.shuffle_btn);
        // The network is checked once here; the button stays hidden for this fragment instance if
        // it was offline at creation.
        if (AppUtils.isNetworkAvailable(getActivity())){
            shuffleView.setVisibility(View.VISIBLE);
            shuffleView.setOnClickListener(this);
        }else{
            shuffleView.setVisibility(View.GONE);
        }

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // promoView and gridView are inflated without a parent so instantiateItem can later add
        // them to the pager container; the layout params of their XML roots are therefore not
        // applied.
        promoView = inflater.inflate(R.layout.paris_promo_viewpager, null);
        promoView.findViewById(R.id.promo_image).setOnClickListener(this);
        promoView.findViewById(R.id.promo_download).setOnClickListener(this);
        getActivity().findViewById(R.id.rate_button_for_this_theme).setOnClickListener(this);
        gridView = (GridView) inflater.inflate(R.layout.grid_view, null);
        themeAdapter = new ThemeListAdapter(activity, themes);
        gridView.setAdapter(themeAdapter);
        gridView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into themes, the same list the grid adapter was built
                // on.
                InterstitialAdActivity$2.e(activity, themes.get(i).package_name);
            }
        });

        a_2.a(getActivity(), "launch_count");
        adLoader = new b_2(getActivity(), Integer.valueOf(adConfig.solo_appid), Integer.valueOf(adConfig.solo_slotid));
        adLoader.a(new com.pingstart.adsdk.a_2() {
            @Override
            public void a(ArrayList object) {

            }
        });

        // This flag makes the install-state event below be recorded only once. Later launches skip
        // it until the app's preferences are cleared.
        boolean counted_natural_increased = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("counted_natural_increased", false);
        if (!counted_natural_increased){
            boolean installed = AppUtils.isAppInstalled(getActivity(), adConfig.kbd_pkgname);
            if (!installed){
                a_2.a(getActivity(), "natural_increased");
            }else{
                a_2.a(getActivity(), "not_natural_increased");
            }
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("counted_natural_increased", true).commit();
        }

        drawables = new ArrayList<Drawable>();
        // Drops any page views left in the pager before a new adapter is set.
        pager.removeAllViews();
        Resources resources = getResources();
        drawables.add(resources.getDrawable(R.drawable.img_screen_1));
        drawables.add(resources.getDrawable(R.drawable.img_screen_2));
        drawables.add(resources.getDrawable(R.drawable.img_screen_3_themes));
        drawables.add(resources.getDrawable(R.drawable.img_screen_4));
        drawables.add(resources.getDrawable(R.drawable.img_screen_5));

        pagerAdapter = new ImagePagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        // The indicator is bound after setAdapter because it reads its page data from the pager.
        pageIndicator.setViewPager(pager, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        a_2.b(getActivity());
        if (rippleView != null) {
            rippleView.startWave();
        }
        shuffleAnimation(shuffleView);
    }

    // Slides the button off screen, then back in and wiggles it repeatedly.
    private void shuffleAnimation(final ImageView view) {
        // Cancels any running slide and wiggles so a repeated onResume does not stack them; the new
        // slide then starts from the current translation.
        view.animate().cancel();
        // The view animation is cancelled before shuffleSet. If the slide is still running,
        // cancelling it also delivers onAnimationEnd to the old listener, which builds and stores
        // a fresh set; cancelling shuffleSet afterwards stops that set too.
        if (shuffleSet != null) {
            shuffleSet.cancel();
        }
        // Phase one moves the view right by a full screen width. Its end callback builds phase
        // two.
        view.animate()
            .translationX(getResources().getDisplayMetrics().widthPixels)
            .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Stored in shuffleSet so the next shuffleAnimation call can cancel it.
                    AnimatorSet animSet = new AnimatorSet();
                    shuffleSet = animSet;
                    // Pivot at the view's centre, so the wiggle rotates in place rather than
                    // around a corner.
                    int pivotX = view.getWidth() / 2;
                    int pivotY = view.getHeight() / 2;
                    view.setPivotX(pivotX);
                    view.setPivotY(pivotY);
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0.0f);
                    translationX.setDuration(1000);
                    translationX.setInterpolator(new DecelerateInterpolator());
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -25.0f, 25.0f, -25.0f, 25.0f, 0.0f);
                    rotation.setDuration(2000);
                    rotation.setInterpolator(new LinearInterpolator());
                    ArrayList<Animator> animatorList = new ArrayList<Animator>();
                    animatorList.add(translationX);
                    animatorList.add(rotation);
                    // There are 21 wiggles in all: the original plus 20 clones, each clone waiting
                    // 1500 ms first. Played in sequence, that is 1000 + 2000 + 20 × (1500 + 2000)
                    // = 73000 ms in total.
                    for (int i = 0; i < 20; i++) {
                        ObjectAnimator tempObjAnim = (ObjectAnimator) rotation.clone();
                        tempObjAnim.setStartDelay(1500);
                        animatorList.add(tempObjAnim);
                    }
                    animSet.playSequentially(animatorList);
                    animSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            })
            .start();
    }

    @Override
    public void onPause() {
        super.onPause();
        a_2.a(getActivity());

        // The apply click shows this dialog and immediately starts another activity, so this pause
        // is where it gets dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (rippleView != null) {
            rippleView.stopWave();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageIndicator != null) {
            pageIndicator.destroy();
        }
        adLoader.a();
    }

    /**
     * Pages are fresh ImageViews, except position 2 when online, which reuses the single promoView
     * or gridView instance.
     */
    final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page may be an OutlineContainer whose first child is the object returned by
            // instantiateItem; otherwise the page view is the object itself.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view to remove is found through the pager's position map, which instantiateItem
            // fills via setObjectForPosition.
            container.removeView(pager.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            return drawables.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, which is how the
            // promo page is replaced by the grid. For this reason the handler only notifies the
            // pager when themes is non-empty: otherwise the rebuild would re-create the promo page
            // and send message 0 again.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Guard for positions beyond the drawable list.
            if (position >= getCount()) return null;
            View view = null;
            if (position == 2 && AppUtils.isNetworkAvailable(activity)) {
                if (themes.size() > 0) {
                    // The shared view is removed before being added, since a view can have only
                    // one parent. Re-adding it while it is still a child would throw.
                    container.removeView(gridView);
                    container.addView(gridView);
                    pager.setObjectForPosition(gridView, position);
                    view = gridView;
                }else{
                    container.removeView(promoView);
                    container.addView(promoView);
                    pager.setObjectForPosition(promoView, position);
                    // Only the empty-themes branch starts loading, by sending message 0. A result
                    // that leaves themes refreshes the adapters and replaces this promo.
                    ThemeHelper.init(activity);
                    handler.sendEmptyMessage(0);
                    view = promoView;
                }
            } else {
                // This path covers offline, or any position other than 2. At position 2 it shows
                // the static themes screenshot, fit-centred with 20 dp padding in place of the 5
                // px used elsewhere.
                ImageView imageView = new ImageView(activity);
                imageView.setImageDrawable(drawables.get(position));
                int padding = 5;
                imageView.setPadding(padding, padding, padding, padding);
                pager.setObjectForPosition(null, position);
                if (position == 2){
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setPadding(AppUtils.dpToPx(getResources(), 20),AppUtils.dpToPx(getResources(), 20),AppUtils.dpToPx(getResources(), 20),AppUtils.dpToPx(getResources(), 20));
                }else{
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(imageView);
                pager.setObjectForPosition(imageView, position);
                view = imageView;
            }
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.shuffle_btn:{
                a_2.a(getActivity(), "click_shuffle_btn");
                adLoader.a(new com.facebook.ads.a() {
                });
            }break;
            case R.id.promo_image:
            case R.id.promo_download:
                a_2.a(getActivity(), "show_download_dialog");
                showDownloadDialog();
                break;
            // The keyboard's activity class is built from its package name; a package "p" gives
            // "p.cool.MainActivity". launchIntent is only used to ask the package manager whether
            // that activity resolves.
            case R.id.apply_button: {
                // apply theme
                Intent launchIntent = new Intent();
                final PackageManager packageManager = getActivity().getPackageManager();
                String className = adConfig.kbd_pkgname + ".cool.MainActivity";
                launchIntent.setClassName(adConfig.kbd_pkgname, className);
                // Check whether can start app.
                boolean canStartApp = packageManager.queryIntentActivities(launchIntent, 0).size() > 0;
                // When nothing resolves, the keyboard is treated as absent and the download dialog
                // is offered instead of applying.
                if (!canStartApp) {
                    a_2.a(getActivity(), "show_download_dialog");
                    showDownloadDialog();
                    return;
                }

                a_2.a(getActivity(), "click_apply_button");
                progressDialog.show();

                a_2.a(getActivity(), "apply_success");
                InterstitialAdActivity$2.f(getActivity(), getActivity().getPackageName());
                // The activity started here is ApplySuccessActivity, not the keyboard.
                // progressDialog stays up until onPause dismisses it.
                intent = new Intent(getActivity(), ApplySuccessActivity.class);
                getActivity().startActivity(intent);
                break;
            }

            case R.id.rate_button_for_this_theme:
                a_2.a(getActivity(), "showInterstitial_not_loaded");
                // Opens the market page of this app's own package.
                AppUtils.openMarket(getActivity(), getActivity().getPackageName(), false);
                a_2.a(getActivity(), "click_rate_button");
                break;
            default:
                break;

        }
    }


    private void showDownloadDialog() {
        // The dialog is given the keyboard package name from the ad config.
        new DownloadDialog(getActivity(), adConfig.kbd_pkgname).show();
    }

    /**
     * A message-driven state machine for loading themes. Network callbacks post back with
     * obtainMessage, so parsing and list changes run on this handler's thread. First run with an
     * empty cache goes 0 → 2 → 5. Later runs parse the cache in 0, then go 1 → 6, and only a
     * changed server hash continues to 2 → 5.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    // An empty default means no cached list yet, which skips the hash check and
                    // fetches the full list (message 2).
                    String cache = PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_online_theme_key_cache", "");
                    if (!TextUtils.isEmpty(cache)){
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_online_theme_key_cache", cache).commit();

                        // Handle themes from cache
                        ThemeResponse response = null;
                        try {
                            response = new Gson().fromJson(cache, new TypeToken<ThemeResponse>() {}.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If parsing fails, response stays null and the list is left as is, but
                        // the hash check in message 1 still runs.
                        if (response != null && response.themes != null){
                            themes.clear();
                            for (ThemeItem theme : response.themes) {
                                // Each theme for which this check on its package name returns true
                                // is left out of the list.
                                if (!InterstitialAdActivity$2.d(activity, theme.package_name)){
                                    themes.add(theme);
                                }
                            }
                            themeAdapter.notifyDataSetChanged();
                            // The pager is notified only for a non-empty list, for the reason
                            // given at getItemPosition.
                            if (pagerAdapter != null && !themes.isEmpty()){
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }

                        sendEmptyMessage(1);
                    }else {
                        sendEmptyMessage(2);
                    }
                    break;
                // check themes hash
                case 1:{
                    if (AppUtils.isNetworkAvailable(activity)) {
                        ThemeApi.doGetThemesHash(getActivity(), new ThemeCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                // A success whose response is not a String posts nothing, so the
                                // chain stops there.
                                if (response instanceof String) {
                                    handler.sendMessage(handler.obtainMessage(6, response));
                                }
                            }

                            @Override
                            public void onFailure() {
                                handler.sendEmptyMessage(4);
                            }
                        });
                    }else{
                        sendEmptyMessage(3);
                    }
                    break;
                }
                // get themes
                case 2:{
                    if (AppUtils.isNetworkAvailable(activity)) {
                        ThemeApi.doGetThemes(getActivity(), new ThemeCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                if (response instanceof String) {
                                    handler.sendMessage(handler.obtainMessage(5, response));
                                }
                            }

                            @Override
                            public void onFailure() {
                                handler.sendEmptyMessage(4);
                            }
                        });
                    }else{
                        sendEmptyMessage(3);
                    }
                    break;
                }
                case 3:
                    Toast.makeText(activity, R.string.pls_turn_on_network, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    if (msg.obj != null){
                        Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:{
                    // The raw body is cached before parsing, so message 0 reparses it on the next
                    // load even if it fails here.
                    String response = msg.obj.toString();
                    // Cache response.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_online_theme_key_cache", response).commit();

                    // Unpack themes.
                    ThemeResponse themeResponse = null;
                    try {
                        themeResponse = new Gson().fromJson(response, new TypeToken<ThemeResponse>() {}.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Handle themes
                    if (themeResponse != null && themeResponse.themes != null){
                        themes.clear();
                        for (ThemeItem theme : themeResponse.themes) {
                            if (!InterstitialAdActivity$2.d(activity, theme.package_name)){
                                themes.add(theme);
                            }
                        }
                        themeAdapter.notifyDataSetChanged();
                        if (pagerAdapter != null && !themes.isEmpty()){
                            pagerAdapter.notifyDataSetChanged();
                        }
                        // The hash from message 6 is stored only after a list with themes parsed.
                        // This is why a failed fetch makes the next hash check try again.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_online_themes_hash_code", fetchedHash).apply();
                    }
                    break;
                }
                case 6:
                    String newHash = msg.obj.toString();
                    String oldHash = PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_online_themes_hash_code", "");
                    // Equal hashes end the chain and keep the cached list. On first run the stored
                    // default is empty, so any non-empty server hash differs.
                    if (!newHash.equals(oldHash)){
                        fetchedHash = newHash;
                        sendEmptyMessage(2);
                    }
            }
        }
    };
}
