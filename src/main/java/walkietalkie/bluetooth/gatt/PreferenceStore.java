/*
 * Provides two separately cached PreferenceStore objects that put different contents into the same
 * fields. getInstance fills resultHolder with the "VivoSharedPreferences" SharedPreferences and
 * reportCallback with its editor. getContextInstance stores only the Context in resultHolder and
 * leaves reportCallback null. reportSingleEvent forwards an event to AppDataReportManager only
 * when reportCallback is non-null, resultHolder is a Context and the map is non-null.
 */
package walkietalkie.bluetooth.gatt;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import app.eventreport.AppDataReportManager;
import com.vivo.libbase.log.LogUtils;

import vivo.util.VLog;

public final class PreferenceStore {

  public Object reportCallback;
  public Object resultHolder;
  public static final Object lock = new Object();
  public static volatile PreferenceStore contextInstance;
  public static volatile PreferenceStore instance;



  /**
   * Casts resultHolder to Context, so it only works on the getContextInstance object; on the
   * getInstance object resultHolder is the SharedPreferences and nothing is reported.
   */
  public void reportSingleEvent(String eventName, long eventId, HashMap data) {
    if (reportCallback != null && resultHolder instanceof Context && data != null) {
      LogUtils.debug(
          "BluetoothSdkManager",
          "reportSingleEvent, eventId="
              + eventName
              + ", startTime="
              + eventId
              + ", duration=0, map="
              + data);
      // The event is reported with a duration of 0 and eventId used as its start time.
      AppDataReportManager.getInstance(((Context) resultHolder))
          .handleSingleEvent(eventName, eventId, 0L, data);
    }
  }

  /**
   * Mode 0 is Context.MODE_PRIVATE. With a null context, the object is still cached with both
   * fields null, and later calls return that empty object even when they pass a real context.
   */
  public static PreferenceStore getInstance(Context context) {
    if (instance == null) {
      // This uses the class monitor, while lock guards only contextInstance, so the two singletons
      // are created independently.
      synchronized (PreferenceStore.class) {
        if (instance == null) {
          PreferenceStore prefs = new PreferenceStore();
          if (context != null) {
            SharedPreferences storage =
                context.getSharedPreferences("VivoSharedPreferences", 0);
            prefs.resultHolder = storage;
            prefs.reportCallback = storage.edit();
          } else {
            VLog.d("walkietalkiesdk_VivoSharedPreferences", "context == NULL");
          }
          instance = prefs;
        }
      }
    }
    return instance;
  }


  /**
   * Only the first caller's context is stored. Later contexts are ignored.
   */
  public static PreferenceStore getContextInstance(Context context) {
    if (contextInstance == null) {
      synchronized (lock) {
        if (contextInstance == null) {
          PreferenceStore prefs = new PreferenceStore();
          prefs.resultHolder = context;
          contextInstance = prefs;
        }
      }
    }
    return contextInstance;
  }

}
