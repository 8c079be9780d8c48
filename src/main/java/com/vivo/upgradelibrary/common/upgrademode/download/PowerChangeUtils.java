/*
 * Registers one broadcast receiver for battery-changed and power-connected broadcasts and forwards
 * each such broadcast to a single listener with no payload, so the listener must read the battery
 * or charging state itself. register and unregister pair up through the powerReceiver field:
 * register does nothing while it is set, and unregister clears it.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

/**
 * 充电状态变化的管理类
 */
public final class PowerChangeUtils {
    /**
     * 充电状态变化的具体实现类
     */
    private PowerReceiver powerReceiver;

    /**
     * 充电状态变化的通知监听器
     */
    private PowerChangeListener listener;

    /**
     * 充电是否注册了广播
     */
    private boolean registered = false;

    /**
     * 充电状态变化管理类构造函数
     *
     * @param listener 充电状态变化的通知监听器
     */
    public PowerChangeUtils(PowerChangeListener listener) {
        // A null listener makes register a no-op.
        this.listener = listener;
    }


    /**
     * 充电状态变化监听
     *
     * @param context 上下文
     */
    public void register(Context context) {
        if (context == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        // 未注册则新建
        if (null == powerReceiver) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering usually delivers the
            // current battery intent at once, and onPowerChanged can fire soon after register
            // returns.
            powerReceiver = new PowerReceiver();
            IntentFilter filter = new IntentFilter();
            // 电池电量发生变化
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // 充电状态
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            // 动态注册
            context.registerReceiver(powerReceiver, filter);
            registered = true;
        }
    }

    /**
     * 充电状态变化监听监听注销
     *
     * @param context 上下文
     */
    public void unregister(Context context) {
        if (context == null) {
            return;
        }

        if (powerReceiver != null) {
            // Acts only on a receiver this same instance registered; on an instance that never
            // registered, unregister does nothing.
            context.unregisterReceiver(powerReceiver);
            UpgradeLog.debug("PowerManager", "unregister PowerManager");
            powerReceiver = null;
            registered = false;
        }
    }

    /**
     * 充电状态变化监听
     */
    public final class PowerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every battery-changed broadcast reaches the listener, and these can arrive often;
            // the action name is only logged, not passed on.
            if (listener == null) {
                return;
            }

            UpgradeLog.debug("PowerManager", "power change " + intent.getAction());
            listener.onPowerChanged();
        }
    }

    /**
     * 充电状态变化的通知监听器
     */
    public interface PowerChangeListener {
        /**
         * 充电状态广播接收
         */
        void onPowerChanged();
    }
}
