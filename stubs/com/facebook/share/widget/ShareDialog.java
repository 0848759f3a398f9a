package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for Facebook's share dialog: no Facebook app exists here, so what would be posted is
 * written to the log (tag ShareDialog), one line a photo with its size.
 */
public class ShareDialog {
    public static boolean canShow(Class<?> contentType) {
        return contentType == SharePhotoContent.class;
    }

    public static void show(Activity activity, SharePhotoContent content) {
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            Log.i("ShareDialog", "share photo " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }
}
