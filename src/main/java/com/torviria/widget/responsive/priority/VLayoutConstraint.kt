/*
 * A FrameLayout that also acts as a grid container delegate, handing grid queries and
 * configuration changes to a GridDelegate built around itself. Measuring and layout treat the
 * children as one row: onMeasure sizes the view straight from the measure specs, and onLayout
 * places the children left to right.
 */
package com.torviria.widget.responsive.priority

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import autolayout.IAutoLayout
import app.grid2.BreakPointListener
import app.grid2.GridRuleListener
import errors.ThrowHelper
import app.grid.GridContainer
import app.grid.GridContainerDelegate
import app.grid.GridDelegate
import kotlin.jvm.internal.UserDeviceState

open class VLayoutConstraint constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int,
) : FrameLayout(context, attrs, defStyleAttr, 0), GridContainerDelegate {

  /**
   * Constructor used for inflation from XML, with no default style attribute.
   */
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  @JvmField
  val autoLayout = UserDeviceState()

  @JvmField
  val gridDelegate = GridDelegate(this)

  override fun getGridContainer(): GridContainer = gridDelegate

  /**
   * A new listener is created on each call.
   */
  override fun getBreakPointChangeListener(): BreakPointListener = GridRuleListener(this)

  public final override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)
    gridDelegate.onConfigurationChanged(newConfig)
  }

  public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // getSize ignores the spec mode, so under AT_MOST or UNSPECIFIED the view still takes the
    // spec's raw size.
    val width = MeasureSpec.getSize(widthMeasureSpec)
    val height = MeasureSpec.getSize(heightMeasureSpec)
    val childCount = childCount
    // With two or more children this path always ends in a throw.
    if (childCount >= 2) {
      val rules = autoLayout.rules
      if (rules.size - 1 >= 0) {
        throw ThrowHelper.elementError(0, rules)
      }
      if (childCount > 0) {
        val view = getChildAt(0)
        view.layoutParams
        if (!TextUtils.isEmpty("k_${view.hashCode()}")) {
          val currentRules = autoLayout.rules
          if (!currentRules.isEmpty() && currentRules.size - 1 >= 0) {
            throw ThrowHelper.elementError(0, currentRules)
          }
        }
        throw NullPointerException()
      }
    }
    filterBreakPoint(-2, null, null, null)
    setMeasuredDimension(width, height)
  }

  open fun getIAutoLayout(): IAutoLayout {
    return autoLayout
  }

  public final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    // With fewer than two children, nothing is laid out.
    if (childCount < 2) return
    var childRight = 0
    for (i in 0 until childCount) {
      val child = getChildAt(i)
      val childWidth = child.measuredWidth
      val childHeight = child.measuredHeight
      // Example: measured widths 100 and 60 give spans 0–100 and 100–160. Neither the bounds
      // passed in nor the padding is used.
      child.layout(childRight, 0, childRight + childWidth, childHeight)
      childRight += childWidth
    }

  }
}
