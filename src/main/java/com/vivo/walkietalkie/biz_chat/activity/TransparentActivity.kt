/*
 * A transparent activity that acts on an action code from its launching intent. Code 1 closes it
 * after 200 ms. Code 2 asks to dismiss the keyguard when it is locked, then starts the intercom
 * panel for the intent's device_id. The panel is launched through an implicit intent limited to a
 * fixed package and action. The activity finishes whether unlocking succeeds, fails or is
 * cancelled, while other codes leave it open.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.util.ViewFinder

/**
 * 文件：TransparentActivity.kt
 * 描述：透明跳转页，用于拉起对讲面板。
 */
class TransparentActivity : AppCompatActivity() {
    /**
     * Holds the launching intent's action_code, or 0 when the extra is missing.
     */
    var actionCode = DEFAULT_ACTION_CODE

    companion object {
        /** 默认 action code */
        private const val DEFAULT_ACTION_CODE = 0
    }

    /**
     * 直接打开对讲面板
     */
    fun openIntercomPanel() {
        // Without a device_id extra, nothing is started.
        val deviceId = this@TransparentActivity.intent.getStringExtra("device_id")
        deviceId?.let {
            val intent = Intent()
            intent.setPackage("com.vivo.walkietalkie")
            intent.setAction("com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION")
            intent.putExtra("device_id", deviceId)
            startActivity(intent)
        }
    }

    /**
     * 解锁之后再打开面板
     */
    private fun openIntercomPanelAfterUnlock() {
        /** 解锁成功之后，打开对讲面板 */
        val keyguardManager: KeyguardManager = ViewFinder.getKeyguardManager()!!
        val keyguardLocked = keyguardManager.isKeyguardLocked
        if (keyguardLocked) {
            // All three callbacks finish the activity, so it closes once the dismiss request ends;
            // only success opens the panel.
            keyguardManager.requestDismissKeyguard(this@TransparentActivity, object : KeyguardManager.KeyguardDismissCallback() {
                override fun onDismissError() {
                    super.onDismissError()
                    finish()
                }

                override fun onDismissSucceeded() {
                    super.onDismissSucceeded()
                    openIntercomPanel()
                    finish()
                }

                override fun onDismissCancelled() {
                    super.onDismissCancelled()
                    finish()
                }
            })
        } else {
            // With no keyguard lock, the panel opens and the activity finishes at once.
            openIntercomPanel()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionCode = intent.getIntExtra("action_code", DEFAULT_ACTION_CODE)
        // Hides the navigation bar in immersive mode while the activity is shown.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        if (actionCode == 1) {
            // Finishes after a 200 ms delay rather than immediately.
            mainThreadHandler.postDelayed({ finish() }, 200)

        } else if (actionCode == 2) {
            openIntercomPanelAfterUnlock()
        }
    }
}
