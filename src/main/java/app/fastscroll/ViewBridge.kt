/*
 * Adapts one untyped target to several callback and accessor interfaces, casting it in each method
 * to the type that method needs: a VFastScrollView for scroll metrics, overlay and posted scrolls,
 * a DialogController for scroll state, a SearchViewImpl, an AppBarTitle, a BleConnectionManager or
 * a ClassLoader. An instance serves only the methods that match its target's type, and any other
 * casting method throws ClassCastException. onLayoutChanged stores the dialog's topScrollable
 * flag, and onScrollChanged later reads it together with bottomScrollable.
 */
package app.fastscroll

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroupOverlay
import androidx.preference.CommonCalls
import androidx.viewpager2.widget.o_2
import app.appbar.AppBarTitle
import app.dialog.DialogController
import app.dialog.ScrollStateListener
import app.lighteffect.AnimationEndListener
import app.search.SearchViewImpl
import classfile.KotlinClassHeader
import classreader.ClassHeaderReader
import com.torviria.widget.scrollbar.VFastScrollView
import com.torviria.widget.vcoordinatorlayout.resources.c_2
import com.vivo.systemlighteffect.blendshape.BlendShapeGradientEffect
import app.util.ViewFinder
import app.fastscroll.DeferredAction
import holder.AnimationSessionHolder
import kotlin.reflect.jvm.internal.impl.load.kotlin.m
import kotlin.reflect.jvm.internal.impl.load.kotlin.n_2
import names.ClassId
import names.NameSegment
import zalrinix.ScrollChangeListener
import app.util2.ReflectUtils
import util.collect.MetadataVersion
import visitor.ArrayVisitor
import vivo.util.VLog
import walkietalkie.bluetooth.gatt.BleConnectionManager

