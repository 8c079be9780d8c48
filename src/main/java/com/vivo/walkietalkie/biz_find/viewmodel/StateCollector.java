/*
 * Forwards each value a flow emits into one LiveData of a DiscoverViewModel, chosen by the kind
 * fixed at construction. emit casts the value to the type that kind expects and posts it, so a
 * collector must only be attached to a flow of that type or the cast throws. Kind 5 and the
 * default branch first check the view model's current switchCode before posting. Each branch
 * returns Unit without suspending.
 */
package com.vivo.walkietalkie.biz_find.viewmodel;

import com.vivo.walkietalkie.biz_common.data.UserViewData;

import java.util.List;

import kotlin.Pair;

import kotlinx.coroutines.CoroutineScope;

public final class StateCollector implements kotlinx.coroutines.flow.FlowCollector {
    // Selects which view model state the collected value is forwarded to
    public final int kind;
    public final DiscoverViewModel viewModel;

    public StateCollector(DiscoverViewModel discoverViewModel, int kind) {
        this.kind = kind;
        this.viewModel = discoverViewModel;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        kotlin.Unit unit;
        switch (this.kind) {
            case 0:
                // postValue hands the value over to the main thread, so emit may run on any
                // coroutine dispatcher.
                this.viewModel.uiState.postValue((model.DiscoverUiState) obj);
                unit = kotlin.Unit.INSTANCE;
                return unit;
            case 1:
                this.viewModel.connectStatus.postValue((com.vivo.walkietalkie.biz_common.data.ConnectStatusInfo) obj);
                unit = kotlin.Unit.INSTANCE;
                return unit;
            case 2:
                this.viewModel.messageByDevice.postValue((List) obj);
                unit = kotlin.Unit.INSTANCE;
                return unit;
            case 3:
                Pair pair = (Pair) obj;
                ((androidx.lifecycle.MutableLiveData) this.viewModel.unreadCount).postValue(pair);
                unit = kotlin.Unit.INSTANCE;
                return unit;
            case 4:
                com.vivo.walkietalkie.biz_common.data.LocationChangeInfo locationChangeInfo = (com.vivo.walkietalkie.biz_common.data.LocationChangeInfo) obj;
                this.viewModel.deviceAddress.postValue(locationChangeInfo);
                unit = kotlin.Unit.INSTANCE;
                return unit;
            case 5:
                UserViewData userViewData = (UserViewData) obj;
                DiscoverViewModel discoverViewModel = this.viewModel;
                Integer switchCode = (Integer) discoverViewModel.switchCode.getValue();
                // deviceInfo only updates while switchCode is 0; a null or any other code drops
                // the data.
                if (switchCode != null && switchCode.intValue() == 0) {
                    discoverViewModel.deviceInfo.postValue(userViewData);
                }
                unit = kotlin.Unit.INSTANCE;
                return unit;
            default:
                SwitchWithEnabled switchWithEnabled = (SwitchWithEnabled) obj;
                // Example: with enabled true and switchCode currently 0, firstSelected is true. A
                // topOpen of true matches, so nothing is posted. A topOpen of false differs, so
                // switchValue is posted. When enabled is false or switchCode is unset, switchValue
                // is always posted.
                if (switchWithEnabled.enabled && this.viewModel.switchCode.getValue() != null) {
                    Integer currentCode = (Integer) this.viewModel.switchCode.getValue();
                    boolean firstSelected = currentCode != null && currentCode.intValue() == 0;
                    if (switchWithEnabled.topOpen == firstSelected) {
                        unit = kotlin.Unit.INSTANCE;
                        return unit;
                    }
                }
                this.viewModel.switchCode.postValue(new Integer(switchWithEnabled.switchValue));
                unit = kotlin.Unit.INSTANCE;
                return unit;
        }
    }

    /**
     * The scope is not stored; this form always builds a kind-5 collector.
     */
    public StateCollector(CoroutineScope scope, DiscoverViewModel discoverViewModel) {
        this.kind = 5;
        this.viewModel = discoverViewModel;
    }
}
