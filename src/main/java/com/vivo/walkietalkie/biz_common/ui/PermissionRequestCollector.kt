/*
 * For each result entry, a denied permission goes into shouldRequestPermission when the fragment
 * should show a rationale for it, and into deniedPermissions otherwise; granted permissions are
 * ignored.
 */
package com.vivo.walkietalkie.biz_common.ui

class PermissionRequestCollector(
    private val fragment: BaseFragment,
    private val shouldRequestPermission: MutableList<String>,
    private val deniedPermissions: MutableSet<String>,
) : (String, Boolean) -> Unit {
    override fun invoke(key: String, value: Boolean) {
        if (!value && fragment.shouldShowRequestPermissionRationale(key)) {
            shouldRequestPermission.add(key)
            return
        }
        if (!value) {
            deniedPermissions.add(key)
        }
    }
}
