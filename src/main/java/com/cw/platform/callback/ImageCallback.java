/*
 * Receives a loaded bitmap together with an ImageView and a numeric id.
 */
package com.cw.platform.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {

    void onImageLoaded(Bitmap bitmap, ImageView imageView, long id);
}
