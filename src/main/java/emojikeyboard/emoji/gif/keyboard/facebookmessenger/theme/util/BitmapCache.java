/*
 * A process-wide LRU of decoded bitmaps keyed by URL, which Volley's ImageLoader reads and fills.
 * Size is counted in bytes, so eviction starts once the pixels held pass an eighth of the VM's
 * maximum heap.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The one in-memory bitmap cache of the image loader, bounded to an eighth of the heap.
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    private static BitmapCache instance;

    private BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    /**
     * Synchronized so that two first callers on different threads get the same instance.
     */
    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            // With a 256 MiB max heap the budget is 33554432 bytes, or 32 MiB.
            instance = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));
        }
        return instance;
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        // Entries are measured in bytes to match the byte budget, so a bitmap must not change size
        // while it is cached.
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
