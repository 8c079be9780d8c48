/*
 * Turns scroll distance that the first child cannot use into a damped translation of that child
 * along the layout's orientation, then springs it back. Unconsumed nested scroll goes through
 * applyDragDelta into translateContent, which stores moveDistance and sets the child's
 * translation. onNestedPreScroll takes that displacement back before the child scrolls again. When
 * the nested scroll stops, or a fling goes further than the content can scroll,
 * ReboundOverScroller3 animates and computeScroll feeds its position to translateContent each
 * frame. onFinishInflate must run first, since it sets contentView, the scroller and the per-edge
 * ranges.
 */
package com.vivo.sybenix.nestedScroll;

import com.vivo.sybenix.R;
import util.LogFormatter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;


import app.tornelin.SpringEffectHelper;

import java.lang.reflect.Field;

import app.rebound.ReboundOverScroller3;

import sybenix.log.SybeNixLog;

@Deprecated
public class NestedDragLayout extends LinearLayout implements NestedScrollingParent {
   /**
    * Each per-edge range (with leftDistance, rightDistance and topDistance) is the screen height
    * or width while that edge is enabled and 0 otherwise. applyDragDelta uses bottomDistance for
    * positive vertical deltas and skips any delta whose range is 0.
    */
   public int bottomDistance;
   public boolean bottomOverScrollEnabled = true;
   /**
    * The first child, set in onFinishInflate. It is the only view that onLayout places and that
    * translateContent moves.
    */
   public View contentView;
   /**
    * When true, dispatchTouchEvent asks the parent not to intercept moves along this layout's
    * orientation, and releases that request on up or cancel.
    */
   public boolean disallowInterceptEnabled = false;
   /**
    * Raw screen coordinates of the last ACTION_DOWN. Move deltas in dispatchTouchEvent are
    * measured from here.
    */
   public float downX = 0.0F;
   public float downY = 0.0F;
   /**
    * Becomes true on the third move of a gesture, after which the parent intercept decision is no
    * longer updated.
    */
   public boolean dragStarted = false;
   public final float distanceExponent = 1.0F;
   /**
    * Set on ACTION_DOWN and cleared on the first move. That first move resets a scroller still
    * running from before.
    */
   public boolean flingPending = false;
   public boolean leftOverScrollEnabled = true;
   public int leftDistance;
   /**
    * Scroller position seen on the previous computeScroll frame; the difference gives each frame's
    * direction. Reset to 0 before every fling, because each fling starts at 0.
    */
   public int lastScrollX;
   public int lastScrollY;
   public int maxDistance;
   public final float stretchExponent = 1.2F;
   public final float stretchFactor = 1.0F;
   public final float springFactor = 2.5F;
   public int moveCount = 0;
   /**
    * Current translation of contentView in pixels along the orientation. A value of 0 means at
    * rest; positive shifts the content down or right, negative shifts it up or left.
    */
   public float moveDistance;
   public float multiplier = 1.0F;
   public final NestedScrollingParentHelper parentHelper;
   public boolean rightOverScrollEnabled = true;
   public int rightDistance;
   /**
    * Multiplies the damped delta in applyDragDelta. The default -1 flips its sign, so a positive
    * unconsumed scroll lowers moveDistance and moves the content up or left.
    */
   public float scrollFactor = -1.0F;
   /**
    * Created in onFinishInflate when null. It drives both flings and spring-back, and
    * computeScroll reads it.
    */
   public ReboundOverScroller3 scroller;
   /**
    * True while the scroller is returning the content to rest. During that time computeScroll
    * writes the scroller position into translateContent instead of looking for a new edge hit.
    */
   public boolean springingBack = false;
   /**
    * A state code from -4 to 4, labelled in setStatus. In this class it is only ever set back to
    * 0.
    */
   public int status;
   public boolean topOverScrollEnabled = true;
   public int topDistance;
   /**
    * When false, dispatchTouchEvent reports every event as handled without passing it to children.
    */
   public boolean touchEnabled = true;

