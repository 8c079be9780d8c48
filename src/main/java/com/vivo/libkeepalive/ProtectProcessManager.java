/*
 * Starts a process-protection SDK and then uses its service proxy to stop protection for one named
 * process. init returns early unless the shared SDK context reports a newer OS or one specific
 * device model. It then runs the primary checker and up to two cached checkers in order, stopping
 * at the first nonzero code or already-ready checker. Only a final code of 0 sets initialized, so
 * a failed call can be retried. stopProtect does nothing until init has set service.
 */
package com.vivo.libkeepalive;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sp.sdk.protect.SpProtectRecord;
import com.vivo.libbase.log.LogUtils;

import app.sps.ProcessChecker;
import app.sps.SpSdkContext;
import app.sps.SpSdkContextHolder;
import protect.SpProtectService;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProtectProcessManager {
    public static volatile ProtectProcessManager instance;
    public SpProtectService service;
    /**
     * Raw map from process name to SpProtectRecord. stopProtect reads the entry keyed by one
     * package name.
     */
    public HashMap records;
    public boolean initialized = false;
    public final Object lock = new Object();


    /**
     * 初始化 SDK
     *
     * @param context Context, 应用的 Context 对象
     */
    public final void init(Context context) {
        SpSdkContext sdkContext = SpSdkContextHolder.INSTANCE;
        boolean supportSps = SpSdkContext.osVersionAbove12 || TextUtils.equals(SpSdkContext.deviceModel, "DPD2106");
        if (!supportSps) {
            Log.w("SuperProcessSdk", "cleaner in sps support from ROM13 or is special model");
            return;
        }
        if (!this.initialized) {
            int initCode;
            Application application = (Application) context.getApplicationContext();
            if (application == null) {
                // Code 4 means there is no application context, and code 5 means a checker was
                // already ready. Any nonzero code leaves initialized false.
                initCode = 4;
            } else if (sdkContext.checker.ready) {
                initCode = 5;
            } else {
                initCode = sdkContext.checker.init(sdkContext.isSpsProcess, application);
                if (initCode == 0) {
                    // 0 means success; any other code aborts the remaining checkers
                    for (int i = 0; i < 2; i++) {
                        // Only cache slots 0 and 1 are tried, and a null slot is skipped. Example:
                        // the primary checker returns 0, slot 0 is null and slot 1 returns 0, so
                        // initCode stays 0 and initialized becomes true.
                        ProcessChecker checker = (ProcessChecker) sdkContext.windowCache.get(i);
                        if (checker != null) {
                            if (checker.ready) {
                                initCode = 5;
                                break;
                            }
                            initCode = checker.init(sdkContext.isSpsProcess, application);
                            if (initCode != 0) {
                                break;
                            }
                        }
                    }
                }
            }
            this.initialized = initCode == 0;
            // The proxy is fetched even when initCode is nonzero, so service can be set while
            // initialized is false.
            this.service = SpSdkContextHolder.INSTANCE.getServiceProxy();

            LogUtils.info("ProtectProcessManager", "init  :" + this.initialized);
        }
    }



    public final void stopProtect() {
        if (this.service != null ){
            // Holding lock makes concurrent stop calls run one at a time.
            synchronized (this.lock){
                try {
                    // The anonymous subclass's initializer adds the single record. A missing key
                    // adds null to the list.
                    ArrayList<SpProtectRecord> records = new ArrayList<SpProtectRecord>(){

                        {
                            this.add((SpProtectRecord) ProtectProcessManager.this.records.get("com.vivo.walkietalkie"));
                        }
                    };
                    this.service.stopProtectRecords(records);
                    LogUtils.debug("ProtectProcessManager","stop protect processName:com.vivo.walkietalkie");
                }catch (Throwable e){
                    LogUtils.errorWithException("ProtectProcessManager","stopProtect error",e);
                }
            }
        }
    }

}
