/*
 * Watches connectivity changes and turns them into three listener callbacks: mobile connected,
 * some other change, and Wi-Fi connected. register picks the mechanism by SDK level, using a
 * CONNECTIVITY_ACTION broadcast receiver below 21 and a ConnectivityManager network callback from
 * 21 on, and unregister undoes whichever one was set. Each instance holds at most one registration
 * at a time. Both inner classes are non-static, so they read the outer listener directly. Both
 * paths decide the same way: a mobile connection takes the place of the generic change callback,
 * and Wi-Fi is reported in addition.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.AppUtils;

/**
 * 网络改变的管理类
 */
public final class NetWorkChangeUtils {
    private static final String TAG = "NetWorkChangeUtils";

    /**
     * 网络连接管理器
     */
    private ConnectivityManager connectivityManager;

    /**
     * 网络状态变化的通知监听器
     */
    private NetworkChangeListener listener;

    /**
     * 21以下的监听类
     */
    private Net21BelowReceiver net21BelowReceiver;

    /**
     * 21及以上的监听类
     */
    private Net21UpCallback net21UpCallback;

    /**
     * 网络连接管理类构造函数
     *
     * @param listener 网络状态变化的通知监听器
     */
    public NetWorkChangeUtils(NetworkChangeListener listener) {
        // The listener may be null; register then does nothing, and the receivers skip their
        // calls.
        this.listener = listener;
    }

    /**
     * 设置网络变化监听
     *
     * @param context 上下文
     */
    @SuppressWarnings("deprecation")
    public void register(Context context) {
        if (context == null) {
            return;
        }

        // Returns early while either the receiver or the callback is still held, so a second
        // register call cannot register twice; with a null listener nothing is registered at all.
        if (net21BelowReceiver != null || net21UpCallback != null || listener == null) {
            return;
        }

        // Below API 21 the deprecated connectivity broadcast is used; the callback branch needs
        // NetworkRequest and registerNetworkCallback, which start at 21.
        if (AppUtils.isSdkBelow21()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (net21BelowReceiver == null) {
                net21BelowReceiver = new Net21BelowReceiver();
            }
            context.registerReceiver(net21BelowReceiver, filter);
            UpgradeLog.debug(TAG, "register mNet21Below");
        } else {
            // No transport is added to the request, so cellular and Wi-Fi networks can both reach
            // onAvailable.
            NetworkRequest request = new NetworkRequest.Builder().build();
            // set request for network configure
            try {
                // This local lookup does not fill the connectivityManager field; that cache is
                // filled only inside Net21UpCallback.onAvailable.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    if (net21UpCallback == null) {
                        net21UpCallback = new Net21UpCallback();
                    }
                    connectivityManager.registerNetworkCallback(request, net21UpCallback);
                    UpgradeLog.debug(TAG, "register mNet21Up");
                }
            } catch (Exception e) {
                UpgradeLog.debug(TAG, "Exception:" + e, e);
            }
        }
    }

    /**
     * 注销网络监听广播
     *
     * @param context 上下文
     */
    public void unregister(Context context) {
        if (context == null) {
            return;
        }

        // The branch must match the one taken in register, since each SDK level only ever sets its
        // own field.
        if (AppUtils.isSdkBelow21()) {
            if (net21BelowReceiver != null) {
                context.unregisterReceiver(net21BelowReceiver);
                // Clearing the field lets a later register call register again.
                net21BelowReceiver = null;
            }
        } else {
            if (net21UpCallback != null) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(net21UpCallback);
                        // The field is cleared only after a successful unregister; if the manager
                        // is null or the call throws, it stays set and register keeps returning
                        // early.
                        net21UpCallback = null;
                    }
                } catch (Exception e) {
                    UpgradeLog.debug(TAG, "Exception:" + e, e);
                }
            }
        }
        UpgradeLog.debug(TAG, "unregister NetWorkChangeUtils");
    }

    /**
     * 网络状态变化的通知监听器
     */
    public interface NetworkChangeListener {
        /**
         * 收到WIFI状态广播
         */
        void onWifiConnected();

        /**
         * 收到网络变化通知
         */
        void onNetworkChange();

        /**
         * 收到移动网络连接
         */
        void onMobileConnected();
    }

    /**
     * 21以下的监听类
     */
    public final class Net21BelowReceiver extends BroadcastReceiver {

        /**
         * Runs for each connectivity broadcast and reads the current mobile and Wi-Fi states
         * rather than the intent extras. Example: Wi-Fi connected with mobile down gives
         * onNetworkChange then onWifiConnected; both connected gives onMobileConnected then
         * onWifiConnected; neither gives onNetworkChange only.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            UpgradeLog.debug(TAG, "net workchange");
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                try {
                    // A null manager throws NullPointerException on the next call, which the catch
                    // below logs, so no callback fires.
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getNetworkInfo may return null on devices without that radio. A missing radio
                    // is then treated as not connected.
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
                    NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
                    if (NetworkInfo.State.CONNECTED == mobile) {
                        UpgradeLog.debug(TAG, "NetWorkChange21Below: mobile");
                        if (listener != null) {
                            listener.onMobileConnected();
                        }
                    } else {
                        UpgradeLog.debug(TAG, "NetWorkChange21Below: change");
                        if (listener != null) {
                            listener.onNetworkChange();
                        }
                    }
                    if (NetworkInfo.State.CONNECTED == wifi) {
                        UpgradeLog.debug(TAG, "NetWorkChange21Below: wifi");
                        if (listener != null) {
                            listener.onWifiConnected();
                        }
                    }
                } catch (Exception e) {
                    UpgradeLog.debug(TAG, "Exception:" + e, e);
                }
            }
        }
    }

    /**
     * 21及以上的监听类
     */
    public final class Net21UpCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Called for each network that becomes available. The callback gets no context, so it
         * takes one from ModuleBridgeManager, and a missing bridge context drops the event.
         */
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);

            UpgradeLog.debug(TAG, "NetWorkChange21Up: onAvailable");
            Context context = ModuleBridgeManager.getInstance().getContext();
            if (context == null) {
                return;
            }
            // The manager is looked up once and cached in the outer field for later callbacks.
            if (null == connectivityManager) {
                try {
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception e) {
                    UpgradeLog.debug(TAG, "Exception:" + e, e);
                }
            }

            if (null == connectivityManager) {
                UpgradeLog.debug(TAG, "get ConnectivityManager failed!!!");
                return;
            }

            // Capabilities come back null for a network the manager no longer knows, and then no
            // listener call is made.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            if (networkCapabilities == null) {
                UpgradeLog.debug(TAG, "get networkCapabilities failed!!!");
                return;
            }

            // Same decision as the broadcast receiver: cellular takes the place of the generic
            // change, and Wi-Fi is reported on top. A network with neither transport, such as
            // Ethernet, only triggers onNetworkChange.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                UpgradeLog.debug(TAG, "NetWorkChange21Up: mobile");
                if (listener != null) {
                    listener.onMobileConnected();
                }
            } else {
                UpgradeLog.debug(TAG, "NetWorkChange21Up: change");
                if (listener != null) {
                    listener.onNetworkChange();
                }
            }

            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                UpgradeLog.debug(TAG, "NetWorkChange21Up: wifi");
                if (listener != null) {
                    listener.onWifiConnected();
                }
            }
        }

        /**
         * Losing a network is only logged; from API 21 on the listener gets no callback for it.
         */
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            UpgradeLog.debug(TAG, "NetWorkChange21Up: onLost");
        }
    }
}
