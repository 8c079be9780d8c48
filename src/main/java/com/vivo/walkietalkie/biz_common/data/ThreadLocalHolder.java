/*
 * Holder whose three untyped fields lock, storage and value mean different things depending on the
 * constructor used, so each method works only with a matching construction. The default int mode
 * keeps one value per thread. A thread whose id equals a stored id uses the value field directly,
 * and every other thread uses a map held in an AtomicReference. setValue replaces that map under
 * lock when a thread writes for the first time. Mode 5 collects entries that pair int arrays with
 * animators, and the constructor taking a parent holder links holders for isValid.
 */
package com.vivo.walkietalkie.biz_common.data;

import app.dispatch.IndexedAnimatorListener;
import frames.FrameRenderer;
import frames.FrameScheduler;
import app.grid.GridSystemFactory;

import android.animation.ValueAnimator;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ThreadLocalHolder {
   /**
    * Depending on the constructor, this holds a monitor for setValue, an empty list, a
    * Choreographer or a parent holder.
    */
   public Object lock;

   public static ThreadLocalHolder sharedInstance;

   public Object storage;

   public Object value;

   public ThreadLocalHolder() {
      super();
   }

   public ThreadLocalHolder(Object storage, boolean unused) {
      super();
      this.storage = storage;
   }

   public ThreadLocalHolder(androidx.compose.ui.text.font.u_2 storage, ThreadLocalHolder parent) {
      super();
      this.storage = storage;
      this.lock = parent;
      // Copies the field from storage that isValid later compares with value.
      this.value = ((androidx.compose.ui.text.font.u_2)this.storage).a;
   }

   public ThreadLocalHolder(FrameScheduler scheduler) {
      this(scheduler, false);
      // Choreographer.getInstance returns the instance for the calling thread, which must have a
      // Looper, so these constructors must run on such a thread.
      this.lock = Choreographer.getInstance();
      this.value = new androidx.databinding.f_2(3, this);
   }

   public ThreadLocalHolder(FrameRenderer renderer) {
      this(renderer, false);
      this.lock = Choreographer.getInstance();
      this.value = new androidx.databinding.f_2(2, this);
   }

   public ThreadLocalHolder(int mode) {
      super();
      switch(mode) {
         case 4:
            this.lock = Collections.emptyList();
            this.storage = Collections.emptyList();
            break;
         case 5:
            this.lock = null;
            this.storage = new ArrayList();
            this.value = new IndexedAnimatorListener(3, this);
            break;
         default:
            this.lock = new Object();
            // Starts the per-thread map from a shared initial map; lock here is a fresh Object
            // that setValue uses only as a monitor.
            this.storage = new AtomicReference(androidx.compose.runtime.internal.f_2.a);
      }
   }

   /**
    * Works only on holders built with mode 5, where storage is an ArrayList and value is the
    * listener; other modes fail on these casts.
    */
   public void addAnimator(int[] values, ValueAnimator animator) {
      GridSystemFactory entry = new GridSystemFactory(values, animator);
      animator.addListener((IndexedAnimatorListener)this.value);
      ((ArrayList)this.storage).add(entry);
   }

   public Object getValue() {
      long id = Thread.currentThread().getId();
      Object result;
      // the main thread keeps its value in a plain field
      if (id == androidx.compose.runtime.a_2.a) {
         result = this.value;
      } else {
         androidx.compose.runtime.internal.e_2 threadMap = (androidx.compose.runtime.internal.e_2)((AtomicReference)this.storage).get();
         // A negative index means this thread has no entry yet, so it reads null.
         int index = threadMap.a(id);
         result = (index >= 0) ? threadMap.c[index] : null;
      }
      return result;
   }

   public boolean isValid() {
      // When value differs from the storage field the result is true; when they are equal, the
      // answer comes from the parent in lock, or is false if there is no parent.
      if (((androidx.compose.ui.text.font.u_2)this.storage).a == this.value) {
         ThreadLocalHolder holder = (ThreadLocalHolder)this.lock;
         if (holder == null || !holder.isValid()) {
            return false;
         }
      }
      return true;
   }

   public void setValue(Object newValue) {
      long id = Thread.currentThread().getId();
      if (id == androidx.compose.runtime.a_2.a) {
         this.value = newValue;
      } else {
         // Writers on other threads serialise on lock, so two first writes cannot each publish a
         // map and drop the other's entry; getValue reads without the lock.
         synchronized (this.lock) {
            Object storage = this.storage;
            androidx.compose.runtime.internal.e_2 threadMap = (androidx.compose.runtime.internal.e_2)((AtomicReference)storage).get();
            int index = threadMap.a(id);
            boolean b;
            if (index < 0) {
               b = false;
            } else {
               // An existing slot for this thread is overwritten in place in the map's value
               // array.
               threadMap.c[index] = newValue;
               b = true;
            }
            // no slot for this thread yet: publish a map that contains it
            if (!b) {
               storage = this.storage;
               ((AtomicReference)storage).set(threadMap.b(id, newValue));
            }
         }
      }
   }
}