   public NestedDragLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * Only the disallow-intercept and touch flags are read from the NestedScrollLayout attributes.
    * The loop visits only indices that the XML actually sets, so a missing attribute keeps the
    * field default. The finally block recycles the TypedArray even if a setter throws.
    */
   public NestedDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.status = 0;
      this.parentHelper = new NestedScrollingParentHelper(this);
      this.setNestedScrollingEnabled(true);
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);

      try {
         int indexCount = array.getIndexCount();

         for(int position = 0; position < indexCount; ++position) {
            int index = array.getIndex(position);
            if (index == R.styleable.NestedScrollLayout_disallowintercept_enable) {
               this.setDisallowInterceptEnable(array.getBoolean(index, false));
            } else if (index == R.styleable.NestedScrollLayout_touch_enable) {
               this.setTouchEnable(array.getBoolean(index, true));
            }
         }
      } finally {
         array.recycle();
      }
   }

   /**
    * Damps a raw scroll delta by how far the content is already stretched, then moves to
    * moveDistance plus the damped amount. With r = |moveDistance| / range, the divisor is (1 +
    * r)^1.2 + 2.5r, so resistance grows with the stretch. Example with range 2000, moveDistance
    * 500 and delta 30: r = 0.25, the divisor is about 1.307 + 0.625 = 1.932, and 30 / 1.932 ≈ 15.5
    * truncates to 15. With scrollFactor -1 the new target is 485.
    */
   public final void applyDragDelta(float delta) {
      if (delta != 0.0F) {
         float range;
         if (this.getOrientation() == 1) {
            if (delta > 0.0F) {
               range = (float)this.bottomDistance;
            } else {
               range = (float)this.topDistance;
            }
         } else if (delta > 0.0F) {
            range = (float)this.rightDistance;
         } else {
            range = (float)this.leftDistance;
         }

         // A zero range marks that edge as disabled, so the delta is dropped. At rest r is 0 and
         // the divisor is 1, so the first delta passes through undamped. Later deltas smaller than
         // the divisor truncate to 0 and move nothing.
         if (range != 0.0F) {
            float ratio = Math.abs(this.moveDistance);
            ratio /= range;
            float stretch = (float)Math.pow((double)(1.0F + ratio), 1.2000000476837158);
            ratio = (float)Math.pow((double)ratio, 1.0);
            this.translateContent(this.scrollFactor * (float)((int)(delta / (stretch * 1.0F + ratio * 2.5F))) + this.moveDistance);
         }

      }
   }

   /**
    * Stores the new code and logs both the transition and a readable label. Codes outside -4 to 4
    * are logged as illegal but are still stored.
    */
   private void setStatus(int newStatus) {
      int oldStatus = this.status;
      StringBuilder message = new StringBuilder();
      message.append("setStatus from:");
      message.append(oldStatus);
      message.append(" to:");
      message.append(newStatus);
      SybeNixLog.logVerbose("NestedDragLayout", message.toString());
      this.status = newStatus;
      message = new StringBuilder();
      String statusName;
      switch(newStatus) {
      case -4:
         statusName = "status_refresh_returning";
         break;
      case -3:
         statusName = "status_refreshing";
         break;
      case -2:
         statusName = "status_release_to_refresh";
         break;
      case -1:
         statusName = "status_swiping_to_refresh";
         break;
      case 0:
         statusName = "status_default";
         break;
      case 1:
         statusName = "status_swiping_to_load_more";
         break;
      case 2:
         statusName = "status_release_to_load_more";
         break;
      case 3:
         statusName = "status_loading_more";
         break;
      case 4:
         statusName = "status_load_more_returning";
         break;
      default:
         statusName = "status_illegal!";
      }

      message.append("printStatus:");
      message.append(statusName);
      SybeNixLog.logInfo("STATUS", message.toString());
   }

   /**
    * Starts the return animation after a fling went past what the content could scroll. The
    * direction codes come from computeScroll: 0 and 1 are vertical, 2 and 3 horizontal. A code
    * that does not match the current orientation only sets springingBack and schedules a frame.
    * The rebound uses the negated current velocity of the scroller on that axis, and offset is
    * only logged.
    */
   public final void springBack(int direction, int offset) {
      StringBuilder message = new StringBuilder();
      message.append("overScroll, orientation = ");
      message.append(direction);
      message.append(", offset = ");
      message.append(offset);
      SybeNixLog.logVerbose("NestedDragLayout", message.toString());
      this.springingBack = true;
      message = new StringBuilder();
      message.append("doSpringBack orientation=");
      message.append(direction);
      message.append(" , offset = ");
      message.append((float)offset);
      SybeNixLog.logVerbose("NestedDragLayout", message.toString());
      if (this.getOrientation() == 1) {
         int velocity = (int)this.scroller.scrollerY.velocity;
         if (direction == 0) {
            this.scroller.startReboundY(0, 0, -velocity);
         } else if (direction == 1) {
            this.scroller.startReboundY(0, 0, -velocity);
         }
      } else if (this.getOrientation() == 0) {
         int velocity = (int)this.scroller.scrollerX.velocity;
         if (direction == 2) {
            this.scroller.startReboundX(0, 0, -velocity);
         } else if (direction == 3) {
            this.scroller.startReboundX(0, 0, -velocity);
         }
      }

      this.postInvalidateOnAnimation();
   }

   /**
    * Keeps maxDistance as the larger of the two ranges on the current orientation's axis. Call it
    * after any range changes.
    */
   public final void updateMaxDistance() {
      if (this.getOrientation() == 1) {
         this.maxDistance = Math.max(this.topDistance, this.bottomDistance);
      } else {
         this.maxDistance = Math.max(this.rightDistance, this.leftDistance);
      }

      StringBuilder message = new StringBuilder();
      message.append("mMaxDistance=");
      message.append(this.maxDistance);
      SybeNixLog.logVerbose("NestedDragLayout", message.toString());
   }

   @Override
   public final void computeScroll() {
      ReboundOverScroller3 currentScroller = this.scroller;
      if (currentScroller != null && !currentScroller.isFinished() && this.scroller.computeScrollOffset()) {
         if (this.getOrientation() == 1) {
            int currY = this.scroller.scrollerY.currentPosition;
            int deltaY = currY - this.lastScrollY;
            this.lastScrollY = currY;
            if (!this.springingBack && deltaY < 0 && this.moveDistance >= 0.0F && !SpringEffectHelper.canScrollUp(this.contentView)) {
               SybeNixLog.logVerbose("NestedDragLayout", "ORIENTATION_DOWN overScroll");
               this.springBack(0, deltaY);
            } else if (!this.springingBack && deltaY > 0 && this.moveDistance <= 0.0F && !SpringEffectHelper.canScrollDown(this.contentView)) {
               SybeNixLog.logVerbose("NestedDragLayout", "ORIENTATION_UP overScroll");
               this.springBack(1, deltaY);
            } else if (this.springingBack) {
               StringBuilder message = new StringBuilder();
               message.append("currY=");
               message.append(currY);
               SybeNixLog.logVerbose("test>>>", message.toString());
               this.translateContent((float)currY);
            }
         } else {
            int currX = this.scroller.scrollerX.currentPosition;
            int deltaX = currX - this.lastScrollX;
            this.lastScrollX = currX;
            if (!this.springingBack && deltaX < 0 && this.moveDistance >= 0.0F && !SpringEffectHelper.canScrollLeft(this.contentView)) {
               SybeNixLog.logVerbose("NestedDragLayout", "ORIENTATION_RIGHT overScroll");
               this.springBack(2, deltaX);
            } else if (!this.springingBack && deltaX > 0 && this.moveDistance <= 0.0F && !SpringEffectHelper.canScrollRight(this.contentView)) {
               SybeNixLog.logVerbose("NestedDragLayout", "ORIENTATION_LEFT overScroll");
               this.springBack(3, deltaX);
            } else if (this.springingBack) {
               StringBuilder message = new StringBuilder();
               message.append("currX=");
               message.append(currX);
               SybeNixLog.logVerbose("test>>>", message.toString());
               this.translateContent((float)currX);
            }
         }

         // Requests another frame so computeScroll keeps running until the scroller finishes.
         this.invalidate();
      } else {
         if (this.status != 0) {
            this.setStatus(0);
         }

         SybeNixLog.logVerbose("NestedDragLayout", "computeScroll finish!");
         this.springingBack = false;
      }

   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      if (!this.touchEnabled) {
         return true;
      }

      int action = event.getActionMasked();
      if (action != 0) {
         if (action != 1) {
            if (action == 2) {
               // The first move of a gesture resets a scroller still running from earlier, such as
               // a fling or spring-back. The current translation is left as it is.
               if (this.flingPending) {
                  ReboundOverScroller3 currentScroller = this.scroller;
                  if (currentScroller != null && !currentScroller.isFinished()) {
                     this.scroller.reset();
                  }

                  this.flingPending = false;
               }

               float deltaX = event.getRawX() - this.downX;
               float deltaY = event.getRawY() - this.downY;
               // Until the drag has started, keep the parent from intercepting moves along this layout's orientation.
               if (!this.dragStarted && this.disallowInterceptEnabled) {
                  ViewParent parent = this.getParent();
                  if (this.getOrientation() == 0) {
                     // A horizontal layout blocks the parent when the move is at least as wide as
                     // it is tall, while a vertical layout needs it strictly taller. For example,
                     // a 10 by 10 move is claimed by a horizontal layout but left to the parent by
                     // a vertical one.
                     if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                        parent.requestDisallowInterceptTouchEvent(true);
                     } else {
                        parent.requestDisallowInterceptTouchEvent(false);
                     }
                  } else if (Math.abs(deltaX) < Math.abs(deltaY)) {
                     parent.requestDisallowInterceptTouchEvent(true);
                  } else {
                     parent.requestDisallowInterceptTouchEvent(false);
                  }
               }

               // moveCount reaches 3 on the third move, so the intercept decision above runs on
               // the first three moves and then stays fixed for the gesture.
               if (++this.moveCount > 2) {
                  this.dragStarted = true;
               }

               return super.dispatchTouchEvent(event);
            }

            if (action != 3) {
               return super.dispatchTouchEvent(event);
            }
         }

         // Up and cancel hand interception back to the parent.
         if (this.disallowInterceptEnabled) {
            this.getParent().requestDisallowInterceptTouchEvent(false);
         }
      } else {
         // Down starts a new gesture: the counters reset and the start point is recorded in raw
         // screen coordinates, which this view's translation does not affect.
         this.flingPending = true;
         this.moveCount = 0;
         this.dragStarted = false;
         this.downX = event.getRawX();
         this.downY = event.getRawY();
         // A leftover status is cleared only when the content is at rest.
         if (this.moveDistance == 0.0F && this.status != 0) {
            this.setStatus(0);
         }
      }

      return super.dispatchTouchEvent(event);
   }

   public float getMultiplier() {
      return this.multiplier;
   }

   public float getScrollFactor() {
      return this.scrollFactor;
   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      ReboundOverScroller3 currentScroller = this.scroller;
      if (currentScroller != null && !currentScroller.isFinished()) {
         this.scroller.reset();
      }

   }

   @Override
   public final void onFinishInflate() {
      super.onFinishInflate();
      View child = this.getChildAt(0);
      this.contentView = child;
      if (child == null) {
         throw new RuntimeException("NestedScrollLayout must have at least one child!");
      }

      if (child instanceof RecyclerView || child instanceof NestedScrollView) {
         Context context = this.getContext();
         View content = this.contentView;
         // Hook the child's fling scroller; the spring effect is applied instead when that fails.
         boolean flingHooked;
         if (content instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView)content;
            if (recyclerView != null) {
               flingHooked = SpringEffectHelper.initFlingMethod();
               StringBuilder message = new StringBuilder();
               message.append("initOverScrollerMethod: success=");
               message.append(flingHooked);
               Log.d("FlingEffectHelper", message.toString());

               try {
                  // RecyclerView keeps its scroller inside the object in mViewFlinger, whose field
                  // is tried as mScroller and then mOverScroller. getDeclaredField looks only at
                  // the runtime class, so a subclass ends in the catch block. If the object found
                  // is not an OverScroller, flingHooked keeps the result of initFlingMethod.
                  Field flingerField = recyclerView.getClass().getDeclaredField("mViewFlinger");
                  flingerField.setAccessible(true);
                  Object flinger = flingerField.get(recyclerView);
                  Class flingerClass = flinger.getClass();

                  Field scrollerField;
                  try {
                     scrollerField = flingerClass.getDeclaredField("mScroller");
                  } catch (NoSuchFieldException notFound) {
                     scrollerField = flingerClass.getDeclaredField("mOverScroller");
                  }

                  scrollerField.setAccessible(true);
                  Object overScroller = scrollerField.get(flinger);
                  if (overScroller instanceof OverScroller) {
                     flingHooked = SpringEffectHelper.setFlingEffect(context, (OverScroller)overScroller);
                  }
               } catch (Exception exception) {
                  StringBuilder error = new StringBuilder();
                  error.append("flinger exception : ");
                  error.append(exception);
                  Log.e("FlingEffectHelper", error.toString());
                  flingHooked = false;
               }

               message = new StringBuilder();
               message.append("hookOverScroller: success=");
               message.append(flingHooked);
               Log.d("FlingEffectHelper", message.toString());
            } else {
               flingHooked = false;
            }
         } else if (content instanceof NestedScrollView) {
            NestedScrollView scrollView = (NestedScrollView)content;
            if (scrollView != null) {
               flingHooked = SpringEffectHelper.initFlingMethod();

               try {
                  Field scrollerField;
                  try {
                     // NestedScrollView holds the scroller directly, so the same two field names
                     // are tried on it. Any reflection error makes flingHooked false, which leads
                     // to the spring effect below.
                     scrollerField = scrollView.getClass().getDeclaredField("mScroller");
                  } catch (NoSuchFieldException notFound) {
                     scrollerField = scrollView.getClass().getDeclaredField("mOverScroller");
                  }

                  scrollerField.setAccessible(true);
                  Object overScroller = scrollerField.get(scrollView);
                  if (overScroller instanceof OverScroller) {
                     flingHooked = SpringEffectHelper.setFlingEffect(context, (OverScroller)overScroller);
                  }
               } catch (Exception exception) {
                  SybeNixLog.logError("FlingEffectHelper", "nestedScrollView exception : " + exception.getMessage());
                  flingHooked = false;
               }
            } else {
               flingHooked = false;
            }
         } else {
            flingHooked = false;
         }

         if (!flingHooked) {
            SpringEffectHelper.applySpringEffect(this.getContext(), true, this.contentView);
         }
      }

      // The scroller is created only if none exists yet, with smoothing turned off on both axes.
      if (this.scroller == null) {
         ReboundOverScroller3 newScroller = new ReboundOverScroller3(this.getContext(), null);
         this.scroller = newScroller;
         newScroller.scrollerX.smoothEnabled = false;
         this.scroller.scrollerY.smoothEnabled = false;
      }

      // Each edge's range is set from its flag: screen height for top and bottom, screen width for
      // left and right, and 0 when disabled.
      int screenHeight = SpringEffectHelper.getScreenHeight(this.getContext());
      int screenWidth = SpringEffectHelper.getScreenWidth(this.getContext());
      int distance;
      if (this.topOverScrollEnabled) {
         distance = screenHeight;
      } else {
         distance = 0;
      }

      this.topDistance = distance;
      if (this.bottomOverScrollEnabled) {
         distance = screenHeight;
      } else {
         distance = 0;
      }

      this.bottomDistance = distance;
      if (this.rightOverScrollEnabled) {
         distance = screenWidth;
      } else {
         distance = 0;
      }

      this.rightDistance = distance;
      if (this.leftOverScrollEnabled) {
         distance = screenWidth;
      } else {
         distance = 0;
      }

      this.leftDistance = distance;
      this.updateMaxDistance();
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      MarginLayoutParams params = (MarginLayoutParams)this.contentView.getLayoutParams();
      View content = this.contentView;
      int childLeft = this.getPaddingLeft() + params.leftMargin;
      int childTop = this.getPaddingTop() + params.topMargin;
      int paddingLeft = this.getPaddingLeft();
      int leftMargin = params.leftMargin;
      int childWidth = this.contentView.getMeasuredWidth();
      int paddingTop = this.getPaddingTop();
      int topMargin = params.topMargin;
      content.layout(childLeft, childTop, paddingLeft + leftMargin + childWidth, paddingTop + topMargin + this.contentView.getMeasuredHeight());
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      for(int index = 0; index < this.getChildCount(); ++index) {
         this.measureChildWithMargins(this.getChildAt(index), widthMeasureSpec, 0, heightMeasureSpec, 0);
      }

   }

   @Override
   public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
      SybeNixLog.logVerbose("NestedDragLayout", LogFormatter.formatPair("onNestedPreFling, velocityX = ", velocityX, ", velocityY = ", velocityY, ", moveDistance = ").append(this.moveDistance).toString());
      if (this.moveDistance == 0.0F) {
         if (this.getOrientation() == 1) {
            if (!this.topOverScrollEnabled && velocityY < 0.0F || !this.bottomOverScrollEnabled && velocityY > 0.0F) {
               return false;
            }
         } else if (!this.leftOverScrollEnabled && velocityX < 0.0F || !this.rightOverScrollEnabled && velocityX > 0.0F) {
            return false;
         }
      }

      if (this.getOrientation() == 1) {
         this.lastScrollY = 0;
         this.scroller.fling(0, (int)velocityY, 0, 0, -2147483648, Integer.MAX_VALUE); // min y, max y
      } else {
         this.lastScrollX = 0;
         this.scroller.fling((int)velocityX, 0, -2147483648, Integer.MAX_VALUE, 0, 0); // min x, max x
      }

      this.invalidate();
      if (this.getOrientation() == 1) {
         if (!(velocityY > 0.0F) || !(this.moveDistance > 0.0F)) {
            if (!(velocityY < 0.0F)) {
               return false;
            }

            if (!(this.moveDistance < 0.0F)) {
               return false;
            }
         }
      } else if (!(velocityX > 0.0F) || !(this.moveDistance > 0.0F)) {
         if (!(velocityX < 0.0F)) {
            return false;
         }

         if (!(this.moveDistance < 0.0F)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
      if (this.getOrientation() == 1) {
         if (dy > 0) {
            float distance = this.moveDistance;
            if (distance > 0.0F) {
               if ((float)dy > distance) {
                  // A fractional stretch is truncated when added to consumed. For example, 40.7
                  // reports 40 even though the content still returns to 0.
                  consumed[1] = (int)((float)consumed[1] + distance);
                  this.translateContent(0.0F);
               } else {
                  consumed[1] += dy;
                  this.translateContent((float)(-dy) + distance);
               }

               return;
            }
         }

         if (dy < 0) {
            float distance = this.moveDistance;
            if (distance < 0.0F) {
               if ((float)dy < distance) {
                  consumed[1] = (int)((float)consumed[1] + distance);
                  this.translateContent(0.0F);
               } else {
                  consumed[1] += dy;
                  this.translateContent((float)(-dy) + distance);
               }
            }
         }
      } else {
         if (dx > 0) {
            float distance = this.moveDistance;
            if (distance > 0.0F) {
               if ((float)dx > distance) {
                  consumed[0] = (int)((float)consumed[0] + distance);
                  this.translateContent(0.0F);
               } else {
                  consumed[0] += dx;
                  this.translateContent((float)(-dx) + distance);
               }

               return;
            }
         }

         if (dx < 0) {
            float distance = this.moveDistance;
            if (distance < 0.0F) {
               if ((float)dx < distance) {
                  consumed[0] = (int)((float)consumed[0] + distance);
                  this.translateContent(0.0F);
               } else {
                  consumed[0] += dx;
                  this.translateContent((float)(-dx) + distance);
               }
            }
         }
      }

   }

   @Override
   public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
      StringBuilder message = new StringBuilder();
      message.append("onNestedScroll, dyConsumed = ");
      message.append(dyConsumed);
      message.append(", dyUnconsumed = ");
      message.append(dyUnconsumed);
      SybeNixLog.logVerbose("test>>>", message.toString());
      if (this.getOrientation() == 1) {
         this.applyDragDelta((float)dyUnconsumed);
      } else {
         this.applyDragDelta((float)dxUnconsumed);
      }

   }

   @Override
   public final void onNestedScrollAccepted(View child, View target, int axes) {
      this.parentHelper.onNestedScrollAccepted(child, target, axes);
   }

   @Override
   public final boolean onStartNestedScroll(View child, View target, int axes) {
      boolean accepted = false;
      if (this.getOrientation() == 1) {
         if ((axes & 2) != 0) {
            accepted = true;
         }
      } else {
         if ((axes & 1) != 0) {
            accepted = true;
         }
      }

      return accepted;
   }

   @Override
   public final void onStopNestedScroll(View target) {
      StringBuilder message = new StringBuilder();
      message.append("onStopNestedScroll, mMoveDistance = ");
      message.append(this.moveDistance);
      SybeNixLog.logVerbose("NestedDragLayout", message.toString());
      if (this.moveDistance != 0.0F) {
         this.springingBack = true;
         if (this.getOrientation() == 1) {
            this.scroller.startFlingY((int)this.moveDistance, 0, 0);
         } else {
            this.scroller.startFlingX((int)this.moveDistance, 0);
         }

         this.postInvalidateOnAnimation();
      }

   }

   /**
    * Sets the bottom range to the screen height or 0 together with the flag, then recomputes
    * maxDistance. The left, right and top setters follow the same pattern, using the width for the
    * horizontal edges.
    */
   public void setBottomOverScrollEnable(boolean enable) {
      int distance;
      if (enable) {
         distance = SpringEffectHelper.getScreenHeight(this.getContext());
      } else {
         distance = 0;
      }

      this.bottomDistance = distance;
      this.bottomOverScrollEnabled = enable;
      this.updateMaxDistance();
   }

   public void setDisallowInterceptEnable(boolean enable) {
      StringBuilder message = new StringBuilder();
      message.append("setDisalowInterceptEnable, enable = ");
      message.append(enable);
      SybeNixLog.logVerbose("NestedDragLayout", message.toString());
      this.disallowInterceptEnabled = enable;
   }

   public void setDragCallDistance(float distance) {
   }

   public void setDragCallMode(int mode) {
   }

   public void setLeftOverScrollEnable(boolean enable) {
      int distance;
      if (enable) {
         distance = SpringEffectHelper.getScreenWidth(this.getContext());
      } else {
         distance = 0;
      }

      this.leftDistance = distance;
      this.leftOverScrollEnabled = enable;
      this.updateMaxDistance();
   }

   /**
    * Writes the same field as setVelocityMultiplier.
    */
   public void setMultiplier(float multiplier) {
      this.multiplier = multiplier;
   }

   public void setRightOverScrollEnable(boolean enable) {
      int distance;
      if (enable) {
         distance = SpringEffectHelper.getScreenWidth(this.getContext());
      } else {
         distance = 0;
      }

      this.rightDistance = distance;
      this.rightOverScrollEnabled = enable;
      this.updateMaxDistance();
   }

   /**
    * The Float is unboxed, so passing null throws NullPointerException. A positive factor makes
    * unconsumed scroll push the content in the delta's own direction.
    */
   public void setScrollFactor(Float factor) {
      this.scrollFactor = factor;
   }

   public void setTopOverScrollEnable(boolean enable) {
      int distance;
      if (enable) {
         distance = SpringEffectHelper.getScreenHeight(this.getContext());
      } else {
         distance = 0;
      }

      this.topDistance = distance;
      this.topOverScrollEnabled = enable;
      this.updateMaxDistance();
   }

   public void setTouchEnable(boolean enable) {
      this.touchEnabled = enable;
   }

   public void setVelocityMultiplier(float multiplier) {
      this.multiplier = multiplier;
   }

   /**
    * Sets the child's translation to an absolute offset, or silently ignores the call. A positive
    * offset needs both left and top overscroll enabled, and a negative one needs both right and
    * bottom, whatever the orientation. An offset beyond the larger range on the current axis is
    * dropped rather than clamped, so moveDistance keeps its old value.
    */
   public final void translateContent(float distance) {
      StringBuilder message = new StringBuilder();
      message.append("transContent : distance = ");
      message.append(distance);
      SybeNixLog.logVerbose("test>>>", message.toString());
      // For example, with top disabled, translateContent(30) does nothing even in a vertical
      // layout, while translateContent(0) always passes these checks.
      if (this.leftOverScrollEnabled && this.topOverScrollEnabled || !(distance > 0.0F)) {
         if (this.rightOverScrollEnabled && this.bottomOverScrollEnabled || !(distance < 0.0F)) {
            if (this.getOrientation() == 1) {
               if (Math.abs(distance) > (float)Math.max(this.topDistance, this.bottomDistance)) {
                  return;
               }
            } else if (Math.abs(distance) > (float)Math.max(this.rightDistance, this.leftDistance)) {
               return;
            }

            this.moveDistance = distance;
            // moveDistance is updated even when contentView is null, so later calculations see the
            // new offset.
            if (this.contentView != null) {
               if (this.getOrientation() == 1) {
                  this.contentView.setTranslationY(this.moveDistance);
               } else {
                  this.contentView.setTranslationX(this.moveDistance);
               }

            }
         }
      }
   }
}
