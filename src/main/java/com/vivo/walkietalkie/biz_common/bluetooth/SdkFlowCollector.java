/*
 * Collects flow values for one of two targets, with kind picking which. Kind 0 treats each value
 * as a Boolean and hands it to BluetoothOperator.applyLocationUpdatesOnMain, passing a suspension
 * back. Any other kind treats the value as a help-request code that drives the SoS relay, the
 * off-screen scan switch and the help-plan flag.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import com.vivo.libbase.log.LogUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class SdkFlowCollector implements FlowCollector {
    public final int kind;
    public final Object target;

    public SdkFlowCollector(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                boolean enable = ((Boolean) value);
                // The location updates follow the switch on the main thread; a suspended marker is
                // passed back so the collector can resume later.
                Object result = ((BluetoothOperator) this.target).applyLocationUpdatesOnMain(enable, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            default:
                int code = ((Number) value).intValue();
                HelpRequestObserver manager = (HelpRequestObserver) this.target;
                // Only code 1 counts as open; 0, 2 or -1 all give false.
                boolean open = code == 1;

                //协助请求订阅通知处理
                BluetoothSdkManager operator = ((LocationUpdateListener) manager).manager;
                LogUtils.debug("BluetoothSdkManager", "observerAddHelpRequest " + open);
                // Without an sdk the relay step is skipped, but the scan switch and help-plan flag
                // below are still set.
                if (operator.sdk != null) {
                    synchronized (BluetoothSdkManager.LOCK) {
                        try {
                            operator.sdk.setSoSNotificationRelay(open);
                            LogUtils.debug("BluetoothSdkManager", "enableSosRelay:" + open);
                        } catch (Exception e) {
                            LogUtils.errorWithException("BluetoothSdkManager", "enableSosRelay error", e);
                        }
                    }
                }
                operator.setOffScreenScanSwitch(open);
                operator.deviceInfo.joinHelpPlanSwitch = open; // 帮助计划开关
                return kotlin.Unit.INSTANCE;
        }
    }
}
