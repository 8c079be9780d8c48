/*
 * Collectors, with three shared instances, that feed flow values into ConnectRequestManager
 * according to their mode. Each branch passes a block built by ConnectRequestManager to
 * withContext on the main dispatcher, so the handlers run on the main thread and emit suspends
 * until they finish. Modes 1 and 2 turn any non-suspended result into Unit, while mode 0 returns
 * the withContext result as it is.
 */
package com.vivo.walkietalkie.biz_chat.request;

import com.vivo.walkietalkie.biz_common.data.UserViewData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public final class RequestStateCollector implements FlowCollector {
	public static final RequestStateCollector AFTER_SWITCH_OPEN;
	public static final RequestStateCollector OBSERVE_DEVICE;
	public static final RequestStateCollector SETUP_OBSERVER;

	public RequestStateCollector(int mode) {
		this.mode = mode;
	}

	static {
		AFTER_SWITCH_OPEN = new RequestStateCollector(0);
		OBSERVE_DEVICE = new RequestStateCollector(1);
		SETUP_OBSERVER = new RequestStateCollector(2);
	}

	/**
	 * 0 is AFTER_SWITCH_OPEN, 1 is OBSERVE_DEVICE and 2 is SETUP_OBSERVER; any other value takes
	 * the Boolean branch.
	 */
	public final int mode;

	@Override
	public final Object emit(Object obj, Continuation continuation) {
		Object unit = Unit.INSTANCE;
		switch (this.mode) {
			case 0:
				UserViewData userViewData = (UserViewData) obj;
				// A state equal to ConnectRequestManager.ownerStatus returns at once, so a
				// repeated owner state never reaches onOwnerState.
				if (userViewData.getState() == ConnectRequestManager.ownerStatus) {
					return unit;
				}
				CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
				obj = BuildersKt.withContext(MainDispatcherLoader.dispatcher, ConnectRequestManager.onOwnerState(userViewData), continuation);
				return obj;
			case 1:
				UserViewData userViewData2 = (UserViewData) obj;
				if (userViewData2 == null) {
					return unit;
				}
				CoroutineDispatcher defaultDispatcher2 = Dispatchers.getDefault();
				obj = BuildersKt.withContext(MainDispatcherLoader.dispatcher, ConnectRequestManager.onRequesterState(userViewData2), continuation);
				if (obj != CoroutineSingletons.COROUTINE_SUSPENDED) {
					obj = unit;
				}
				return obj;
			default:
				// The value must be a non-null Boolean; a null fails when it is unboxed.
				boolean booleanValue = ((Boolean) obj).booleanValue();
				CoroutineDispatcher defaultDispatcher3 = Dispatchers.getDefault();
				obj = BuildersKt.withContext(MainDispatcherLoader.dispatcher, ConnectRequestManager.onSwitchChanged(booleanValue), continuation);
				if (obj != CoroutineSingletons.COROUTINE_SUSPENDED) {
					obj = unit;
				}
				return obj;
		}
	}
}
