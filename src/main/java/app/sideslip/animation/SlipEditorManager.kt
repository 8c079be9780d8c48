/*
 * Animates a side-slip list between normal and edit mode and keeps each row's edit control in step
 * with that animation. A state field guards the transitions: switchToEditMode runs only from
 * normal, and switchToNormal only from edit. End listeners on the main animator move the state on
 * to edit or back to normal. Each switch starts two animators, and their update listeners push a
 * shared offset and alpha to every registered control view. addListEditControl registers a bound
 * row, gives it a check icon and the current offset and alpha, and drops rows that are no longer
 * attached; setItemChecked toggles one position in the shared selection state. selectionState is
 * lateinit, so it must be assigned before any mode switch or selection call.
 */
package app.sideslip.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.recyclerview.widget.RecyclerView

import app.sps.DisplayUtils
import app.route.DensityUtils
import app.util.ViewFinder
import com.torviria.core.utils.GlobalThemePackage
import com.torviria.core.utils.WidgetLog
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.selection.VCheckBox
import com.torviria.widget.sideslip.R
import com.torviria.widget.sideslip.CheckableRelativeLayout
import com.torviria.widget.sideslip.SlipRecyclerView
import com.torviria.widget.sideslip.SlipListViewListener
import app.util2.ReflectUtils

class SlipEditorManager(val context: Context) {
    /**
     * The values are normal = 4096 (bit 12), enter = 4097, edit = 4098 and switch-to-normal = 4099
     * ((1 shl 12) or 3). The code compares them only for exact equality, never bitwise.
     */
    companion object {
        //默认模式
        private const val STATE_EDITOR_MODEL_NORMAL = 1 shl 12

        //进入编辑模式
        private const val STATE_EDITOR_MODEL_ENTER = 1 shl 12 or (1 shl 0)

        //编辑模式
        private const val STATE_EDITOR_MODEL_EDIT = 1 shl 12 or (1 shl 1)

        //切换到普通模式
        private const val STATE_EDITOR_MODEL_SWITCH_NORMAL = 1 shl 12 or 3
    }

