/*
 * Fetches the remote ad and keyboard configuration for this app and hands it to a ThemeCallback.
 * The request carries the app's own package name, and the text reply is parsed into an AdConfig on
 * the callback path, so the result always arrives later and never as a return value.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.api;

import android.content.Context;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.http.RequestParams;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.http.TextResponseHandler;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.HttpApi;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.ThemeCallback;

public final class AdsInfoClient extends HttpApi {
    private static final String TAG = "AdsClient";
    public static final String ADS_API = "http://www.theme-server.example/space.php?m_app=kbd&do=adsinfo";

    /**
     * Plain holder that gson fills by matching JSON keys to these field names; any key missing
     * from the reply leaves its field null.
     */
    public static class AdConfig {
        public String startapp_appid;
        public String startapp_devid;
        public String solo_appid;
        public String solo_slotid;
        public String kbd_pkgname;
        public String facebook_banner_id;
        public String facebook_result_page_id;
    }

    /**
     * Sends the app's package name as "pkgname" through the shared asynchronous client and gson
     * instance inherited from HttpApi.
     */
    public static void doGetAdsInfos(Context context, final ThemeCallback callback) {
        String packageName = context.getPackageName();
        RequestParams params = new RequestParams();
        params.put("pkgname", packageName);
        mAsynClient.request(ADS_API, params, new TextResponseHandler() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply that fails to parse is logged and still delivered through
                // callback.onSuccess with a null config, not through onFailure, so callers must
                // null-check the object they receive.
                AdConfig adsInfo = null;
                try{
                    adsInfo = gson.fromJson(result, AdConfig.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                callback.onSuccess(adsInfo);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                callback.onFailure();
            }
        });
    }
}
