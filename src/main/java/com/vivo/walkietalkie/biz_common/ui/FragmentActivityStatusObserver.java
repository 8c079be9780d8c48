package com.vivo.walkietalkie.biz_common.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.libbase.log.LogUtils;

/**
 * Records the simple class name of the resumed fragment or activity in UiHelper and clears it on
 * pause, so only the latest resumed one of each kind is kept.
 */
public final class FragmentActivityStatusObserver implements androidx.lifecycle.h {
    @Override // androidx.lifecycle.h
    public final void a(androidx.lifecycle.y_2 owner) {
        // Fragments are checked first; an owner that is neither kind changes nothing and is only
        // logged.
        if (owner instanceof androidx.fragment.app.h0_2) {
            UiHelper.tipSuffix = (owner instanceof androidx.fragment.app.h0_2 ? (androidx.fragment.app.h0_2) owner : null) != null ? owner.getClass().getSimpleName() : null;
        } else if (owner instanceof AppCompatActivity) {
            UiHelper.tipPrefix = (owner instanceof AppCompatActivity ? (AppCompatActivity) owner : null) != null ? owner.getClass().getSimpleName() : null;
        }
        LogUtils.debug("FragmentOrActivityStatusObserver", "CurrentResumeView.currentResumeFragment=" + UiHelper.tipSuffix + " CurrentResumeView.currentResumeActivity=" + UiHelper.tipPrefix);
    }

    @Override // androidx.lifecycle.h
    public final void b(androidx.lifecycle.y_2 owner) {
    }

    @Override // androidx.lifecycle.h
    public final void e(androidx.lifecycle.y_2 owner) {
        // Pausing clears only the slot that matches the owner's kind, so pausing a fragment leaves
        // the activity name set.
        if (owner instanceof androidx.fragment.app.h0_2) {
            UiHelper.tipSuffix = null;
        } else if (owner instanceof AppCompatActivity) {
            UiHelper.tipPrefix = null;
        }
        LogUtils.debug("FragmentOrActivityStatusObserver", "onPause fragment: =" + UiHelper.tipSuffix + " onPause Activity: =" + UiHelper.tipPrefix);
    }

    @Override // androidx.lifecycle.h
    public final void f(androidx.lifecycle.y_2 owner) {
    }

    @Override // androidx.lifecycle.h
    public final void h(androidx.lifecycle.y_2 owner) {
        // Removes itself from the owner's lifecycle here so the observer is not kept after this
        // callback.
        owner.getLifecycle().b(this);
    }

    @Override // androidx.lifecycle.h
    public final void i(androidx.lifecycle.y_2 owner) {
    }
}
