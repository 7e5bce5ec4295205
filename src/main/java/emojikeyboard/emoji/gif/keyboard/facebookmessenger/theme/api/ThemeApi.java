/*
 * Wraps two theme-list requests to the same server. Each sends its own fixed parameters through
 * the inherited asynchronous client and passes the raw text reply straight to the ThemeCallback
 * without parsing. A network or HTTP failure calls onFailure with no details, because the error
 * and content are dropped after the superclass handler sees them.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.api;

import android.content.Context;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.http.RequestParams;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.http.TextResponseHandler;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.HttpApi;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util.ThemeCallback;

public final class ThemeApi extends HttpApi {
    private static final String TAG = "AdsClient";
    public static final String THEMES_API = "http://www.theme-server.example/space.php?m_app=kbd&do=themes";
    public static final String THEMES_HASH_API = "http://www.theme-server.example/space.php?m_app=kbd&do=themes&hash=1";

    /**
     * Asks for the "top" list, starting at 1 with 20 entries per page, so only the first page is
     * ever requested here; the caller gets the unparsed reply string.
     */
    public static void doGetThemes(Context context, final ThemeCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", "top");
        params.put("start", String.valueOf(1));
        params.put("pagesize", String.valueOf(20));
        mAsynClient.request(THEMES_API, params, new TextResponseHandler() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                callback.onFailure();
            }
        });
    }

    /**
     * Uses the second endpoint, which differs only by one extra query parameter, and sends type
     * "init" plus this app's package name instead of paging values.
     */
    public static void doGetThemesHash(Context context, final ThemeCallback callback) {
        String packageName = context.getPackageName();
        RequestParams params = new RequestParams();
        params.put("type", "init");
        params.put("pkgname", packageName);
        mAsynClient.request(THEMES_HASH_API, params, new TextResponseHandler() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                callback.onFailure();
            }
        });
    }
}
