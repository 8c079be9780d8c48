/*
 * Keeps two static snapshots of DeviceInfo2 so callers can tell whether a newly received bean
 * repeats the one seen before it. isSameAsPreviousBean compares the identity, group, user, role,
 * state and version fields against previousBean. isSameAsLastBean also compares channel, TTL,
 * power, mode and the data bytes against lastBean. Each check replaces its snapshot whenever the
 * beans differ, so a first call or a changed bean returns false and only an exact repeat returns
 * true. The two snapshots are kept apart, and neither check takes the lock.
 */
package walkietalkie.bluetooth.gatt;

import android.text.TextUtils;

import com.vivo.walkietalkiesdk.bean.DeviceInfo2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class BeanCache {
  public static BeanCache instance;
  public static DeviceInfo2 lastBean;
  public static final Object lock = new Object();
  public static DeviceInfo2 previousBean;

  /**
   * Creates the single instance lazily with a check-lock-check on lock. The comparison methods are
   * static and work without this instance.
   */
  public static BeanCache getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new BeanCache();
          new ArrayList();
        }
      }
    }
    return instance;
  }

  /**
   * A null bean returns false and leaves previousBean as it was. The first non-null bean only
   * seeds the snapshot.
   */
  public static boolean isSameAsPreviousBean(DeviceInfo2 bean) {
    if (bean == null) {
      return false;
    }
    if (previousBean == null) {
      previousBean = bean;
      return false;
    }
    // TextUtils.equals counts two nulls as equal, so beans that both lack an id or a name still
    // match on that field.
    if (!TextUtils.equals(previousBean.getDeviceId(), bean.getDeviceId())
        || !TextUtils.equals(previousBean.getDeviceName(), bean.getDeviceName())
        || !TextUtils.equals(previousBean.getGroupId(), bean.getGroupId())
        || !TextUtils.equals(previousBean.getGroupName(), bean.getGroupName())
        || !TextUtils.equals(previousBean.getUserId(), bean.getUserId())
        || !TextUtils.equals(previousBean.getUserName(), bean.getUserName())
        || previousBean.getRole() != bean.getRole()
        || previousBean.getState() != bean.getState()
        || previousBean.getVersion() != bean.getVersion()) {
      previousBean = bean;
      return false;
    }
    return true;
  }

  /**
   * On the first call, bean is stored as it is and the method returns false without comparing
   * anything.
   */
  public static boolean isSameAsLastBean(DeviceInfo2 bean) {
    if (lastBean == null) {
      lastBean = bean;
      return false;
    }
    // The data arrays are decoded as UTF-16 text on both sides and compared as strings, so their
    // contents decide the match rather than array identity.
    if (lastBean.getState() != bean.getState()
        || lastBean.getChannel() != bean.getChannel()
        || lastBean.getTtl() != bean.getTtl()
        || lastBean.getPower() != bean.getPower()
        || !TextUtils.equals(lastBean.getDeviceId(), bean.getDeviceId())
        || !TextUtils.equals(lastBean.getDeviceName(), bean.getDeviceName())
        || !TextUtils.equals(lastBean.getGroupId(), bean.getGroupId())
        || lastBean.getMode() != bean.getMode()
        || !TextUtils.equals(lastBean.getGroupName(), bean.getGroupName())
        || !TextUtils.equals(lastBean.getUserId(), bean.getUserId())
        || !TextUtils.equals(lastBean.getUserName(), bean.getUserName())
        || lastBean.getRole() != bean.getRole()
        || lastBean.getVersion() != bean.getVersion()
        || !TextUtils.equals(
            new String(lastBean.getData(), StandardCharsets.UTF_16),
            new String(bean.getData(), StandardCharsets.UTF_16))) {
      lastBean = bean;
      return false;
    }
    return true;
  }
}
