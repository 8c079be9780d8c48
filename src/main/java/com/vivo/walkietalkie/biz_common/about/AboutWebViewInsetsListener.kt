/*
 * Pads the view so its content clears the system bars and keyboard, then consumes the insets.
 */
package com.vivo.walkietalkie.biz_common.about

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class AboutWebViewInsetsListener(
    private val activity: AboutWebViewActivity
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Takes the union of system bars and IME, so the bottom padding grows while the keyboard
        // is shown.
        val insetsValue = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        val rootWindowInsets = activity.window.decorView.rootWindowInsets
        // Top padding comes from the decor view's status bar inset rather than the combined inset,
        // so the keyboard never affects it.
        view.setPadding(
            insetsValue.left,
            rootWindowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
            insetsValue.right,
            insetsValue.bottom
        )
        // Consumed insets are not passed on to child views.
        return WindowInsetsCompat.CONSUMED
    }
}
