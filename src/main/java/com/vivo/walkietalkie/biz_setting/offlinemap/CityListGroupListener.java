/*
 * Forwards events from a grouped list and a scroll source to a VCityListFragment: a group click is
 * logged and passed to launchGroupClick, a fling's power goes to the fragment's fastScroller only
 * when that field is set, and scroll changes are ignored.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap;

import android.view.View;

import com.vivo.libbase.log.LogUtils;

import app.fastscroll.FastScroller;

import grouplist.OnGroupClickListener;


import app.tornelin.ScrollListener;

public final class CityListGroupListener implements OnGroupClickListener, ScrollListener {

    public final VCityListFragment fragment;

    public CityListGroupListener(VCityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // grouplist.OnGroupClickListener
    public boolean onGroupClick(int position) {
        LogUtils.d("VCityListFragment", "onGroupClick: position = " + position);
        this.fragment.launchGroupClick(position);
        // Returns false on every click, after the fragment has handled the position.
        return false;
    }

    @Override // app.tornelin.ScrollListener
    public void onFling(float power) {
        FastScroller fastScroller = this.fragment.fastScroller;
        if (fastScroller != null) {
            fastScroller.onFling(power);
        }
    }

    @Override // app.tornelin.ScrollListener
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
