/*
 * Creates a screen's view model for a ViewModelProvider, picking the class by the kind fixed at
 * construction rather than by the requested modelClass. Every dependency is taken from the
 * application's container found through CreationExtras, so the factory keeps no state besides kind
 * and one instance can serve repeated requests.
 */
package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_chat.viewmodel.IntercomPanelViewModel
import com.vivo.walkietalkie.biz_common.about.AboutWebViewViewModel
import com.vivo.walkietalkie.biz_common.container.SystemInfoProvider
import com.vivo.walkietalkie.biz_common.container.SettingsContainer
import com.vivo.walkietalkie.biz_find.viewmodel.DiscoverViewModel
import com.vivo.walkietalkie.biz_find.viewmodel.HelpMessageViewModel
import com.vivo.walkietalkie.biz_find.viewmodel.SendSosViewModel
import com.vivo.walkietalkie.biz_setting.fragment.SettingViewModel

/**
 * The view-model factory of the app's screens: `kind` names the view model, built from the
 * application's container (CreationExtras' APPLICATION_KEY must hold the BaseApplication).
 * 4: IntercomPanelViewModel, 6: AboutWebViewViewModel, 7: DiscoverViewModel, 8: HelpMessageViewModel, 9: SendSosViewModel (with the body-condition
 * names), 10: SettingViewModel.
 */
class ScreenViewModelFactory(private val kind: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Missing extras or another Application type make this cast throw before any view model is
        // built.
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as BaseApplication
        val container = application.appContainer
        // Kind 5 and any value outside 4 and 6 to 10 fall to the else branch.
        val viewModel: ViewModel = when (kind) {
            4 -> IntercomPanelViewModel(container.deviceServiceComposite)
            6 -> AboutWebViewViewModel(SystemInfoProvider(container))
            7 -> DiscoverViewModel(container.containerDelegate)
            8 -> HelpMessageViewModel(container.secondaryModalServiceProxy)
            9 -> SendSosViewModel(container.containerDelegate, container.bodyConditions)
            10 -> SettingViewModel(SettingsContainer(container.preferences, container.deviceName))
            else -> throw IllegalArgumentException("no view model of kind $kind")
        }
        // Unchecked: the requested modelClass must be the class this kind builds, or a
        // ClassCastException appears where the caller uses the result.
        return viewModel as T
    }
}
