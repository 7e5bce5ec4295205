/*
 * Runs each GET request as a task on a cached thread pool. The params are appended to the URL, the
 * response code picks which stream to read, and the body is read whole as UTF-8. The handler is
 * then called once, on the same pool thread, with either success or failure.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HTTP GET requests off the main thread and hands the text body to the handler there.
 */
public class AsyncHttpClient {
    /**
     * A cached pool makes a new thread when none is idle, so concurrent requests start at once
     * instead of queuing.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void request(final String url, final RequestParams params, final TextResponseHandler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(params.appendTo(url)).openConnection();
                    int status = connection.getResponseCode();
                    // Codes of 400 and up carry their body on the error stream. That stream can be
                    // null, which reaches the handler as a null body.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    String body = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    // Only 200 counts as success. A 204, or a redirect left unfollowed, goes to
                    // onFailure with an IOException naming the status and the URL without its
                    // params.
                    if (status == HttpURLConnection.HTTP_OK) {
                        handler.onSuccess(body);
                    } else {
                        handler.onFailure(new IOException("HTTP " + status + " for " + url), body);
                    }
                } catch (IOException e) {
                    // Connection and read errors reach onFailure with no body.
                    handler.onFailure(e, null);
                } finally {
                    // Disconnecting in finally releases the connection on success, on failure and
                    // on exceptions alike.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