class ViewBridge(val target: Any?) : ScrollAccessor, ScrollChangeListener, com.vivo.widget.hover.base.a_2,
    ScrollStateListener, AnimationEndListener, c_2, m {

    /**
     * Uses a new empty HashSet as the target, so only the methods that never cast target can run
     * on such an instance.
     */
    constructor() : this(HashSet<Any?>())

    /**
     * Each scroll metric is read from the view on every call, and nothing is cached.
     */
    override fun getVerticalExtent(): Int {
        return (target as VFastScrollView).getVerticalScrollExtent()
    }

    override fun getHorizontalOffset(): Int {
        return (target as VFastScrollView).getHorizontalScrollOffset()
    }

    override fun getHorizontalExtent(): Int {
        return (target as VFastScrollView).getHorizontalScrollOExtent()
    }

    override fun getVerticalRange(): Int {
        return (target as VFastScrollView).getVerticalScrollRange()
    }

    override fun getHorizontalRange(): Int {
        return (target as VFastScrollView).getHorizontalScrollRange()
    }

    override fun getVerticalOffset(): Int {
        return (target as VFastScrollView).getVerticalScrollOffset()
    }

    /**
     * The horizontal delta is fixed at 0, so only the vertical position moves.
     */
    override fun scrollVerticalBy(offset: Int) {
        (target as VFastScrollView).scrollBy(0, offset)
    }

    /**
     * The custom panel is shown while either edge of the dialog can still scroll; when neither
     * can, it is made INVISIBLE and keeps its space.
     */
    override fun onScrollChanged() {
        val dialog: DialogController = target as DialogController
        dialog.customPanel.setVisibility(
            if (dialog.topScrollable || dialog.bottomScrollable) View.VISIBLE else View.INVISIBLE
        )
    }

    override fun getOverlay2(): ViewGroupOverlay? {
        return (target as VFastScrollView).getOverlay()
    }

    /**
     * Registration does nothing here, and the listener is not stored.
     */
    override fun addTouchListener(listener: TypedDelegate) {
    }

    override fun addScrollListener(listener: DeferredAction) {
    }

    /**
     * shadowHidden is always the inverse of showShadow, but the colour is repainted only when the
     * shadow is hidden and neither the view nor ReflectUtils supplies its own background. For
     * example, showShadow false, customBackground false and no override set the colour resolved
     * from backgroundColorRes.
     */
    override fun updateBackground(showShadow: Boolean) {
        val searchView = target as SearchViewImpl
        searchView.shadowHidden = !showShadow
        if (!showShadow && !searchView.customBackground && !ReflectUtils.isBackgroundOverridden()) {
            searchView.backgroundView.setBackgroundColor(
                ViewFinder.getColor(
                    searchView.hostContext,
                    searchView.backgroundColorRes
                )
            )
        }
    }

    /**
     * The nullable cast makes a null target return 0, and a view with no first child also returns
     * 0.
     */
    override fun getItemCount(): Int {
        return (target as VFastScrollView?)
            ?.getChildAt(0)
            ?.height ?: 0
    }

    /**
     * The scroll is queued on the view's message queue, so it runs later and not during this call.
     */
    override fun postScroll(i: Int) {
        val fastScrollView = target as VFastScrollView

        fastScrollView.post(o_2(i, fastScrollView, 11))
    }

    override fun setTypeface(typeface: Typeface?) {
        (target as AppBarTitle).setTitleTypeface(typeface)
    }

    override fun onStop() {
    }

    override fun onEnd() {
        target as BlendShapeGradientEffect
    }

    /**
     * The layout updates below run only when the combined top-or-bottom state differs from
     * isScrollStateSet. That flag is stored last, so repeating a call with the same state changes
     * nothing.
     */
    override fun onLayoutChanged(scrollable: Boolean) {
        CommonCalls.logTagged("topScrollView onScrollableChanged scrollable = ", "VDialog/VController", scrollable)
        val dialog: DialogController = target as DialogController
        dialog.topScrollable = scrollable
        val boundsCoverView: View? = dialog.boundsCoverView
        if (boundsCoverView != null) {
            boundsCoverView.setVisibility(if (scrollable) View.VISIBLE else View.INVISIBLE)
        }
        // The content scroll view can take focus only while it can scroll.
        dialog.contentScrollView.setFocusable(dialog.topScrollable)
        val isScrollable = dialog.topScrollable || dialog.bottomScrollable
        if (dialog.isScrollStateSet != isScrollable) {
            // Only a panel that is currently visible is touched here, so this step can hide the
            // panel but never reveal it.
            if (dialog.customPanel.getVisibility() == View.VISIBLE) dialog.customPanel.setVisibility(
                if (isScrollable) View.VISIBLE else View.INVISIBLE
            )
            if ((dialog.listView != null && dialog.listAdapter != null)) {
                // A scrollable dialog keeps the full stub height; otherwise the padding is
                // subtracted and the result is clamped at zero. For example, stub 48 and padding
                // 60 give max(0, -12) = 0.
                dialog.cmBottomButtonPanel.getLayoutParams().height = if (isScrollable) dialog.buttonPanelTopStub else Math.max(
                    0, dialog.buttonPanelTopStub - dialog.buttonPadding
                )
                // The params object was changed in place, so it is set again for the view to apply
                // the new height.
                dialog.cmBottomButtonPanel.setLayoutParams(
                    dialog.cmBottomButtonPanel.getLayoutParams()
                )
                dialog.roundRectLayout.requestLayout()
            }
            dialog.isScrollStateSet = isScrollable
        }
    }

    fun requestChangeCodec(codec: Int) {
        val MODULE_TAG = "walkietalkiesdk_VivoUserSelection"
        val connectionManager = target as BleConnectionManager

        // The codec is logged in hex and then sent with 0xa OR-ed in; for example, 0x20 is sent as
        // 0x2a.
        VLog.d(MODULE_TAG, "request change codec 0x" + Integer.toHexString(codec))
        connectionManager.sendRequest(
            null,
            null,
            codec or 0xa
        )
    }

    /**
     * The callbacks p, n and q ignore their arguments.
     */
    override fun p(name: NameSegment, value: Any?) {
    }

    override fun n(name: NameSegment, enumClassId: ClassId, enumEntryName: NameSegment) {
    }

    override fun q(name: NameSegment, classLiteral: kotlin.reflect.jvm.internal.impl.resolve.constants.f_2) {
    }

    /**
     * Only an argument named "b" gets an ArrayVisitor bound to this bridge, and every other name
     * returns null.
     */
    override fun o(name: NameSegment): n_2? {
        if ("b" == name.asString()) return ArrayVisitor(this, 2)
        return null
    }

    override fun m(classId: ClassId, name: NameSegment): m? {
        return null
    }

    override fun l() {
    }

    // Loads the class named by the id through the held class loader and reads its header.
    fun findClass(classId: ClassId, jvmMetadataVersion: MetadataVersion): AnimationSessionHolder? {
        // Nested JVM class names use '$', so a relative name Outer.Inner becomes Outer$Inner.
        val relativeName = classId.getRelativeName().asString().replace('.', '$')
        // A class in the root package is looked up by its bare name; otherwise the package name
        // and a dot are put in front.
        val className = if (!classId.getPackageName().isRoot()) {
            "${classId.getPackageName()}.$relativeName"
        } else {
            relativeName
        }
        // The target must be a ClassLoader here, and a class that fails to load falls through to
        // null.
        val loadedClass = ViewFinder.tryLoadClass(target as ClassLoader, className)
        if (loadedClass != null) {
            // A holder is returned only when the class loads and its header can be read.
            val header: KotlinClassHeader? = ClassHeaderReader.read(loadedClass)
            if (header != null) {
                return AnimationSessionHolder(27, header)
            }
        }
        return null
    }
}
