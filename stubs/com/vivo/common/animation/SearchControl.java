// Stand-in for the maker's framework class com.vivo.common.animation.SearchControl (the controller
// of the ROM's own search view, absent from stock Android). The app only names it and its
// animation listener type (VSearchView's getSysSearchControl/setSysAnimationListener, unused by
// the in-app search bar).
package com.vivo.common.animation;

public class SearchControl {

    public interface AnimationListener {
    }
}
