/*
 * Presents one title-bar API over three backends, picked once in the constructor from the ROM
 * version and stored in osTitleType: a lone BbkTitleView (4080), a BbkTitleView taken from a
 * VHoldingLayout that wraps the inflated children (4081), or a VToolbar (4082). onFinishInflate
 * builds the chosen backend, so it must run before any setter or getter here; until then
 * bbkTitleView and toolbar are both null. Every public method then branches on osTitleType and
 * forwards to bbkTitleView or toolbar. Button ids pass through convertTitleButtonId, and toolbar
 * menu clicks come back through this layout's e method to the stored listener.
 */
package com.torviria.widget.toolbar;

import app.util.ViewFinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ToolbarMenuClickListener;

import com.torviria.core.utils.ViewColorUtils;
import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;

import app.sps.DisplayUtils;

import symbol.AboutWebViewModel;
import symbol.BlankViewListener;
import app.symbol.ToolbarHelper;

import android.view.MenuItem;

import app.util2.ReflectUtils;

@Deprecated
public class VToolBarMergeOSTitleLayout extends LinearLayout implements ToolbarMenuClickListener {

    /**
     * Kept so that onFinishInflate can construct the backend with the same context and XML
     * attributes this layout was inflated with.
     */
    public final Context context;
    public final AttributeSet attrs;
    /**
     * Read from dimension resources; the icon-mode left button is sized to this width and height
     * in setNavigationIcon.
     */
    public final int menuItemWidth;
    public final int menuItemHeight;
    public final float romVersion;
    /**
     * Equal to menuItemWidth, so a scaled navigation icon must fit inside a square of that side.
     */
    public final int navigationIconMaxSize;

    /**
     * Only some backend fields are set: toolbar in mode 4082, bbkTitleView in 4080 and 4081, and
     * holdingLayout only in 4081; the rest stay null.
     */
    public VToolbar toolbar;
    public BbkTitleView bbkTitleView;
    public VHoldingLayout holdingLayout;
    public final int osTitleType;
    /**
     * Last value given to setSubtitle, replayed by setSubTitleViewVisible when toolbar mode shows
     * the subtitle again.
     */
    public CharSequence subtitle;
    public ToolbarMenuClickListener menuItemClickListener;
    /**
     * BbkTitleView ids of the two right icon views; toolbar mode passes the same values as item
     * ids to getMenuItemView.
     */
    public static final int rightIconFirst = BbkTitleView.RIGHT_ICON_FIRST;
    public static final int rightIconSecond = BbkTitleView.RIGHT_ICON_SEC;

    public VToolBarMergeOSTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;

