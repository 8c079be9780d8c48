/*
 * Adapts a wrapped CustomVectorDrawable to the wrapper's hooks. It inflates the drawable from an
 * XML resource, starts and stops it, passes a value to a named node, and attaches a CallbackHolder
 * as its animation callback. The callback goes one of two ways. When the compat drawable has a
 * delegate, it is registered on the platform AnimatedVectorDrawable. Otherwise it goes into the
 * compat drawable's own callback list, which a listener on its animator set feeds.
 */
package app.progress2;

import app.dispatch.IndexedAnimatorListener;
import app.fastscroll.VivoCompatWrapper;
import app.vectoranim.CustomVectorDrawable;
import app.vectorcompat.IndexedAnimationCallback;
import app.vectorgraphics.VectorImage;
import app.vectorgraphics.VectorNode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.ContextThemeWrapper;

import com.torviria.core.utils.WidgetLog;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import vivo.util.VLog;

public final class AnimatedVectorDrawableCompatDelegate extends VivoCompatWrapper {
   public AnimatedVectorDrawableCompatDelegate(Context context, int resId) {
      super(context, resId);
   }

   @Override
   public void notifyMessage(int languageId, String tag) {
      // Only a CustomVectorDrawable is handled; a null or any other wrapped object makes the call
      // do nothing.
      Drawable drawable = (Drawable)this.wrapped;
      if (drawable != null && drawable instanceof CustomVectorDrawable) {
         CustomVectorDrawable compat = (CustomVectorDrawable)drawable;
         VectorImage renderers = (VectorImage)compat.animatorState.vectorImage;
         if (renderers != null) {
            // The tag is looked up by name in the renderer's target map; a missing name or a
            // target of another type changes nothing. Nothing here invalidates the drawable, so
            // the new value shows only at the next redraw.
            Object lottieDrawable = renderers.state.renderer.targetsByName.get(tag);
            if (lottieDrawable instanceof VectorNode) {
               ((VectorNode)lottieDrawable).config.value = languageId;
            }
         }
      }
   }

   @Override
   public Drawable loadAnimatedDrawable(Context context, int resId) {
      ContextThemeWrapper themedContext = new ContextThemeWrapper(context, 0);
      int defaultState = CustomVectorDrawable.sDefaultState;
      Resources resources = themedContext.getResources();
      CustomVectorDrawable drawable = null;

      try {
         XmlPullParser parser = resources.getXml(resId);
         AttributeSet attrs = Xml.asAttributeSet(parser);

         int type;
         // Skips prolog events until XmlPullParser.START_TAG (2) or END_DOCUMENT (1), so inflation
         // begins at the root element.
         do {
            type = parser.next();
         } while(type != 2 && type != 1);

         // Reaching END_DOCUMENT first means the resource has no element; the exception is caught
         // below and the method returns null.
         if (type != 2) {
            throw new XmlPullParserException("No start tag found");
         }

         Resources themedResources = themedContext.getResources();
         Resources.Theme theme = themedContext.getTheme();
         CustomVectorDrawable inflated = new CustomVectorDrawable(themedContext);
         inflated.inflate(themedResources, parser, attrs, theme);
         drawable = inflated;
      } catch (XmlPullParserException e) {
         VLog.e("TorviRiaDebug/AnimatedVDCompat", "parser error", e);
      } catch (IOException e) {
         VLog.e("TorviRiaDebug/AnimatedVDCompat", "parser error", e);
      }

      // mutate gives this instance its own state, so later changes don't reach other drawables
      // inflated from the same resource.
      if (drawable != null) {
         drawable.mutate();
      }
      return drawable;
   }

   @Override
   public Drawable getMutatedDrawable() {
      // Throws if wrapped is null or is not a CustomVectorDrawable.
      return (CustomVectorDrawable)((Drawable)this.wrapped).mutate();
   }

   @Override
   public void setAnimatable(Drawable drawable) {
      // refreshAnimationState runs after stop, so it sees the stopped animation.
      if (drawable instanceof CustomVectorDrawable) {
         ((CustomVectorDrawable)drawable).stop();
         ((CustomVectorDrawable)drawable).refreshAnimationState();
      }
   }

   @Override
   public void setAnimationCallback(Drawable drawable) {
      WidgetLog.d("VCustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=" + drawable);
      if (drawable instanceof CustomVectorDrawable) {
         CustomVectorDrawable vectorDrawable = (CustomVectorDrawable)drawable;
         // The drawable is started before any callback is attached.
         vectorDrawable.start();
         vectorDrawable.refreshAnimationState();
         // A new holder is built on each call; its callback is filled lazily below with the holder
         // itself passed in.
         CallbackHolder callback = new CallbackHolder();
         if (drawable != null) {
            Drawable platformDrawable = vectorDrawable.delegate;
            // A non-null delegate means the platform AnimatedVectorDrawable does the animating, so
            // the callback is registered there. Otherwise the compat drawable's own list and
            // listener are used.
            if (platformDrawable != null) {
               AnimatedVectorDrawable animatedDrawable = (AnimatedVectorDrawable)platformDrawable;
               if (callback.callback == null) {
                  callback.callback = new IndexedAnimationCallback(2, callback);
               }

               animatedDrawable.registerAnimationCallback(callback.callback);
            } else {
               // The callback list and the animator listener are created on first use.
               if (vectorDrawable.animationCallbacks == null) {
                  vectorDrawable.animationCallbacks = new ArrayList<>();
               }

               // contains keeps a holder from being added twice; only on this path is the listener
               // added to the animator set.
               if (!vectorDrawable.animationCallbacks.contains(callback)) {
                  vectorDrawable.animationCallbacks.add(callback);
                  if (vectorDrawable.animatorListener == null) {
                     vectorDrawable.animatorListener = new IndexedAnimatorListener(28, vectorDrawable);
                  }

                  vectorDrawable.animatorState.animatorSet.addListener(vectorDrawable.animatorListener);
               }
            }
         }
      }

   }
}
