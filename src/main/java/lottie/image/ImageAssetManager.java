/*
 * Holds the image folder and the image map for a drawable. It normalises the folder path and takes
 * its Context from the drawable's callback only when that callback is a View.
 */
package lottie.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import logging.LottieLogger;

import java.util.HashMap;

public final class ImageAssetManager {
   public static final Object LOCK = new Object();

   public final Context context;
   public final String imagesFolder;
   public final HashMap images;

   public ImageAssetManager(Drawable.Callback callback, String imagesFolder, HashMap hashMap) {
      // A null or empty folder stays as it is. Otherwise a trailing '/' is ensured, so "images"
      // becomes "images/" and file names can be appended directly.
      if (!TextUtils.isEmpty(imagesFolder)) {
         char lastChar = imagesFolder.charAt(imagesFolder.length() - 1);
         if (lastChar != '/') {
            imagesFolder = imagesFolder.concat("/");
         }
      }

      this.imagesFolder = imagesFolder;
      // Without a View there is no context, and the supplied map is replaced by a new empty one.
      if (!(callback instanceof View)) {
         LottieLogger.warn("LottieDrawable must be inside of a view for images to work.");
         this.images = new HashMap();
         this.context = null;
      } else {
         this.context = ((View)callback).getContext();
         this.images = hashMap;
      }

   }
}
