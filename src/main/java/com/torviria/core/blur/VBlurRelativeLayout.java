/*
 * A RelativeLayout that asks BluetoothDataParser.applyBlur for a blurred background, stores
 * whether that succeeded, and on success clears each direct child's material and tints its
 * background transparent so the blur shows through. The blur is requested on attach, on a uiMode
 * change and from setBlurEnabled; the setters for material, night mode, source and child clearing
 * only store a value that the next request uses. addView replays the last result on new children,
 * and a child whose layout_os50_blur_effect is 1 keeps its tint. A divider paint follows the blur
 * alpha, scaled by the divider colour's own alpha.
 */
package com.torviria.core.blur;

import com.torviria.core.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import androidx.preference.CommonCalls;

import com.torviria.core.utils.BluetoothDataParser;
import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;

import app.sps.DisplayUtils;
import app.util2.ReflectUtils;
import zalrinix.BlurParams;
import app.util.ViewFinder;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于实现模糊背景的相对布局容器。
 */
public class VBlurRelativeLayout extends RelativeLayout {

	// 模糊透明度
	public float blurAlpha;
	/**
	 * Constructor context, reused for the ROM check in blurBackground and for re-reading the
	 * divider colour on configuration changes.
	 */
	public final Context context;
	/**
	 * Starts true only if both the global and the per-view blur switches are on; setBlurEnabled
	 * overwrites it without rechecking them.
	 */
	public boolean blurEnabled;
	/**
	 * Result of the last applyBlur call; addView uses it to decide whether newly added children
	 * are cleared.
	 */
	public boolean blurResult;
	public final BlurParams blurParams;

	public int material = 2;
	public int materialNightMode = 0;

	// 缓存每个子View的初始背景
	public final HashMap<View, Drawable> childBackgrounds = new HashMap<>();
	/**
	 * Last seen uiMode, starting with the constructor's configuration; onConfigurationChanged only
	 * redoes colours and blur when the new uiMode differs.
	 */
	public int uiMode = -1;

	public final CopyOnWriteArrayList blurListeners = new CopyOnWriteArrayList<>();

	// 模糊源
	public int blurSource = 1;

	// 材料分组ID
	public int materialGroupId;

	// 是否去除所有子View背景
	public boolean needClearAllChildBackground = false;
	// 分割线
	public boolean dividerBottom = true;
	/**
	 * Loaded only on a system ROM, otherwise null; onConfigurationChanged keeps its alpha in step
	 * with dividerAlpha.
	 */
	public Drawable dividerDrawable = null;
	// 分割线颜色资源ID
	public int dividerColorRes;
	// 分割线颜色的透明度
	public float dividerAlpha = 0.0f;
	// 分割线高度资源ID
	public int dividerHeightRes;
	// 分割线颜色
	public int dividerColor;
	// 分割线高度
	public int dividerHeight;
	// 分割线画笔
	public final Paint dividerPaint;
	// 自定义分割线颜色
	public int customDividerColor;

