/*
 * Feeds an IntercomMessageListViewModel from two flows, picked by mode: mode 0 filters message
 * lists into messageData, and any other mode passes a MessageListState into listState. emit never
 * suspends and always returns Unit.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel;

import androidx.lifecycle.g0_2;

import com.vivo.walkietalkie.biz_common.data.MessageViewData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ViewModelCollector implements FlowCollector {
	public ViewModelCollector(IntercomMessageListViewModel intercomMessageListViewModel, int mode) {
		this.mode = mode;
		this.viewModel = intercomMessageListViewModel;
	}

	@Override
	public final Object emit(Object obj, Continuation continuation) {
		Unit unit;
		switch (mode) {
			case 0:
				List list = (List) obj;
				g0_2 messageLiveData = this.viewModel.messageData;
				Iterable iterable = list;
				// A new list is built so the incoming list is left as it was; an empty input
				// yields an empty list that is still handed on.
				ArrayList arrayList = new ArrayList();
				// For example, type 1 with duration 0 and type 2 with duration 500 are both
				// dropped, and types other than 1 to 4 never pass.
				for (Object obj2 : iterable) {
					MessageViewData messageViewData = (MessageViewData) obj2;
					long j = messageViewData.duration;
					int i = messageViewData.type;
					// zero-duration messages of type 2 or 4, or timed messages of type 1 or 3
					if (j == 0 && (i == 2 || i == 4) || j != 0 && (i == 1 || i == 3)) {
						arrayList.add(obj2);
					}
				}
				messageLiveData.i(arrayList);
				unit = Unit.INSTANCE;
				break;
			default:
				MessageListState messageListState = (MessageListState) obj;
				this.viewModel.listState.i(messageListState);
				unit = Unit.INSTANCE;
				break;
		}

		return unit;
	}

	public final int mode;
	public final IntercomMessageListViewModel viewModel;
}
