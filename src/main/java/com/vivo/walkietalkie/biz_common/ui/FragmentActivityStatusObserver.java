/*
 * Tracks the simple class name of the currently resumed Fragment in the static UiHelper.tipSuffix
 * and of the resumed AppCompatActivity in UiHelper.tipPrefix, logging both after each change.
 * onResume writes the name, onPause clears the matching field, and onDestroy detaches the
 * observer; the other callbacks do nothing. Because the fields are static, every owner this
 * observer is added to writes into the same two slots.
 */
package com.vivo.walkietalkie.biz_common.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vivo.libbase.log.LogUtils;

public final class FragmentActivityStatusObserver implements DefaultLifecycleObserver {
    @Override
    public final void onResume(LifecycleOwner owner) {
        if (owner instanceof Fragment) {
            // The Fragment check runs first, so a Fragment only ever touches tipSuffix. An owner
            // that is neither a Fragment nor an AppCompatActivity changes nothing but is still
            // logged.
            UiHelper.tipSuffix = (owner instanceof Fragment ? (Fragment) owner : null) != null ? owner.getClass().getSimpleName() : null;
        } else if (owner instanceof AppCompatActivity) {
            UiHelper.tipPrefix = (owner instanceof AppCompatActivity ? (AppCompatActivity) owner : null) != null ? owner.getClass().getSimpleName() : null;
        }
        LogUtils.debug("FragmentOrActivityStatusObserver", "CurrentResumeView.currentResumeFragment=" + UiHelper.tipSuffix + " CurrentResumeView.currentResumeActivity=" + UiHelper.tipPrefix);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        // Only the slot for the owner's kind is cleared, so a pausing fragment leaves the activity
        // name in place.
        if (owner instanceof Fragment) {
            UiHelper.tipSuffix = null;
        } else if (owner instanceof AppCompatActivity) {
            UiHelper.tipPrefix = null;
        }
        LogUtils.debug("FragmentOrActivityStatusObserver", "onPause fragment: =" + UiHelper.tipSuffix + " onPause Activity: =" + UiHelper.tipPrefix);
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Each owner removes this observer from its own lifecycle once destroyed, so a shared
        // instance stays attached only to live owners.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
