/*
 * Holds progress-threshold settings per channel in a concurrent map on one shared instance, plus
 * process-wide "started" and "enabled" flags kept in static atomics. Getters for unknown channels
 * return defaults (disabled, medium 40, high 70) without creating entries, and each setter creates
 * a ThresholdState for that channel on first write.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProgressStateStore {
   /**
    * -1 means not started. markStarted sets it to 0, and isStarted tests for >= 0.
    */
   private static AtomicInteger startState = new AtomicInteger(-1);
   private static final AtomicBoolean globalEnabled = new AtomicBoolean(false);
   private Map<String, ThresholdState> thresholds = new ConcurrentHashMap<>();

   private ProgressStateStore() {
   }

   public static void markStarted() {
      startState.set(0);
   }

   public static boolean isStarted() {
      return startState.get() >= 0;
   }

   public static void setGlobalEnabled(boolean enabled) {
      globalEnabled.set(enabled);
   }

   public static boolean isGlobalEnabled() {
      return globalEnabled.get();
   }

   /**
    * Unknown channels report disabled.
    */
   public boolean isEnabled(String channel) {
      ThresholdState cfg = this.thresholds.get(channel);
      return cfg == null ? false : cfg.enabled.get();
   }

   /**
    * A new entry starts at ThresholdState's defaults, so setting one field leaves the others at
    * 10, 40 and 70 and disabled.
    */
   public void setEnabled(String channel, boolean enabled) {
      ThresholdState cfg = this.thresholds.get(channel);
      if (cfg == null) {
         cfg = new ThresholdState();
         this.thresholds.put(channel, cfg);
      }

      cfg.enabled.set(enabled);
   }

   /**
    * The fallback of 70 equals ThresholdState's default, so the value is the same before and after
    * an entry exists.
    */
   public int getHighThreshold(String channel) {
      ThresholdState cfg = this.thresholds.get(channel);
      return cfg == null ? 70 : cfg.highThreshold.get();
   }

   public void setHighThreshold(String channel, int threshold) {
      ThresholdState cfg = this.thresholds.get(channel);
      if (cfg == null) {
         cfg = new ThresholdState();
         this.thresholds.put(channel, cfg);
      }

      cfg.highThreshold.set(threshold);
   }

   public int getMediumThreshold(String channel) {
      ThresholdState cfg = this.thresholds.get(channel);
      return cfg == null ? 40 : cfg.mediumThreshold.get();
   }

   public void setMediumThreshold(String channel, int threshold) {
      ThresholdState cfg = this.thresholds.get(channel);
      if (cfg == null) {
         cfg = new ThresholdState();
         this.thresholds.put(channel, cfg);
      }

      cfg.mediumThreshold.set(threshold);
   }

   public static final class StateStoreHolder {
      private static ProgressStateStore instance = new ProgressStateStore();

      public static ProgressStateStore getInstance() {
         return ProgressStateStore.StateStoreHolder.instance;
      }
   }

   public static ProgressStateStore getInstance() {
      return ProgressStateStore.StateStoreHolder.getInstance();
   }

   /**
    * Each field is atomic, so a value can be read and written from different threads without
    * locking. Defaults: disabled, low 10, medium 40, high 70.
    */
   public final class ThresholdState {
      AtomicBoolean enabled;
      AtomicInteger lowThreshold;
      AtomicInteger mediumThreshold;
      AtomicInteger highThreshold;

      public ThresholdState() {
         this.enabled = new AtomicBoolean(false);
         this.lowThreshold = new AtomicInteger(10);
         this.mediumThreshold = new AtomicInteger(40);
         this.highThreshold = new AtomicInteger(70);
      }
   }
}
