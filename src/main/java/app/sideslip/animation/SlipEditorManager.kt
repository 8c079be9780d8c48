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
import androidx.preference.l0_2
import androidx.recyclerview.widget.RecyclerView

import app.sps.DisplayUtils
import app.route.DensityUtils
import base.SystemUtils
import com.torviria.core.utils.l_2
import com.torviria.core.utils.m
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.selection.VCheckBox
import com.torviria.widget.sideslip.R
import com.torviria.widget.sideslip.SlipCheckableListItem
import com.torviria.widget.sideslip.SlipRecyclerView
import com.torviria.widget.sideslip.a_2
import com.vivo.walkietalkie.biz_chat.activity.MessageListRefresher
import com.vivo.walkietalkie.biz_chat.R as ChatR
import listeners.SimpleCallback
import app.util2.ReflectUtils

/**
 * Drives the enter/exit animation of the list's edit mode for every registered item view, and
 * keeps check drawables, progress and alpha of reused views in step with the current animation
 * values.
 */
class SlipEditorManager(val context: Context) {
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
     * Starts as STATE_EDITOR_MODEL_NORMAL; the enter and exit transitions are only accepted from
     * NORMAL and EDIT respectively, so ENTER and SWITCH_NORMAL block re-entry while an animation
     * runs.
     */
    var state = 1 shl 12
    var editConfig: MessageListRefresher? = null
    var recyclerView: SlipRecyclerView? = null
    val enterInterpolator = PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f)
    val exitInterpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
    val controlViews: ArrayList<View> = arrayListOf()
    val followSystemColor = true //勾选框跟随系统色
    var mainAnimator: ValueAnimator? = null
    var alphaAnimator: ValueAnimator? = null
    /**
     * Last animated progress, 0 to 1; new views bound mid-animation are set to this value so they
     * match views already on screen.
     */
    var offset = 0.0f
    /**
     * Last animated check alpha fraction; scaled by 255 when applied, so 0.5 gives an alpha of
     * 127.
     */
    var alphaValue = 0.0f
    var leftPadding = 0
    var rightPadding = 0
    /**
     * -1 is the attribute default when no top padding is styled.
     */
    var topPadding = -1
    var checkMargin = 0
    var checkRange = 0
    var ltr = true
    val checkDrawableId: Int
    var applyGlobalTheme = false
    val useVivoCheckBox: Boolean
    var useCheckBox = true

    init {
        val style: Int = R.style.VSideSlip_EditorMode
        applyGlobalTheme = l_2.f(context)
        val applyGlobalTheme = applyGlobalTheme
        useVivoCheckBox = SystemUtils.isVivoStyleSupported()
        val attributes = context.obtainStyledAttributes(style, R.styleable.VSideSlipEditorMode)
        leftPadding = attributes.getDimensionPixelSize(R.styleable.VSideSlipEditorMode_vSideSlipLeftPadding, 0)
        rightPadding = attributes.getDimensionPixelSize(R.styleable.VSideSlipEditorMode_vSideSlipRightPadding, 0)
        topPadding = attributes.getDimensionPixelSize(R.styleable.VSideSlipEditorMode_vSideSlipTopPadding, -1)
        ltr = attributes.getBoolean(R.styleable.VSideSlipEditorMode_vSideSlipLtr, true)
        checkDrawableId = l_2.e(
            context,
            "vigour_btn_check_light",
            "drawable",
            "vivo"
        )

        checkMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_sideslip_editormode_check_margin_rom14_0)
        checkRange = context.getResources().getDimensionPixelSize(R.dimen.torviria_sideslip_editormode_check_range_rom14_0)
        m.a("ListAnimatorManager mLeft : " + leftPadding + " , mRight : " + rightPadding + " , range : " + checkRange + " , isApplyGlobalTheme : " + applyGlobalTheme)
        attributes.recycle()
        useCheckBox = !ReflectUtils.isFeatureEnabled()
    }

    var multiSelection = false
    val multiSelectionListener = SimpleCallback(17)

    @JvmField
    val enterListener = object : AnimatorListenerAdapter() {
        // Only the enter animation leads to EDIT, so switchToNormal is ignored until this fires.
        override fun onAnimationEnd(animation: Animator) {
            state = STATE_EDITOR_MODEL_EDIT
        }
    }

    @JvmField
    val exitListener = object : AnimatorListenerAdapter() {
        // Clears the multi-selection listener only after the exit animation finishes, so selection
        // stays wired during the fade-out.
        override fun onAnimationEnd(animation: Animator) {
            state = STATE_EDITOR_MODEL_NORMAL
            recyclerView?.let {
                if (multiSelection) {
                    it.setOnMultiSelectionListener(null)
                }
            }
        }
    }


    fun isMultiSelectionEnabled(): Boolean {
        // Both flags are needed: multi-selection being allowed and the list actually being in edit
        // mode.
        return selectionState.multiSelectionEnabled && selectionState.editMode
    }

    var sideslipListener: a_2? = null
    lateinit var selectionState: MultiSelectionState
    /**
     * selectionState is lateinit and must be assigned before this call, or it throws.
     */
    fun enableMultiSelection() {
        m.a("setMultiSelectionEnable : true")
        m.a("setMultiSelectionEnable from : " + selectionState.multiSelectionEnabled + " , to :  true")
        selectionState.multiSelectionEnabled = true
        multiSelection = true
    }

    val updateListener = object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            offset = animation.getAnimatedValue() as Float
            for (i in controlViews.indices) {
                // Every entry in controlViews is an EditableItem, since addListEditControl only
                // adds those; the cast relies on that.
                val target = controlViews[i] as EditableItem
                target.editControl.setProgress(offset)
            }
        }
    }

    val alphaUpdateListener = object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            alphaValue = animation.getAnimatedValue() as Float
            for (i in controlViews.indices) {
                val target = controlViews[i] as EditableItem
                target.editControl.checkAlpha = (255.0f * alphaValue).toInt()
            }
        }
    }

    fun switchToEditMode() {
        // Ignored unless fully in normal mode, so repeated taps during an animation start no
        // second animator.
        if (state != STATE_EDITOR_MODEL_NORMAL) {
            return
        }
        if (multiSelection) {
            recyclerView?.setOnMultiSelectionListener(multiSelectionListener)
            selectionState.updateEditMode(true)
        }
        mainAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            interpolator = enterInterpolator
            duration = 400L
            addListener(enterListener)
            addUpdateListener(updateListener)
            start()
        }
        alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            interpolator = exitInterpolator
            duration = 400
            addUpdateListener(alphaUpdateListener)
            start()
        }
        m.a("switchToEditModel mState : " + state + " , this : " + this)
        // Set after the animators start; enterListener later moves the state on to EDIT.
        state = STATE_EDITOR_MODEL_ENTER
    }

    /**
     * 切换编辑模式动画
     */
    fun switchToNormal() {
        if (state != STATE_EDITOR_MODEL_EDIT) {
            return
        }
        // Edit mode is cleared at the start of the exit, so isMultiSelectionEnabled is false
        // during the fade-out and checks are no longer toggled.
        selectionState.updateEditMode(false)
        mainAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            interpolator = enterInterpolator
            duration = 400L
            addListener(exitListener)
            addUpdateListener(updateListener)
            start()
        }

        alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            interpolator = exitInterpolator
            // The checks fade out in 150 ms, well before the 400 ms slide ends, so they are gone
            // before the content settles back.
            duration = 150L
            addUpdateListener(alphaUpdateListener)
            start()
        }
        m.a("swtichToNormal mState : " + state + " , this : " + this)
        state = STATE_EDITOR_MODEL_SWITCH_NORMAL
    }

    /**
     * Toggles the stored checked state even when the row is off screen; the view is updated only
     * if it can be found.
     */
    fun setItemChecked(position: Int) {
        if (isMultiSelectionEnabled()) {
            val selection = selectionState
            val checkedStates: SparseBooleanArray = selection.checkedStates
            val checked = !checkedStates.get(position)
            checkedStates.put(position, checked)
            val list: VRecyclerView = selection.recyclerView
            var view: View? = list.layoutManager!!.q(position)
            val size: Int
            // When the layout manager has no view at this position, a registered control whose
            // adapter position matches is used instead.
            if (view == null) {
                size = controlViews.size
                for (item in controlViews) {
                    if (item is SlipCheckableListItem && RecyclerView.d0(item) == position) {
                        view = item
                        break
                    }
                }
            } else {
                // size is only used for logging and is 0 when the layout manager found the view
                // directly.
                size = 0
            }
            m.b(
                "MultiSelectionUtil",
                "setItemChecked position: " + position + " , " + checked + " , count : " + list.layoutManager!!.v()
                        + " , mControlSet : " + size + " , " + view
            )
            if (view is SlipCheckableListItem) {
                // setChecked is only called on a real change, to avoid a redundant update.
                if (view.a.b != checked) {
                    view.setChecked(checked)
                }
            }
            selection.listener?.let {
                val changed = selection.changedPositions
                // The same list is reused for every notification, so listeners must not keep it.
                changed.clear()
                changed.add(position)
                it.onCheckedChanged(changed, checked)
            }
        }
    }

    /**
     * Called when an item view is bound; registers it once and re-applies the current animation
     * state, since a recycled view may carry another row's state.
     */
    fun addListEditControl(position: Int, view: View?) {

        if (view !is EditableItem) {
            return
        }
        val eitem: EditableItem = view
        var isAdded = false
        val size = controlViews.size
        for (i in 0 until size) {
            if (controlViews[i] == eitem) {
                isAdded = true
                break
            }
        }
        if (!isAdded) {
            if (m.a) {
                m.a("addListEditControl control : " + eitem + " , size : " + size)
            }
            controlViews.add(view)
        }
        // Content view records from a previous binding are discarded before the new ones are
        // collected.
        eitem.getEditControl().contentViewCount = 0
        // 确定复用drawable
        val drawable: EditControl = eitem.getEditControl()
        // A drawable already present is kept; its callback is detached and reattached so scheduled
        // frames from the old binding are dropped.
        if (drawable.checkDrawable != null) {
            drawable.checkDrawable.callback = null
            drawable.hostView.unscheduleDrawable(drawable.checkDrawable)
            drawable.checkDrawable.callback = drawable.hostView
        } else if (applyGlobalTheme || (useCheckBox && DisplayUtils.getRomVersion(context) < 14.0f && useVivoCheckBox)) {
            eitem.getEditControl().setCheckDrawable(context.getDrawable(checkDrawableId)!!.mutate(), leftPadding, topPadding, rightPadding, ltr)
        } else {
            val checkBox: VCheckBox = VCheckBox(context, (if ((useVivoCheckBox)) VCheckBox.M else VCheckBox.N))
            val isNewCheckBoxAlgo = checkBox.r
            val newLeft: Int
            val newRight: Int
            // Without the newer check box algorithm, checkMargin is added to both sides.
            if (isNewCheckBoxAlgo) {
                newLeft = leftPadding
                newRight = rightPadding
            } else {
                newLeft = leftPadding + checkMargin
                newRight = rightPadding + checkMargin
            }
            if (!checkBox.r) {
                checkBox.setFollowSystemColor(followSystemColor)
                if (checkBox.y == null) {
                    checkBox.k()
                }
            }
            eitem.getEditControl().setCheckDrawable(checkBox.n.mutate(), newLeft, topPadding, newRight, ltr)
        }
        editConfig?.let {
            val control = eitem.getEditControl()
            when (it.type) {
                0 -> {
                    val mLeftChildView = view.findViewById<TextView>(ChatR.id.left_message_time)
                    val mRightChildView = view.findViewById<TextView>(ChatR.id.right_message_time)
                    if (mLeftChildView != null && mLeftChildView.visibility == View.VISIBLE
                        || mRightChildView != null && mRightChildView.visibility == View.VISIBLE
                    ) {
                        // Deferred until after layout, since timeView.left is only known once the
                        // view is laid out.
                        view.post {
                            val timeView: View? = view.findViewById<TextView>(ChatR.id.left_message_time)
                                ?.takeIf { time -> time.visibility == View.VISIBLE }
                                ?: view.findViewById<TextView>(ChatR.id.right_message_time)
                            if (timeView != null) {
                                control.checkStart = timeView.left
                                control.refresh()
                            }
                        }
                    } else {
                        // -1 marks that no visible time view gives the check its start.
                        control.checkStart = -1
                    }
                    control.checkRange = DensityUtils.dpToPx(24.0f)
                    control.refresh()
                    // 记录消息内容视图及其初始x坐标
                    val mLeftChat = view.findViewById<LinearLayout>(ChatR.id.left_message_content)

                    mLeftChat?.let {
                        with(control) {
                            // Holds at most 20 content views; any more are not recorded.
                            if (contentViewCount < 20) {
                                contentViews[contentViewCount] = mLeftChat
                                contentViewX[contentViewCount] = mLeftChat.x
                                contentViewCount++
                            }
                        }
                    }
                }

                else -> {
                }
            }
        }
        // Layout direction 1 is right-to-left.
        eitem.getEditControl().rtl = recyclerView!!.layoutDirection == 1
        eitem.getEditControl().setProgress(offset)
        eitem.getEditControl().checkAlpha = (alphaValue * 255.0f).toInt()

        var skipView: View? = null
        // 移除无效项
        // 避免Detached后的项和挂载项混淆控件实例，某一些归零状态不会做page改变，这里只需要检查addedList为detach状态的。
        var i = 0
        while (i < controlViews.size) {
            skipView = controlViews[i]
            // Stale entries are those whose adapter position is -1; the view being bound is never
            // removed even before it is attached.
            if (skipView != view && RecyclerView.d0(skipView) == -1) {
                if (m.a) {
                    m.a("updateListValidItem skipView : " + view + " , remove : " + controlViews[i])
                }
                controlViews.removeAt(i)
                // Step back so the element shifted into slot i is not skipped.
                i--
            }
            i++
        }

        if (isMultiSelectionEnabled()) {
            // 多选功能默认达到选择刷新效果
            if (view is SlipCheckableListItem) {
                val checked = selectionState.checkedStates.get(position)
                if (view.a.b != checked) {
                    view.setChecked(checked)
                }
            }
        }
        // 重新设置无障碍代理
        if (view is SlipCheckableListItem) {
            val delegate = ViewCompat.getAccessibilityDelegate(view)
            val sdelegate: l0_2 = view.b
            // The delegate is set again only when it differs, to avoid replacing the same
            // instance.
            if (delegate == null || delegate !== sdelegate) {
                // 和传入的代理不是一个变量才设置
                ViewCompat.setAccessibilityDelegate(view, sdelegate)
            }
        }
    }

}
