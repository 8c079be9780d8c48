/*
 * Passes each Boolean emission straight to a downstream collector, and both modes behave the same.
 * The value is unboxed, which fails for null or non-Boolean values, and is then emitted
 * downstream; a suspension is returned as is and any other result becomes Unit.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

public final class BooleanDelegatingCollector implements FlowCollector {
	public BooleanDelegatingCollector(FlowCollector downstream, int mode) {
		this.mode = mode;
		this.delegate = downstream;
	}

	@Override
	public final Object emit(Object obj, Continuation continuation) {
		switch (mode) {
			case 0:
				((Boolean) obj).booleanValue();
				Object objEmit = this.delegate.emit(obj, continuation);
				return objEmit != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objEmit;
			default:
				((Boolean) obj).booleanValue();
				Object objEmit2 = this.delegate.emit(obj, continuation);
				return objEmit2 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objEmit2;
		}
	}

	public final int mode;
	public final FlowCollector delegate;
}