        //获取 menuItem resizeUI 的宽高度
        menuItemWidth = ViewFinder.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        menuItemHeight = ViewFinder.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);

        navigationIconMaxSize = menuItemWidth;

        romVersion = DisplayUtils.getRomVersion(context);
        // Example: 14.0 gives 4082, 11.0 or 11.5 gives 4081, and 10.0, 12.0 or 13.5 all fall
        // through to 4080.
        if (romVersion >= 14.0f) {//rom14及以上使用VToolbar
            osTitleType = 4082;
        } else if (romVersion >= 11.0f && romVersion <= 11.5f) {//rom11.0-11.5使用HoldingLayout和BbkTitleView
            osTitleType = 4081;
        } else {
            osTitleType = 4080; // 其他版本直接使用BbkTitleView
        }

        setOrientation(LinearLayout.VERTICAL);
    }

    // 返回TextView的文本，其他View返回null
    public static String getViewText(VToolBarMergeOSTitleLayout layout, View view) {
        // String concatenation turns any CharSequence, styled text included, into a plain String;
        // non-TextViews and null text give null.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText() != null) {
                return "" + textView.getText();
            }
        }
        return null;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height wrapping the
        // backend unless mode 4081 switches it to MATCH_PARENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);

        if (osTitleType == 4080) {
            // Index 0 places the BbkTitleView above the XML-declared children, which stay directly
            // in this vertical layout.
            bbkTitleView = new BbkTitleView(context, attrs);
            addView(bbkTitleView, 0, layoutParams);
        } else if (osTitleType == 4081) {
            holdingLayout = new VHoldingLayout(context, attrs);
            layoutParams.height = -1;
            //把已经添加进来的子View移入HoldingLayout
            for (int i = 0; i < getChildCount(); i++) {
                // getChildCount is read again on each pass. Removing child i shifts the next one
                // into slot i, and the i-- revisits that slot. Example with children A and B: A
                // moves, B drops to index 0 and moves next, and the loop ends with no children
                // left here.
                View child = getChildAt(i);
                if (child == null || child == holdingLayout) {
                    continue;
                }
                if (child.getParent() != null) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                ((ViewGroup) holdingLayout).addView(child);
                // 移除后后面的子View前移一位
                i--;
            }
            // Added only after the loop, so the holding layout itself is never moved into itself;
            // MATCH_PARENT height lets it fill this layout.
            addView(holdingLayout, layoutParams);
            // Called directly because the holding layout is built in code rather than inflated;
            // its header sub-views are read only after this call.
            holdingLayout.onFinishInflate();
            bbkTitleView = (BbkTitleView) holdingLayout.getHeaderSubViews().get("BbkTitleView");
        } else {
            // VToolbar also goes to index 0 and gets its onFinishInflate called directly for the
            // same reason.
            toolbar = new VToolbar(context, attrs);
            addView(toolbar, 0, layoutParams);
            toolbar.onFinishInflate();
        }
    }

    public HoldingLayout getHoldingLayout() {
        return holdingLayout;
    }

    public VToolbar getVToolbar() {
        return toolbar;
    }

    public BbkTitleView getBbkTitleView() {
        return bbkTitleView;
    }

    public int getOSTitleType() {
        return osTitleType;
    }

    public float getRomVersion() {
        return romVersion;
    }

    /**
     * BbkTitleView has one centre text, so setTitle and setCenterTitleText act the same there and
     * differ only in toolbar mode.
     */
    public void setTitle(CharSequence title) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.setCenterText(title);
        } else {
            toolbar.setTitle(title);
        }
    }

    public void setCenterTitleText(CharSequence title) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.setCenterText(title);
        } else {
            toolbar.setCenterTitleText(title);
        }
    }

    @SuppressLint("RestrictedApi")
    public TextView getTitleView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getCenterView();
        } else {
            return toolbar.getTitleTextView();
        }
    }

    @SuppressLint("RestrictedApi")
    public TextView getCenterTitleView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getCenterView();
        } else {
            return toolbar.getCenterTitleView();
        }
    }

    /**
     * In BbkTitleView modes, a null or empty subtitle hides the sub view instead of showing empty
     * text.
     */
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        if (osTitleType == 4080 || osTitleType == 4081) {
            if (TextUtils.isEmpty(subtitle)) {
                bbkTitleView.setCenterSubViewVisible(false);
            } else {
                bbkTitleView.setCenterSubViewVisible(true);
                bbkTitleView.setCenterSubText(subtitle);
            }
        } else {
            toolbar.setSubtitle(subtitle);
        }
    }

    /**
     * Toolbar mode has no separate toggle here, so hiding passes null and showing replays the
     * stored subtitle; in BbkTitleView modes the sub text is left as it was.
     */
    public void setSubTitleViewVisible(boolean visible) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.setCenterSubViewVisible(visible);
        } else {
            toolbar.setSubtitle(visible ? subtitle : null);
        }
    }

    public void setTitleDividerVisibility(boolean visible) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.showDivider(visible);
        } else {
            toolbar.setTitleDividerVisibility(visible);
        }
    }

    public void setLeftButtonText(CharSequence text) {
        // Compound drawables are cleared because setNavigationIcon may have put a scaled icon
        // there, and it would otherwise appear beside the text.
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.showLeftButton();
            bbkTitleView.getLeftButton().setCompoundDrawables(null, null, null, null);
            bbkTitleView.setLeftButtonText(text);
        } else {
            toolbar.setLeftButtonText(text);
        }
    }

    @SuppressLint("RestrictedApi")
    public View getLeftButton() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getLeftButton();
        } else {
            return toolbar.getLeftButton();
        }
    }

    public void setRightButtonText(CharSequence text) {
        // Clears any compound drawables so that only the text shows on the right button.
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.showRightButton();
            bbkTitleView.getRightButton().setCompoundDrawables(null, null, null, null);
            bbkTitleView.setRightButtonText(text);
        } else {
            toolbar.setRightButtonText(text);
        }
    }

    @SuppressLint("RestrictedApi")
    public View getRightButton() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getRightButton();
        } else {
            return toolbar.getRightButton();
        }
    }

    /**
     * In BbkTitleView modes the left button acts as navigation, so it is made visible before the
     * listener is attached.
     */
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.showLeftButton();
            bbkTitleView.setLeftButtonClickListener(listener);
        } else {
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    // 在VToolbar与BbkTitleView的标题按钮类型之间转换
    public final int convertTitleButtonId(int titleBtnId) {
        // Ids that match no branch below are returned unchanged.
        int outTitleBtnId = titleBtnId;
        // Toolbar mode turns BbkTitleView button constants into toolbar ids; BbkTitleView modes
        // apply the same table in reverse.
        if (osTitleType != 4080 && osTitleType != 4081) {
            if (BbkTitleView.TITLE_BTN_BACK == titleBtnId) {
                outTitleBtnId = 3859;
            } else if (BbkTitleView.TITLE_BTN_CREATE == titleBtnId) {
                outTitleBtnId = 3857;
            } else if (BbkTitleView.TITLE_BTN_NEW == titleBtnId) {
                outTitleBtnId = 3874;
            } else if (BbkTitleView.TITLE_BTN_NORMAL == titleBtnId) {
                outTitleBtnId = 0;
            }
        } else {
            if (3859 == titleBtnId) {
                outTitleBtnId = BbkTitleView.TITLE_BTN_BACK;
            } else if (3857 == titleBtnId) {
                outTitleBtnId = BbkTitleView.TITLE_BTN_CREATE;
            } else if (3874 == titleBtnId) {
                outTitleBtnId = BbkTitleView.TITLE_BTN_NEW;
            } else if (0 == titleBtnId) {
                outTitleBtnId = BbkTitleView.TITLE_BTN_NORMAL;
            } else if (titleBtnId != BbkTitleView.TITLE_BTN_BACK && titleBtnId != BbkTitleView.TITLE_BTN_CREATE
                    && titleBtnId != BbkTitleView.TITLE_BTN_NEW && titleBtnId != BbkTitleView.TITLE_BTN_NORMAL) {
                // Any other id that is not already a BbkTitleView constant goes to getRomIconRes
                // with the ROM version. Its answer replaces the id only if it is a valid resource
                // id; otherwise the input is kept.
                int newIcon = AboutWebViewModel.getRomIconRes(context, titleBtnId, romVersion);
                if (ViewFinder.isValidResourceId(newIcon)) {
                    outTitleBtnId = newIcon;
                }
            }
        }
        return outTitleBtnId;
    }

    public void setNavigationIcon(int drawableId) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.showLeftButton();
            int bbkToolBarTitleId = convertTitleButtonId(drawableId);
            bbkTitleView.setLeftButtonIcon(bbkToolBarTitleId);
            bbkTitleView.setLeftButtonText("");
            // setLeftButtonText空字符串这里限定标题按钮图标最大不能超过最大宽度和高度
            Button leftButton = bbkTitleView.getLeftButton();
            // The button is fixed to menuItemWidth by menuItemHeight. The drawable BbkTitleView
            // set as its background is moved to the left compound drawable, so it is scaled and
            // centred rather than stretched to the button.
            if (leftButton != null && TextUtils.isEmpty(leftButton.getText())) {
                ViewColorUtils.setWidth(menuItemWidth, leftButton);
                ViewColorUtils.setHeight(menuItemHeight, leftButton);
                Drawable leftIcon = leftButton.getBackground();
                leftButton.setBackground(null);
                if (leftIcon != null) {
                    int widthS = leftIcon.getIntrinsicWidth();
                    int heightS = leftIcon.getIntrinsicHeight();
                    // Example with a 48 px limit: a 96x72 icon scales by 0.5 to 48x36 and then
                    // passes the height check unchanged.
                    if (widthS > menuItemWidth) {
                        float widthSRatio = (float) menuItemWidth / (float) widthS;
                        heightS = (int) (heightS * widthSRatio);
                        widthS = navigationIconMaxSize;
                    }
                    // 如果宽满足要求但是高度也要比较是否比最大值小
                    if (heightS > navigationIconMaxSize) {
                        // Example: a 24x60 icon passes the width check, then gets ratio 0.8 here
                        // and becomes 19x48 after the int cast.
                        float heightSRatio = (float) navigationIconMaxSize / (float) heightS;
                        widthS = (int) (widthS * heightSRatio);
                        heightS = navigationIconMaxSize;
                    }
                    Rect bound = new Rect(0, 0, widthS, heightS);
                    // Centres the icon horizontally within the limit: a 19 px wide icon is offset
                    // (48 - 19) / 2 = 14 px. No vertical offset is applied.
                    bound.offset((navigationIconMaxSize - widthS) / 2, 0);
                    leftIcon.setBounds(bound);
                }
                leftButton.setCompoundDrawables(leftIcon, null, null, null);
            }
        } else {
            // Toolbar mode only forwards the converted id, without the sizing done above.
            toolbar.setNavigationIcon(convertTitleButtonId(drawableId));
        }
    }

    /**
     * The listener is stored either way. In BbkTitleView modes the right button and the two right
     * icons each get a BlankViewListener built with this layout and index 0, 1 or 2. In toolbar
     * mode this layout is registered, and e forwards to the stored listener.
     */
    @SuppressLint("RestrictedApi")
    public void setMenuItemClickListener(ToolbarMenuClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.setRightButtonClickListener(new BlankViewListener(this, 0));
            bbkTitleView.setIconViewOnClickListner(rightIconFirst, new BlankViewListener(this, 1));
            bbkTitleView.setIconViewOnClickListner(rightIconSecond, new BlankViewListener(this, 2));
        } else {
            toolbar.setMenuItemClickListener(this);
        }
    }

    @Override
    public final boolean e(MenuItem item) {
        // False when no listener has been set; otherwise the stored listener's own result.
        if (menuItemClickListener == null) {
            return false;
        }
        return menuItemClickListener.e(item);
    }

    public void setEditMode(boolean isEdit) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            if (isEdit) {
                // setMainTitleViewCenter is called by reflection with one boolean. Entering edit
                // mode always passes true; leaving it passes needsSpecialTitleLayout for the
                // current ROM version. The call's return value is ignored.
                ReflectUtils.invokeMethod(bbkTitleView, "setMainTitleViewCenter", new Class[]{boolean.class},
                        new Object[]{Boolean.TRUE}, null);
            } else {
                ReflectUtils.invokeMethod(bbkTitleView, "setMainTitleViewCenter", new Class[]{boolean.class},
                        new Object[]{ToolbarHelper.needsSpecialTitleLayout(romVersion, 2, false, null)}, null);
            }
        } else {
            toolbar.setEditMode(isEdit);
        }
    }

    public void setHoldingLayoutInterceptEnabled(boolean enabled) {
        // Only mode 4081 has a holding layout; in other modes getHoldingLayout would return null,
        // so the method returns first.
        if (getOSTitleType() != 4081) {
            return;
        }
        getHoldingLayout().setInterceptEnabled(enabled);
    }

    public View getMenuIndex0View() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getRightButton();
        } else {
            return toolbar.getMenuItemView(65361);
        }
    }

    public View getMenuIndex1View() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            Object theView = ReflectUtils.invokeMethod(bbkTitleView, "getIconViewById", new Class[]{int.class},
                    new Object[]{rightIconFirst}, null);
            // The reflected result is used only if it is a View; null or any other object gives
            // null.
            if (theView instanceof View) {
                return (View) theView;
            } else {
                return null;
            }
        } else {
            // Toolbar mode looks the item up by the BbkTitleView icon constant itself, so both
            // backends share that id.
            return toolbar.getMenuItemView(rightIconFirst);
        }
    }

    public View getMenuPopupView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            Object theView = ReflectUtils.invokeMethod(bbkTitleView, "getIconViewById", new Class[]{int.class},
                    new Object[]{rightIconSecond}, null);
            if (theView instanceof View) {
                return (View) theView;
            } else {
                return null;
            }
        } else {
            return toolbar.getMenuItemView(rightIconSecond);
        }
    }

    public View getPopupView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Takes the BbkTitleView's last child and, if that is a ViewGroup, its last child in
            // turn. An empty parent makes getChildAt(-1) return null, and that null is returned.
            View theView = bbkTitleView.getChildAt(bbkTitleView.getChildCount() - 1);
            if (theView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) theView;
                theView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
            }
            return theView;
        } else {
            return toolbar.getMenuItemView(65521);
        }
    }

    @SuppressLint("RestrictedApi")
    public View getNavigationView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getLeftButton();
        } else {
            return toolbar.getNavButtonView();
        }
    }
}
