/*
 * Pushes flow values into one of three holders on an IntercomPanelViewModel, picked by mode:
 * location changes for mode 0, connect status for mode 1 and user data for any other mode. emit
 * never suspends and always returns Unit.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel;

import com.vivo.walkietalkie.biz_common.data.ConnectStatus;
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo;
import com.vivo.walkietalkie.biz_common.data.UserViewData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class DataCollector implements FlowCollector {
	public DataCollector(IntercomPanelViewModel intercomPanelViewModel, int mode) {
		this.mode = mode;
		this.viewModel = intercomPanelViewModel;
	}

	@Override
	public final Object emit(Object obj, Continuation continuation) {
		Unit unit;
		switch (mode) {
			case 0:
				// A value of the wrong type for the mode throws ClassCastException before anything
				// is handed to the view model.
				this.viewModel.addressLiveData.i((LocationChangeInfo) obj);
				unit = Unit.INSTANCE;
				break;
			case 1:
				this.viewModel.connectStatusLiveData.i((ConnectStatus) obj);
				unit = Unit.INSTANCE;
				break;
			default:
				this.viewModel.activityUser.i((UserViewData) obj);
				unit = Unit.INSTANCE;
				break;
		}

		return unit;
	}

	public final int mode;
	public final IntercomPanelViewModel viewModel;
}
