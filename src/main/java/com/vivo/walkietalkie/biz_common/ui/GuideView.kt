/*
 * Shows a guide screen with an animation, a guide text, an optional reboot tip and a turn-on
 * button, and reports taps and divider changes to a GuideViewListener. The constructor runs
 * setupViews to wire the views. updateTipText turns a combined state code into texts, and
 * adjustContentHeight sizes the animation from measured heights. updateBottomMargin and
 * updateDividers keep the button clear of the navigation bar and track scrolling. show and fadeOut
 * switch visibility with two alpha animators that cancel each other.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.PathInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.torviria.widget.responsive.VGridFrameLayout
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager
import app.route.DensityUtils
import app.util2.ReflectUtils
import java.util.Locale
import kotlin.math.ceil
import app.ui.text.SystemPropertyUtils
import app.ui.theme.CompatUtils
import app.ui.binding2.GuideViewBinding

class GuideView : VGridFrameLayout {
    companion object {
        /**
         * Unwraps ContextWrapper layers until an Activity appears; returns null if the chain ends
         * first, as it does for an application context.
         */
        private fun getActivity(context: Context): Activity? {
            var context = context
            while (context is ContextWrapper) {
                if (context is Activity) return context
                context = context.baseContext
            }
            return null
        }

    }
    var listener: GuideViewListener? = null

    var showToolbarDivider: Boolean = false

    var showNavDivider: Boolean = false

    private var isFirstLayout: Boolean = false


    /**
     * Property initializers run before either constructor body, so the binding already exists when
     * setupViews uses it.
     */
    internal val binding = GuideViewBinding.inflate(LayoutInflater.from(context), this)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupViews()
    }
    /**
     * Stays -1 until onNavigationBarHeightChanged copies the bar height in. updateBottomMargin
     * ignores values that are not above zero, but updateDividers subtracts it as it is.
     */
    private var bottomMarginFallback: Int = -1

    /** The bottom navigation bar's height, from the window insets. */
    var navigationBarHeight: Int = 0

    /** The turn-on button keeps clear of the navigation bar. */
    fun onNavigationBarHeightChanged() {
        // Set navigationBarHeight before calling this; the value is copied, so later changes to
        // the property wait for the next call.
        bottomMarginFallback = navigationBarHeight
        updateBottomMargin()
    }

    fun updateBottomMargin(){
        val isInMultiWindowMode = getActivity(context)?.isInMultiWindowMode ?: false

        val isFreefrom = CompatUtils.isWindowInFreeform(getActivity(context))


        val controlParams = binding.turnOnButton.layoutParams as ConstraintLayout.LayoutParams

        // Example: a 24px base and a 126px bar give 150px; in multi-window or freeform mode, or
        // before any bar height arrives, the margin stays 24px.
        controlParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.guide_view_margin_bottom).plus(
            if (bottomMarginFallback > 0 && !isInMultiWindowMode && !isFreefrom) bottomMarginFallback else 0
        )

        binding.turnOnButton.layoutParams = controlParams

        binding.turnOnButton.requestLayout()
    }



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateBottomMargin()
    }



    /**
     * Animation height bounds in dp and the ratio that caps the height; setupViews assigns these
     * again, and tipMarginDp only becomes 73 there.
     */
    private var minHeightDp = 174

    private var maxHeightDp = 364

    private var heightRatio: Float = 250 / 350f

    private var tipMarginDp: Int = 0
    /**
     * Sizes the animation view from the height left beside the guide text, the button and a bottom
     * reserve. It needs a finished measure pass and returns early when a height argument is
     * non-positive or a view is still unmeasured.
     */
    fun adjustContentHeight(parentHeight: Int, availableHeight: Int) {
        if (parentHeight <= 0 || availableHeight <= 0) return

        val guideTextHeight = binding.textContainer.measuredHeight
        val previewHeight = binding.turnOnButton.measuredHeight
        if (guideTextHeight == 0 || previewHeight == 0) return

        val density = binding.contentContainer.context.resources.displayMetrics.density

        // 按钮外边距
        val buttonMargin = (binding.turnOnButton.layoutParams as MarginLayoutParams).bottomMargin

        // Tips距离按钮的间距，需要从dp转成px,取整
        val tipsGapPx = ceil(tipMarginDp.times(density)).toInt()

        val divider = 2


        val bottomReserve = buttonMargin + tipsGapPx + divider

        // Example at density 3: a 100px button margin, a tips gap of ceil(73×3)=219 and the
        // divider of 2 reserve 321px. A 2000px parent with 300px of text and a 150px button leaves
        // 1229px, which is clamped to 1092 (364dp). An availableHeight of 1000 caps it at
        // (1000−144)/(250/350)=1198, so 1092 stays.
        val available = parentHeight - guideTextHeight - previewHeight - bottomReserve

        val minPx = (minHeightDp * density).toInt()
        val maxPx = (maxHeightDp * density).toInt()
        val ratioMaxFromAvailable = ((availableHeight - 48 * density) / heightRatio).toInt()
        var clamped = available.coerceIn(minPx, maxPx).coerceAtMost(ratioMaxFromAvailable)

        // The ratio cap can fall below the minimum; the minimum wins, so the animation is never
        // shorter than 174dp.
        if (clamped < minPx) clamped = minPx

        val container = binding.animationView
        val lp = container.layoutParams
        if (lp.height != clamped) {
            lp.height = clamped
            container.layoutParams = lp
        }
    }

    private val talkBackDelegate by lazy {
        GuideViewAccessibilityDelegate(this)
    }

    private fun setupViews() {
        minHeightDp = 174
        maxHeightDp = 364
        heightRatio = 250 / 350f
        tipMarginDp = 73

        // 引导页动画
        val guideJson = if (CompatUtils.isNightMode(context)) {
            "lottie/guide_anim_night.json"
        } else {
            "lottie/guide_anim.json"
        }
        binding.animationView.apply {
            cancelAnimation()
            setCacheComposition(false)
            setAnimation(guideJson)
            repeatCount = 3
            ReflectUtils.setViewNightMode(0, this)
            playAnimation()
        }

        binding.turnOnButton.apply {
            contentDescription = context.getString(R.string.turn_on_now)
        }

        val rom13FontWeightManager = Rom13FontWeightManager.getInstance(context)

        rom13FontWeightManager.applyFontWeightToView(binding.guideText, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM)

        SystemPropertyUtils.limitFontLevel(context, binding.guideText, 5)

        SystemPropertyUtils.limitFontLevel(context, binding.rebootBluetooth, 5)


        binding.turnOnButton.setOnClickListener {
            listener?.onGoToBluetoothSettings()
        }

        setGridIndentListener(GuideViewInsetsListener(this))

        binding.scrollView.also {
            // Nested scrolling is off; scroll changes drive updateDividers without forcing.
            it.isNestedScrollingEnabled = false

            it.addOnLayoutChangeListener(GuideViewLayoutListener(this))

            it.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
                override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    this@GuideView.updateDividers(scrollY, false)
                }

            })

            it.post {
                if (isFirstLayout) {
                    val heightMinusButton = binding.guideContainer.height - resources.getDimensionPixelSize(R.dimen.guide_view_bottom_button_margin)
                    val contentHeight = binding.contentContainer.height
                    if (contentHeight > heightMinusButton) {
                        isFirstLayout = false
                        updateDividers(0, true)
                    }
                }
            }
        }

        binding.contentContainer.let {
            ViewCompat.setOnApplyWindowInsetsListener(
                it,
                GuideViewInsetsListener(this)
            )
        }
    }

    /**
     * The toolbar flag turns on once the view has scrolled. The nav flag turns on when the
     * button's bottom sits less than 8dp above bottomY, which is the content height plus the
     * scroll, minus the bar fallback and the tab bar height; while the fallback is still -1, this
     * adds 1px. onHide is called only when a flag changes or force is set.
     */
    fun updateDividers(scrollY: Int, force: Boolean) {
        val hasScrollBehavior = scrollY > 0
        val bottomY = (binding.contentContainer.height + scrollY - bottomMarginFallback - resources.getDimensionPixelSize(R.dimen.nav_tab_bottom_height)).toFloat()
        val turnOnButtonBottom = bottomY - binding.turnOnButton.run { y + height }
        val hasBottomBehavior = turnOnButtonBottom < DensityUtils.dp2px(8f)


        if (force || hasScrollBehavior != showToolbarDivider || hasBottomBehavior != showNavDivider) {
            showToolbarDivider = hasScrollBehavior
            showNavDivider = hasBottomBehavior
            listener?.onHide()
        }
    }

    /**
     * Both animators are built on first use; the fade-in listener is tagged 0 and the fade-out
     * listener 1.
     */
    private val mFadeInAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = 350
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
            addListener(GuideViewAnimListener(this@GuideView, 0))
        }
    }

    private val mFadeOutAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 350
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
            addListener(GuideViewAnimListener(this@GuideView, 1))
        }
    }



    /**
     * Cancels a running fade-in first; a fade-out that is already running is left alone rather
     * than restarted.
     */
    fun fadeOut(){
        mFadeInAnimator.cancel()
        if (!mFadeOutAnimator.isRunning) {
            mFadeOutAnimator.start()
            alpha = 1f
        }
    }

    internal var hasBeenShown: Boolean = false

    private var hasShown: Boolean = false


    /**
     * Fades in from transparent only while hasBeenShown is false and hasShown is true. Otherwise
     * it cancels any fade-out and appears fully opaque at once. Either way, hasBeenShown becomes
     * true, so later calls take the instant path.
     */
    fun show() {
        if (!hasBeenShown && hasShown) {
            mFadeOutAnimator.cancel()
            if (!mFadeInAnimator.isRunning) {
                alpha = 0f
                mFadeInAnimator.start()
            }
        } else {
            mFadeOutAnimator.cancel()
            visibility = VISIBLE
            alpha = 1f
        }
        hasBeenShown = true
    }


    internal var tipText: String? = null


    /**
     * Decodes bleState. Above 200, it shows the reboot and restore tip and subtracts 200; above
     * 100, it shows only the reboot tip and subtracts 100; otherwise it hides the tip. A remainder
     * of 1 to 4 picks the guide text, and anything else blanks it. Example: 203 shows both tip
     * parts with the state-3 text, while 300 leaves 100 and an empty guide text.
     */
    fun updateTipText(bleState: Int) {
        val tipState = if (bleState > 200) {
            binding.rebootBluetooth.visibility = VISIBLE
            val rebootState = resources.getString(R.string.turn_on_intercom_bluetooth_reboot_new_2) + resources.getString(R.string.turn_on_intercom_bluetooth_restore)
            binding.rebootBluetooth.text = rebootState
            tipText = rebootState
            bleState - 200
        } else if (bleState > 100) {
            binding.rebootBluetooth.visibility = VISIBLE
            val rebootState = resources.getText(R.string.turn_on_intercom_bluetooth_reboot_new_2)
            binding.rebootBluetooth.text = rebootState
            tipText = rebootState.toString()
            bleState - 100
        } else {
            binding.rebootBluetooth.visibility = GONE
            bleState
        }

        // The custom accessibility delegate is attached only when the default locale language is
        // Chinese; other languages clear it.
        if (Locale.getDefault().language == "zh") {
            binding.rebootBluetooth.accessibilityDelegate = talkBackDelegate
        } else {
            binding.rebootBluetooth.accessibilityDelegate = null
        }
        binding.guideText.text = when (tipState) {
            1 -> resources.getText(R.string.turn_on_intercom_new_2)
            2 -> resources.getText(R.string.turn_on_intercom_bluetooth_new_3)
            3 -> resources.getText(R.string.turn_on_intercom_bluetooth_location_new_3)
            4 -> resources.getText(R.string.turn_on_intercom_location_new_3)
            else -> ""
        }
    }
}
