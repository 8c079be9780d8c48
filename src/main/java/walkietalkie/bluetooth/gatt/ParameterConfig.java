/*
 * Holds walkie-talkie tuning values taken from one Bluetooth parameter string and turns them into
 * numbers with fallbacks. getInstance builds the singleton, which reads "walkieTalkieParam"
 * through BluetoothAdapterWrapper once and splits it on '-' into seven or eight string fields. The
 * getters parse those strings on every call and return defaults when a field is empty or not an
 * integer. getRelayAdvDelta and getRelayAdvRssiThreshold also use the stored Context with
 * CallHelpManager and BtUtils. getSurplusBroadcastNum queries the adapter afresh on each call.
 */
package walkietalkie.bluetooth.gatt;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import app.audio.AudioCodecConfStateMachine;

import vivo.util.VLog;

public final class ParameterConfig {
  public static ParameterConfig instance;
  public static final Object lock = new Object();
  public Context context;
  public BluetoothAdapterWrapper paramStore;
  public String relayAdvDelta;
  public String relayAdvMaxTimesPerDay;
  public String relayAdvRssiThreshold;
  public String relayAdvT;
  public String foregroundAdvBoostT;
  public String screenOnAdvBoostT;
  public String ttl;


  /**
   * Only the first caller's context is kept. parseConfig runs before the object is assigned to
   * instance, so the fields are filled by the time it is returned.
   */
  public static ParameterConfig getInstance(Context context) {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          ParameterConfig config = new ParameterConfig();
          config.context = context;
          config.paramStore = new BluetoothAdapterWrapper(BluetoothAdapter.getDefaultAdapter());
          config.parseConfig();
          instance = config;
        }
      }
    }
    return instance;
  }

  public final void parseConfig() {
    String parameterValue = paramStore.getBluetoothParameter("walkieTalkieParam");
    if (!TextUtils.isEmpty(parameterValue)) {
      try {
        // Example: "4-60-300-10-70-30-30-1" gives ttl "4", relayAdvT "60", relayAdvDelta "300" and
        // codec switch "1". With fewer than seven parts, the index exception is caught below, but
        // the fields already assigned keep their values.
        String[] params = parameterValue.split("-");
        ttl = params[0];
        relayAdvT = params[1];
        relayAdvDelta = params[2];
        relayAdvMaxTimesPerDay = params[3];
        relayAdvRssiThreshold = params[4];
        foregroundAdvBoostT = params[5];
        screenOnAdvBoostT = params[6];
        String codecConfSwitch = null;
        // The eighth field is optional. Without it, the codec switch is left unchanged and logged
        // as null.
        if (params.length >= 8) {
          codecConfSwitch = params[7];
          setCodecConfSwitchEnabled(codecConfSwitch);
        }

        VLog.d(
                "walkietalkiesdk_VivoServerParameterConfig",
                "walkieTalkieTTL:"
                        .concat(params[0])
                        .concat(", walkieTalkieRelayAdvT:")
                        .concat(params[1])
                        .concat(", walkieTalkieRelayAdvDelta:")
                        .concat(params[2])
                        .concat(",walkieTalkieRelayAdvMaxTimesPerDay:")
                        .concat(params[3])
                        .concat(", walkieTalkieRelayAdvRssiThreshold:")
                        .concat(params[4])
                        .concat(", walkieTalkieForegroundAdvBoostT:")
                        .concat(params[5])
                        .concat(", walkieTalkieScreenOnAdvBoostT:")
                        .concat(params[6])
                        .concat(" CODEC_CONF_SWITCH_ENABLED:")
                        .concat(String.valueOf(codecConfSwitch)));
      } catch (Exception e) {
        VLog.d("walkietalkiesdk_VivoServerParameterConfig", "split exception");
      }
    }
  }

  /**
   * 参数codecConfSwitch为"1"时开启编码切换开关，为"0"时关闭编码切换开关
   */
  public static void setCodecConfSwitchEnabled(String codecConfSwitch) {
    if ("0".equals(codecConfSwitch)) {
      AudioCodecConfStateMachine.debugEnabled = false;
      VLog.d("walkietalkiesdk_VivoServerParameterConfig", "set CODEC_CONF_SWITCH_ENABLED false");
    } else if ("1".equals(codecConfSwitch)) {
      AudioCodecConfStateMachine.debugEnabled = true;
      VLog.d("walkietalkiesdk_VivoServerParameterConfig", "set CODEC_CONF_SWITCH_ENABLED true");
    } else {
      // Any other value, including null, leaves AudioCodecConfStateMachine.debugEnabled as it was.
      VLog.d(
          "walkietalkiesdk_VivoServerParameterConfig",
          "set CODEC_CONF_SWITCH_ENABLED got invalid arg:" + codecConfSwitch);
    }
  }

  /**
   * Returns max minus in-use, for example "8" and "3" give 5. It returns -1 when either value is
   * empty or not an integer.
   */
  public final int getSurplusBroadcastNum() {
    String maxAdvNum = paramStore.getBluetoothParameter("getMaxAdvNum");
    String usingAdvNum = paramStore.getBluetoothParameter("getUsingAdvNum");
    if (TextUtils.isEmpty(maxAdvNum)
        || TextUtils.isEmpty(usingAdvNum)) {
      VLog.d("walkietalkiesdk_VivoServerParameterConfig", "mMaxAdvNum or mUsingAdvNum is null");
      return -1;
    }
    VLog.d(
        "walkietalkiesdk_VivoServerParameterConfig",
        "mMaxAdvNum :" + maxAdvNum + ", mUsingAdvNum: " + usingAdvNum);
    try {
      int surplusNum =
          Integer.parseInt(maxAdvNum) - Integer.parseInt(usingAdvNum);
      VLog.d("walkietalkiesdk_VivoServerParameterConfig", "getSurplusBroadcastNum ：" + surplusNum);
      return surplusNum;
    } catch (Exception e) {
      VLog.d("walkietalkiesdk_VivoServerParameterConfig", "getSurplusBroadcastNum e: " + e.getMessage());
      return -1;
    }
  }

  /**
   * Converts seconds to milliseconds. When appScreenStatus is 0, values above 120 are first cut by
   * 60: "300" gives 240000, while "100" gives 100000. With any other status, "300" gives 300000.
   * An empty or unparsable value falls back to 240000 or 300000, depending on that same status.
   */
  public final int getRelayAdvDelta() {
    if (TextUtils.isEmpty(relayAdvDelta)) {
      return CallHelpManager.getInstance(context).appScreenStatus == 0
          ? 240000
          : 300000;
    }
    try {
      if (CallHelpManager.getInstance(context).appScreenStatus == 0) {
        return Integer.parseInt(relayAdvDelta) > 120
            ? (Integer.parseInt(relayAdvDelta) - 60) * 1000
            : Integer.parseInt(relayAdvDelta) * 1000;
      } else {
        return Integer.parseInt(relayAdvDelta) * 1000;
      }
    } catch (Exception e) {
      VLog.d(
          "walkietalkiesdk_VivoServerParameterConfig", "getWalkieTalkieRelayAdvDelta e:" + e.getMessage());
      return CallHelpManager.getInstance(context).appScreenStatus == 0
          ? 240000
          : 300000;
    }
  }

  /**
   * The intercom test app always gets 15, whatever is configured.
   */
  public final int getRelayAdvRssiThreshold() {
    if (BtUtils.isIntercomApp(context)) {
      VLog.d("walkietalkiesdk_VivoServerParameterConfig", "test app,return rssi :"
        .concat(String.valueOf(15)));
      return 15;
    }

    if (TextUtils.isEmpty(relayAdvRssiThreshold)) {
      return 70;
    }
    try {
      // Taking the absolute value lets "-70" and "70" both yield 70.
      return Math.abs(Integer.parseInt(relayAdvRssiThreshold));
    } catch (Exception e) {
      VLog.d(
          "walkietalkiesdk_VivoServerParameterConfig",
          "getWalkieTalkieRelayAdvRssiThreshold e:" + e.getMessage());
      return 70;
    }
  }

  public final int getRelayAdvT() {
    if (TextUtils.isEmpty(relayAdvT)) {
      // The field holds seconds, so "60" and this default both mean 60000 ms.
      return 60 * 1000;
    }
    try {
      return Integer.parseInt(relayAdvT) * 1000;
    } catch (Exception e) {
      VLog.d("walkietalkiesdk_VivoServerParameterConfig", "getWalkieTalkieRelayAdvT e:" + e.getMessage());
      return 60 * 1000;
    }
  }

  /**
   * The TTL is a plain count with no unit conversion, and the default is 4.
   */
  public final int getTtl() {
    if (TextUtils.isEmpty(ttl)) {
      return 4;
    }

    try {
      return Integer.parseInt(ttl);
    } catch (Exception e) {
      VLog.d("walkietalkiesdk_VivoServerParameterConfig", "getWalkieTalkieTTL e:" + e.getMessage());
      return 4;
    }
  }
}
