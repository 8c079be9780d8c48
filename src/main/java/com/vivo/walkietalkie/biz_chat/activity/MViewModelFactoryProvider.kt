/*
 * Supplies the intercom panel view model's factory as a no-argument function, which is the form a
 * viewModels() factory producer takes.
 */
package com.vivo.walkietalkie.biz_chat.activity

import androidx.lifecycle.ViewModelProvider
import com.vivo.walkietalkie.biz_chat.viewmodel.IntercomPanelViewModel

/**
 * 文件：MViewModelFactoryProvider.kt
 * 描述：提供 ViewModelFactory 给 ViewModel by viewModels()。
 */
internal object MViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = IntercomPanelViewModel.Companion.factory
}
