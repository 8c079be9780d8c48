/*
 * Base fragment that registers a multiple-permission request launcher in onCreate and passes its
 * results to a PermissionResultListener built with this fragment. Subclasses implement
 * onPermissionsResult. requestPermissions logs the request and launches it, so it must only be
 * called after onCreate has set the launcher. onDestroy is final and only logs.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.fragment.app.Fragment
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.utils.DebugUtil
import com.vivo.walkietalkie.biz_common.BaseApplication

/**
 * 基类Fragment，提供多权限申请的公用方法
 */
abstract class BaseFragment : Fragment() {
    val logTag = "BaseFragment"

    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Throws when the fragment is not attached, because a null activity makes the cast fail.
     */
    internal val permissionManagerLazy = lazy {
        (activity?.application as BaseApplication).appContainer.permissionManager
    }

    fun requestPermissions(permissions: Array<String>) {
        LogUtils.debug(
            logTag, "requestMultiplePermissions" +
                    " : permissions ${permissions.joinToString(separator = ",")} " +
                    "debug:${
                        DebugUtil.getCallers(20)
                    }"
        )
        // Before onCreate the lateinit launcher is unset and this access throws.
        permissionLauncher.launch(permissions)
    }

    abstract fun onPermissionsResult(result: Map<String, Boolean>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.debug("BaseFragment", "onCreate:$this")
        this.lifecycle.addObserver(FragmentActivityStatusObserver())

        // androidx requires this registration before the fragment is started, which is why it
        // happens in onCreate.
        permissionLauncher = registerForActivityResult(
            RequestMultiplePermissions(),
            PermissionResultListener(this)
        )
    }

    final override fun onDestroy() {
        super.onDestroy()
        LogUtils.debug("BaseFragment", "onDestroy:$this")
    }


}
