/*
 * Offers a static thumbnail factory plus instance getters for video height, width and duration,
 * each returning a fixed value.
 */
package com.prisario.hdplayer.video;

import android.graphics.Bitmap;

public final class VideoThumbnailUtils {

    /**
     * Always returns null, so callers must handle a missing bitmap.
     */
    public static Bitmap createVideoThumbnail() {
        return null;
    }
    
    public int getVideoHeight() {
        return 1;
    }
    
    public int getVideoWidth() {
        return 1;
    }
    
    public int getDuration() {
        return 1;
    }
}
