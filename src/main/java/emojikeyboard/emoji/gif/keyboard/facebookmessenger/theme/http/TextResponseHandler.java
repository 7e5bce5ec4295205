package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.http;

/**
 * Receives the text body of a request, on the client's worker thread.
 */
public class TextResponseHandler {
    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }
}