	/**
	 * Child layout params carrying layout_os50_blur_effect, 0 when absent; a value of 1 exempts
	 * the child from the background tint and alpha tag in applyBlurToChildren.
	 */
	public static class LayoutParams extends RelativeLayout.LayoutParams {
		public final int blurEffect;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VBlurRelativeLayout_Layout);
			blurEffect = a.getInt(R.styleable.VBlurRelativeLayout_Layout_layout_os50_blur_effect, 0);
			a.recycle();
		}
	}

	public VBlurRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr, 0);
		this.context = context;
		blurEnabled = BluetoothDataParser.isGlobalBlurEnabled(getContext()) && BluetoothDataParser.viewBlurEnabled;
		uiMode = context.getResources().getConfiguration().uiMode;
		boolean rom14 = ColorRomUtils.isSystemRom(context);

		PathInterpolator interpolator = ViewColorUtils.defaultInterpolator;
		// Setting a click listener also makes the layout clickable, so it consumes touches on its
		// area (the click itself does nothing).
		setOnClickListener(v -> {
		});
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VBlurRelativeLayout,
				defStyleAttr, 0);

		// The group id is -1 when the XML leaves blurShareGroupId unset.
		materialGroupId = typedArray.getInteger(R.styleable.VBlurRelativeLayout_blurShareGroupId, -1);
		typedArray.recycle();
		blurParams = new BlurParams();

		dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
		dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
		// ROM version 15 or later swaps in the rom15 colour and height; version 14, for example,
		// keeps the rom13 pair.
		if (DisplayUtils.getRomVersion(context) >= 15) {
			dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
			dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
		}

		if (rom14) {
			dividerDrawable = ViewFinder.getDrawableSafe(context,
					ColorRomUtils.getSystemIdentifier(context, "vigour_linear_view_divider_light", "drawable", "vivo"));
		}
		dividerColor = ViewFinder.getColorSafe(context, dividerColorRes);
		dividerHeight = ViewFinder.getDimensionSizeSafe(context, dividerHeightRes);

		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setStrokeWidth(dividerHeight);
		dividerPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setColor(dividerColor);
		// setColor also sets the paint's alpha from the colour, so zeroing the alpha has to come
		// after it; the divider stays invisible until setDividerAlpha raises it.
		dividerPaint.setAlpha(0);
	}

	/**
	 * Lets XML children get this class's LayoutParams, which applyBlurToChildren needs for its
	 * blurEffect check; children with other params are never exempt.
	 */
	@Override
	public final RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	// 应用模糊背景
	public final void blurBackground() {
		// Logs the switches, then requests the blur with the current material, params, enabled
		// flag, ROM check, night mode and source, and hands the boolean result to onBlurResult.
		kotlin.collections.unsigned.DumpText.logTagged("VBlurRelativeLayoutBase",
				new StringBuilder("BlurRelativeLayout-blurBackground-blurEnabled:").append(blurEnabled)
						.append(",global blur enabled:").append(BluetoothDataParser.isGlobalBlurEnabled(getContext()))
						.append(",view blur enabled:"),
				BluetoothDataParser.viewBlurEnabled);
		boolean enabled = blurEnabled;
		onBlurResult(BluetoothDataParser.applyBlur(this, material, blurParams, false, enabled, ColorRomUtils.isSystemRom(context),
				false,
				materialNightMode, blurSource, -1, null));
	}

	/**
	 * The blur's result: remembered (getBlurResult), and a blurred layout clears its children's
	 * backgrounds so the blur shows through (children added later follow it in addView).
	 */
	private void onBlurResult(boolean result) {
		blurResult = result;
		applyBlurToChildren(this, result);
	}

	/**
	 * 在 addView() 时，处理所添加 View 的子 View 背景
	 */
	@Override
	public final void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The new child's own children are handled before it joins this layout; the second call
		// then re-applies the result to every earlier direct child as well.
		applyBlurToChildren(child, blurResult);
		super.addView(child, index, params);
		// Once added, the child itself is processed as a direct child of this layout.
		applyBlurToChildren(this, blurResult);
	}

	/**
	 * 清理 xml 配置，即子背景
	 * 
	 * @param view  view
	 * @param clear 是否清理背景
	 */
	public final void applyBlurToChildren(final View view, boolean clear) {
		// Plain views have no children to process, so the call does nothing for them.
		if (!(view instanceof ViewGroup)) {
			return;
		}
		ViewGroup viewGroup = (ViewGroup) view;
		for (int index = 0; index < viewGroup.getChildCount(); index++) {
			View childView = viewGroup.getChildAt(index);
			// Clearing happens before the exemption check below, so even a child with blurEffect 1
			// gets the marker and clearMaterial; with clear false nothing is undone here.
			if (clear) {
				// 标记当前视图，用于在背景模糊处理时使用
				ViewColorUtils.setViewTag(R.id.tag_child_view_clear_material, childView, true);
				BluetoothDataParser.clearMaterial(childView);
			}
			ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
			/**
			 * 处理特殊子View，不做背景清除
			 */
			if (layoutParams instanceof LayoutParams && ((LayoutParams) layoutParams).blurEffect == 1) {
				LogUtils.debug("VBlurRelativeLayoutBase", "child: " + childView + " ignore blur");
				continue;
			}

			/**
			 * 处理子当前View们、清理背景 即子view们同父相同背景
			 */
			ViewColorUtils.setBackgroundTint(childView, clear ? ColorStateList.valueOf(0) : null);
			// The alpha tag is written whether or not the blur succeeded.
			childView.setTag(R.id.tag_child_view_material_blur_alpha, blurAlpha);
			// Nested groups are entered only with needClearAllChildBackground set, and the same
			// clear flag is applied at every depth.
			if (needClearAllChildBackground && childView instanceof ViewGroup) {
				applyBlurToChildren(viewGroup.getChildAt(index), clear);
			}
		}
	}

	/**
	 * backgroundColorAlpha 变化时 调用
	 */
	public void setBlurAlpha(float backgroundColorAlpha) {
		updateBlurAlpha(backgroundColorAlpha, true);
	}

	/**
	 * blurAlpha itself is stored unclamped, while setDividerAlpha clamps its own copy, so 1.5 here
	 * gives a divider alpha of 1.
	 */
	public final void updateBlurAlpha(float backgroundColorAlpha, boolean updateDivider) {
		blurAlpha = backgroundColorAlpha;
		if (updateDivider) {
			setDividerAlpha(blurAlpha);
		}

		// 列表中出现非空元素时抛出异常
		for (Object listener : blurListeners) {
			if (listener != null) {
				throw new ClassCastException();
			}
		}

		// Only direct children are tagged here, unlike applyBlurToChildren, which can recurse.
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			ViewColorUtils.setViewTag(R.id.tag_child_view_material_blur_alpha, child, blurAlpha);
		}
	}

	/**
	 * 在绘制时调用夜晚模式
	 */
	@Override
	public final void dispatchDraw(Canvas canvas) {
		// The children are drawn first, so setCanvasNightMode is applied after them on this
		// canvas.
		super.dispatchDraw(canvas);
		ReflectUtils.setCanvasNightMode(canvas);
	}

	/**
	 * 处于 attach 状态时
	 */
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Cleared first so children removed since a previous attach drop out; each direct child's
		// background is recorded before blurBackground may change it.
		childBackgrounds.clear();
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			childBackgrounds.put(child, child.getBackground()); // 保存子View的原始背景
		}

		blurBackground();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.debug("VBlurRelativeLayoutBase", "onConfigurationChanged");
		// Only a uiMode change, such as switching night mode, triggers work; other configuration
		// changes keep the current blur.
		if (newConfig.uiMode != uiMode) {
			uiMode = newConfig.uiMode;
			dividerColor = ViewFinder.getColorSafe(context, dividerColorRes);
			// With dividerAlpha 0.5 and a colour alpha of 200 the paint gets 100, and the drawable
			// gets (int)(0.5 × 255) = 127.
			int alpha = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
			dividerPaint.setAlpha((int) (dividerAlpha * alpha));
			if (dividerDrawable != null) {
				dividerDrawable.setAlpha((int) (dividerAlpha * 255));
			}

			// 变化后
			BluetoothDataParser.clearMaterial(this);

			blurBackground();
		}
	}

	/**
	 * 在 detach 时 清理监听们、子背景索引
	 */
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		childBackgrounds.clear();
		blurListeners.clear();
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		if (dividerBottom) {
			int height = getMeasuredHeight();
			int top = getMeasuredHeight() - dividerHeight;
		}
	}

	/**
	 * 是否启用模糊
	 */
	public void setBlurEnabled(boolean blurEnabled) {
		CommonCalls.logTagged("setBlurEnabled:", "VBlurRelativeLayoutBase", blurEnabled);
		// Unlike the other setters, this re-requests the blur at once, even when the value is
		// unchanged.
		this.blurEnabled = blurEnabled;
		blurBackground();
	}

	// ------------------以下为自定义属性------------------------
	/*
	 * 设置背景模糊图的材料，用于选择不同材料下的模糊图值
	 */
	public void setMaterial(int material) {
		this.material = material;
	}

	/*
	 * 是否清除所有子背景
	 */
	public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
		// Takes effect on the next applyBlurToChildren call, from blurBackground or addView;
		// children already processed are not revisited until then.
		this.needClearAllChildBackground = needClearAllChildBackground;
	}

	/*
	 * 获取当前的模糊结果
	 */
	public boolean getBlurResult() {
		return this.blurResult;
	}

	/*
	 * 获取当前的背景模糊参数
	 */
	public BlurParams getBlurParams() {
		return blurParams;
	}

	public void setMaterialNightMode(int materialNightMode) {
		this.materialNightMode = materialNightMode;
	}

	/*
	 * 获取当前的背景模糊透明度
	 */
	public float getBlurAlpha() {
		return blurAlpha;
	}

	/*
	 * 设置分组ID
	 */
	public void setMaterialGroupId(int materialGroupId) {
		this.materialGroupId = materialGroupId;
	}

	/* 设置模糊源 */
	public void setBlurSource(int blurSource) {
		this.blurSource = blurSource;
	}

	// ---------------以下为分割线相关--------------------
	/*
	 * 是否显示背景下分割线
	 */
	public void setDividerBottom(boolean showDividerBottom) {
		this.dividerBottom = showDividerBottom;
		invalidate();
	}

	/*
	 * 设置分割线高度
	 */
	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		// onMeasure reads dividerHeight, so a layout pass is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	/*
	 * 设置分割线透明度
	 */
	public void setDividerAlpha(float dividerAlpha) {

		// Clamps to [0, 1] before comparing with the stored value; for example, -0.2 becomes 0 and
		// 1.4 becomes 1.
		if (dividerAlpha < 0) {
			dividerAlpha = 0;
		}
		dividerAlpha = Math.min(1.0f, dividerAlpha);
		if (LogUtils.debugEnabled) {
			CommonCalls.logConcatenated(new StringBuilder("setDividerAlpha-alpha: ").append(dividerAlpha).append(",mDividerAlpha:"),
					this.dividerAlpha, "VBlurRelativeLayoutBase");
		}
		// An unchanged value returns early, skipping the paint update and the redraw.
		if (dividerAlpha == this.dividerAlpha)
			return;
		this.dividerAlpha = dividerAlpha;
		// A non-zero custom colour replaces dividerColor as the alpha source; colour alpha 255 at
		// dividerAlpha 0.5 gives (int)127.5 = 127.
		final int alpha = customDividerColor == 0 ? Color.alpha(dividerColor) : Color.alpha(customDividerColor);
		dividerPaint.setAlpha((int) (alpha * dividerAlpha));
		invalidate();
	}

	/*
	 * 设置自定义的分割线颜色
	 */
	public void setCustomDividerColor(int dividerColor) {
		// setColor resets the paint alpha to the colour's own, so it is scaled again by
		// dividerAlpha; passing 0 makes setDividerAlpha and onConfigurationChanged fall back to
		// dividerColor's alpha.
		this.customDividerColor = dividerColor;
		dividerPaint.setColor(customDividerColor);
		dividerPaint.setAlpha((int) (Color.alpha(customDividerColor) * dividerAlpha));
		invalidate();
	}
}
