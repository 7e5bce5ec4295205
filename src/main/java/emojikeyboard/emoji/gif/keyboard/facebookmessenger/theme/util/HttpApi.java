package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util;

import com.google.gson.Gson;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.http.AsyncHttpClient;

/**
 * Base of the theme server's clients: one shared HTTP client and JSON parser.
 */
public class HttpApi {
    protected static final AsyncHttpClient mAsynClient = new AsyncHttpClient();
    protected static final Gson gson = new Gson();
}