    /**
     * Starts equal to the normal value 4096, so the first switchToEditMode call passes its guard.
     */
    @JvmField
    var state = 1 shl 12
    @JvmField
    var editConfig: EditModeListener? = null
    @JvmField
    var recyclerView: SlipRecyclerView? = null
    /**
     * Drives the offset animator in both directions, while exitInterpolator drives the alpha
     * animator in both directions.
     */
    val enterInterpolator = PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f)
    val exitInterpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
    /**
     * Holds the rows registered by addListEditControl. Both update listeners cast every entry to
     * EditControlProvider, which is why addListEditControl ignores any other view.
     */
    val controlViews: ArrayList<View> = arrayListOf()
    val followSystemColor = true //勾选框跟随系统色
    var mainAnimator: ValueAnimator? = null
    var alphaAnimator: ValueAnimator? = null
    /**
     * Keeps the last animated offset (0..1) and alpha (0..1), so a row bound mid-animation or
     * afterwards starts at the same point as the rows already on screen.
     */
    var offset = 0.0f
    var alphaValue = 0.0f
    @JvmField
    var leftPadding = 0
    var rightPadding = 0
    /**
     * Stays -1 when the style does not set the attribute.
     */
    var topPadding = -1
    var checkMargin = 0
    @JvmField
    var checkRange = 0
    var ltr = true
    val checkDrawableId: Int
    var applyGlobalTheme = false
    val useVivoCheckBox: Boolean
    var useCheckBox = true

    init {
        val style: Int = R.style.VSideSlip_EditorMode
        applyGlobalTheme = GlobalThemePackage.isApplied(context)
        val applyGlobalTheme = applyGlobalTheme
        useVivoCheckBox = ViewFinder.isSupportedBrand()
        val attributes = context.obtainStyledAttributes(style, R.styleable.VSideSlipEditorMode)
        leftPadding = attributes.getDimensionPixelSize(R.styleable.VSideSlipEditorMode_vSideSlipLeftPadding, 0)
        rightPadding = attributes.getDimensionPixelSize(R.styleable.VSideSlipEditorMode_vSideSlipRightPadding, 0)
        topPadding = attributes.getDimensionPixelSize(R.styleable.VSideSlipEditorMode_vSideSlipTopPadding, -1)
        ltr = attributes.getBoolean(R.styleable.VSideSlipEditorMode_vSideSlipLtr, true)
        // Looked up by name through the theme package. It is used only on the themed or older-ROM
        // branch of addListEditControl.
        checkDrawableId = GlobalThemePackage.resourceId(
            context,
            "vigour_btn_check_light",
            "drawable",
            "vivo"
        )

        checkMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_sideslip_editormode_check_margin_rom14_0)
        checkRange = context.getResources().getDimensionPixelSize(R.dimen.torviria_sideslip_editormode_check_range_rom14_0)
        WidgetLog.debugGlobal("ListAnimatorManager mLeft : " + leftPadding + " , mRight : " + rightPadding + " , range : " + checkRange + " , isApplyGlobalTheme : " + applyGlobalTheme)
        attributes.recycle()
        useCheckBox = !ReflectUtils.isFeatureEnabled()
    }

    /**
     * Set only by enableMultiSelection. It decides whether the multi-selection listener is
     * installed on entering edit mode and removed on leaving it.
     */
    @JvmField
    var multiSelection = false
    /** Set on the list while it is in edit mode: passes check changes on to the selection's listener. */
    val multiSelectionListener = SelectionListener { items, checked -> selectionState.selectionListener?.onSelectionChanged(items, checked) }

    /**
     * Moves the state to edit only when the 400 ms enter animation finishes. Until then the state
     * stays at enter, so switchToNormal returns early.
     */
    @JvmField
    val enterListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            state = STATE_EDITOR_MODEL_EDIT
        }
    }

    /**
     * Returns the state to normal and removes the listener that switchToEditMode installed, which
     * frees the guard in switchToEditMode again.
     */
    @JvmField
    val exitListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            state = STATE_EDITOR_MODEL_NORMAL
            recyclerView?.let {
                if (multiSelection) {
                    it.setOnMultiSelectionListener(null)
                }
            }
        }
    }


    /**
     * True only when multi-selection is enabled and the selection is in edit mode, which the
     * switch methods set through setEditMode.
     */
    fun isMultiSelectionEnabled(): Boolean {
        return selectionState.multiSelectionEnabled && selectionState.editMode
    }

    var sideSlipListViewListener: SlipListViewListener? = null
    lateinit var selectionState: MultiSelectionState
    /**
     * Call this before switchToEditMode, because that method reads multiSelection to decide
     * whether to attach the listener. Reading selectionState here throws if it has not been
     * assigned yet.
     */
    fun enableMultiSelection() {
        WidgetLog.debugGlobal("setMultiSelectionEnable : true")
        WidgetLog.debugGlobal("setMultiSelectionEnable from : " + selectionState.multiSelectionEnabled + " , to :  true")
        selectionState.multiSelectionEnabled = true
        multiSelection = true
    }

    /**
     * Translates every registered control by the animated value; for example, at 0.5 each row's
     * control is translated by 0.5.
     */
    val updateListener = object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            offset = animation.getAnimatedValue() as Float
            for (i in controlViews.indices) {
                val target = controlViews[i] as EditControlProvider
                target.editControl.applyTranslation(offset)
            }
        }
    }

    /**
     * Scales alpha to 0..255, so 0.5 gives (255 × 0.5).toInt() = 127. The invalidate call makes
     * each row redraw with the new alpha.
     */
    val alphaUpdateListener = object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            alphaValue = animation.getAnimatedValue() as Float
            for (i in controlViews.indices) {
                val target = controlViews[i] as EditControlProvider
                target.editControl.controlAlpha = (255.0f * alphaValue).toInt()
                (target as View).invalidate()
            }
        }
    }

    /**
     * Calls are ignored unless the state is normal, so repeated calls during an animation or while
     * already in edit mode do nothing. The state is set to enter after both animators start, and
     * enterListener later moves it to edit.
     */
    fun switchToEditMode() {
        if (state != STATE_EDITOR_MODEL_NORMAL) {
            return
        }
        if (multiSelection) {
            recyclerView?.setOnMultiSelectionListener(multiSelectionListener)
            selectionState.setEditMode(true)
        }
        mainAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            interpolator = enterInterpolator
            duration = 400L
            addListener(enterListener)
            // The second argument is 0 here and 1 in switchToNormal.
            addListener(EditModeAnimListener(this@SlipEditorManager, 0))
            addUpdateListener(updateListener)
            start()
        }
        // Alpha fades in over 400 ms here but fades out over only 150 ms in switchToNormal.
        alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            interpolator = exitInterpolator
            duration = 400
            addUpdateListener(alphaUpdateListener)
            start()
        }
        WidgetLog.debugGlobal("switchToEditModel mState : " + state + " , this : " + this)
        state = STATE_EDITOR_MODEL_ENTER
    }

    /**
     * 切换编辑模式动画
     */
    fun switchToNormal() {
        // Only works from edit, so a call made while the enter animation is still running is
        // ignored.
        if (state != STATE_EDITOR_MODEL_EDIT) {
            return
        }
        // Turning edit mode off first makes isMultiSelectionEnabled false at once, so
        // setItemChecked stops toggling while the exit animation plays.
        selectionState.setEditMode(false)
        mainAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            interpolator = enterInterpolator
            duration = 400L
            addListener(exitListener)
            addListener(EditModeAnimListener(this@SlipEditorManager, 1))
            addUpdateListener(updateListener)
            start()
        }

        alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            interpolator = exitInterpolator
            duration = 150L
            addUpdateListener(alphaUpdateListener)
            start()
        }
        WidgetLog.debugGlobal("swtichToNormal mState : " + state + " , this : " + this)
        // The switch-to-normal state blocks both switch methods until exitListener sets the state
        // back to normal.
        state = STATE_EDITOR_MODEL_SWITCH_NORMAL
    }

    /**
     * Flips the stored value for the position; an absent key reads as false, so the first call
     * checks the item. The row is looked up through the layout manager, or, if that returns null,
     * among registered controls with the same adapter position. The view is updated only when its
     * checked value differs, and the listener is then told about this one position.
     */
    fun setItemChecked(position: Int) {
        if (isMultiSelectionEnabled()) {
            val selection = selectionState
            val checkedStates: SparseBooleanArray = selection.checkedStates
            val checked = !checkedStates.get(position)
            checkedStates.put(position, checked)
            val list: VRecyclerView = selection.recyclerView
            var view: View? = list.layoutManager!!.findViewByPosition(position)
            // Only used in the log: the number of registered controls scanned, or 0 when the
            // layout manager found the view.
            val size: Int
            if (view == null) {
                size = controlViews.size
                for (item in controlViews) {
                    if (item is CheckableRelativeLayout && list.getChildAdapterPosition(item) == position) {
                        view = item
                        break
                    }
                }
            } else {
                size = 0
            }
            WidgetLog.d(
                "MultiSelectionUtil",
                "setItemChecked position: " + position + " , " + checked + " , count : " + list.layoutManager!!.childCount
                        + " , mControlSet : " + size + " , " + view
            )
            if (view is CheckableRelativeLayout) {
                if (view.editControl.checked != checked) {
                    view.setChecked(checked)
                }
            }
            selection.selectionListener?.let {
                // The same selectedItems list is cleared and reused on every call, so the listener
                // receives a list that holds only this position.
                val changed = selection.selectedItems
                changed.clear()
                changed.add(position)
                it.onSelectionChanged(changed, checked)
            }
        }
    }

    /**
     * Called when a row is bound. Views that are not EditControlProviders are ignored, and a row
     * already in controlViews (by equality) is not added again.
     */
    fun addListEditControl(position: Int, view: View?) {

        if (view !is EditControlProvider) {
            return
        }
        val eitem: EditControlProvider = view
        var isAdded = false
        val size = controlViews.size
        for (i in 0 until size) {
            if (controlViews[i] == eitem) {
                isAdded = true
                break
            }
        }
        if (!isAdded) {
            if (WidgetLog.debugOn) {
                WidgetLog.debugGlobal("addListEditControl control : " + eitem + " , size : " + size)
            }
            controlViews.add(view)
        }
        eitem.getEditControl().childCount = 0
        // 确定复用drawable
        val drawable: ViewEventSource = eitem.getEditControl()
        // A recycled row keeps its icon. Its callback is detached, any drawable scheduling on the
        // parent layout is cancelled, and then the parent layout is set as the callback again.
        if (drawable.icon != null) {
            drawable.icon.callback = null
            drawable.parentLayout.unscheduleDrawable(drawable.icon)
            drawable.icon.callback = drawable.parentLayout
        } else if (applyGlobalTheme || (useCheckBox && DisplayUtils.getRomVersion(context) < 14.0f && useVivoCheckBox)) {
            eitem.getEditControl().setIcon(context.getDrawable(checkDrawableId)!!.mutate(), leftPadding, topPadding, rightPadding, ltr)
        } else {
            // A VCheckBox is built only to take its button drawable, in COMPAT_LATEST mode when
            // the brand is supported and COMPAT_NONE otherwise.
            val checkBox: VCheckBox = VCheckBox(context, (if ((useVivoCheckBox)) VCheckBox.COMPAT_LATEST else VCheckBox.COMPAT_NONE))
            val isNewCheckBoxAlgo = checkBox.mShowSysCheckBox
            val newLeft: Int
            val newRight: Int
            // With the system checkbox shown, the paddings are used unchanged. Otherwise
            // checkMargin is added to both sides, so left 10 and margin 4 give 14.
            if (isNewCheckBoxAlgo) {
                newLeft = leftPadding
                newRight = rightPadding
            } else {
                newLeft = leftPadding + checkMargin
                newRight = rightPadding + checkMargin
            }
            if (!checkBox.mShowSysCheckBox) {
                checkBox.setFollowSystemColor(followSystemColor)
                if (checkBox.mCurrentButtonDrawable == null) {
                    checkBox.rebuildButtonDrawable()
                }
            }
            eitem.getEditControl().setIcon(checkBox.mCurrentButtonDrawable.mutate(), newLeft, topPadding, newRight, ltr)
        }
        // A layout direction of 1 is right-to-left. The current offset and alpha are then applied
        // so the new row matches rows that are already animating.
        eitem.getEditControl().isRtl = recyclerView!!.layoutDirection == 1
        eitem.getEditControl().applyTranslation(offset)
        eitem.getEditControl().controlAlpha = (alphaValue * 255.0f).toInt()

        var skipView: View? = null
        // 移除无效项
        // 避免Detached后的项和挂载项混淆控件实例，某一些归零状态不会做page改变，这里只需要检查addedList为detach状态的。
        var i = 0
        // Removes every other registered view whose adapter position is -1. After a removal, i is
        // decremented so the element that shifted into slot i is checked next.
        while (i < controlViews.size) {
            skipView = controlViews[i]
            if (skipView != view && recyclerView!!.getChildAdapterPosition(skipView!!) == -1) {
                if (WidgetLog.debugOn) {
                    WidgetLog.debugGlobal("updateListValidItem skipView : " + view + " , remove : " + controlViews[i])
                }
                controlViews.removeAt(i)
                i--
            }
            i++
        }

        // Restores the stored checked value for this position, since a recycled row may still show
        // the state of another position.
        if (isMultiSelectionEnabled()) {
            // 多选功能默认达到选择刷新效果
            if (view is CheckableRelativeLayout) {
                val checked = selectionState.checkedStates.get(position)
                if (view.editControl.checked != checked) {
                    view.setChecked(checked)
                }
            }
        }
        // 重新设置无障碍代理
        if (view is CheckableRelativeLayout) {
            val delegate = ViewCompat.getAccessibilityDelegate(view)
            val sdelegate: AccessibilityDelegateCompat = view.accessibilityDelegate
            // Reinstalls the row's own delegate only when the one currently set is not the same
            // instance.
            if (delegate == null || delegate !== sdelegate) {
                // 和传入的代理不是一个变量才设置
                ViewCompat.setAccessibilityDelegate(view, sdelegate)
            }
        }
    }

}
