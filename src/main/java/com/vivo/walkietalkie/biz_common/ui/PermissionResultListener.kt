/*
 * Serves two roles, chosen by what owner is. As a permission-request callback, it casts owner to
 * BaseFragment and forwards the results to the fragment's permission manager. It asks the hosting
 * BaseActivity to show a dialog for permissions denied without rationale, then calls the
 * fragment's own handler. As an insets listener, it casts owner to ViewGroup and turns the
 * navigation-bar insets into the view's bottom and right margins. If the owner does not match the
 * callback in use, the cast throws ClassCastException.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

class PermissionResultListener(private val owner: Any) : ActivityResultCallback<Map<String, Boolean>>, OnApplyWindowInsetsListener {
    /** @suppress */
    override fun onActivityResult(permissions: Map<String, Boolean>) {
        val fragment = owner as BaseFragment
        fragment.permissionManagerLazy.value.onPermissionsResult(permissions)
        val deniedList = ArrayList<String>()
        // LinkedHashSet keeps the request order of the permissions and drops duplicates before
        // they reach the dialog.
        val neverAskSet = LinkedHashSet<String>()
        permissions.forEach { permission, granted ->
            if (!granted) {
                deniedList.add(permission)
                // After a denial, a false rationale result means the system will not show the
                // request again, so the user can only grant the permission in settings.
                if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                    neverAskSet.add(permission)
                }
            }
        }
        deniedList.isEmpty()
        if (neverAskSet.isNotEmpty()) {
            (fragment.activity as? BaseActivity)?.showPermissionDialog(neverAskSet.toTypedArray())
        }

        // The fragment's handler runs last, after the manager has the results and any dialog has
        // been requested.
        fragment.onPermissionsResult(permissions)
    }

    /** @suppress */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat):WindowInsetsCompat {
        owner as ViewGroup
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            val navigationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            bottomMargin = navigationInsets.bottom
            rightMargin = navigationInsets.right
        }

        // The bottom navigation inset is zeroed before passing on, because the margin already
        // holds it. For example, a bottom inset of 48 becomes a margin of 48 and an inset of 0.
        return ViewCompat.onApplyWindowInsets(owner,WindowInsetsCompat.Builder(insets).setInsets(WindowInsetsCompat.Type.navigationBars(), insets.getInsets(WindowInsetsCompat.Type.navigationBars()).let { Insets.of(it.left, it.top, it.right, 0) }).build())
    }
}
