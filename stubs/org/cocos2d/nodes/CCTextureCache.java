/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.types.CGSize;

/** Keeps the size of each image read from the assets. */
public class CCTextureCache {
    private static CCTextureCache shared;

    private final HashMap<String, CGSize> sizes = new HashMap<String, CGSize>();

    public static CCTextureCache sharedTextureCache() {
        if (shared == null) shared = new CCTextureCache();
        return shared;
    }

    public static void purgeSharedTextureCache() {
        shared = null;
    }

    /**
     * This decodes only the bounds and returns a size, where cocos2d loads the image into a
     * CCTexture2D.
     */
    public CGSize addImage(String path) {
        CGSize size = sizes.get(path);
        if (size == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = CCDirector.sharedDirector().openAsset(path)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                throw new IllegalArgumentException("no image " + path, e);
            }
            size = CGSize.make(options.outWidth, options.outHeight);
            sizes.put(path, size);
        }
        return size;
    }
}
