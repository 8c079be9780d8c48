package com.vivo.walkietalkie.biz_common.bluetooth;

import android.os.CountDownTimer;

import com.vivo.libbase.executor.ThreadPoolType;

import threadpool.ThreadPoolManager;

/**
 * A countdown on a link being set up with [label]: when it runs out while the own device is still
 * connecting, the attempt ends as 2002 and the link is dropped (BluetoothActionRunnable 3).
 */
public final class BluetoothCountdownTimer extends CountDownTimer {
    public final AudioStartTask owner;
    public final String label;

    public BluetoothCountdownTimer(AudioStartTask owner, String label, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The drop runs on the FG pool, not on the timer's thread.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, new BluetoothActionRunnable(3, this));
    }
}
