/*
 * Wraps an upstream flow so that each collection passes through an intermediate collector, chosen
 * by mode, placed in front of the caller's collector. Every collect call builds a new wrapper
 * around the given downstream and collects the upstream with it, so separate collections never
 * share wrapper state. The result follows the suspend convention: COROUTINE_SUSPENDED is passed
 * back unchanged and any other completion is reported as Unit. Exceptions from the upstream or the
 * wrapper are not caught here.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel;

import com.vivo.walkietalkie.biz_find.viewmodel.FlagMapper;
import com.vivo.walkietalkie.biz_find.viewmodel.ConnectionFlagCollector;
import com.vivo.walkietalkie.biz_find.viewmodel.PreferenceFlagCollector;
import com.vivo.walkietalkie.biz_find.viewmodel.StateFlagCollector;
import com.vivo.walkietalkie.biz_find.viewmodel.SwitchStateMapper;
import com.vivo.walkietalkie.biz_find.viewmodel.SystemStateCollector;
import com.vivo.walkietalkie.biz_find.viewmodel.UnReadCountCollector;
import com.vivo.walkietalkie.biz_find.viewmodel.UserDataMapper;
import com.vivo.walkietalkie.biz_find.viewmodel.UserFlagCollector;
import com.vivo.walkietalkie.biz_common.about.AboutStateCollector;
import com.vivo.walkietalkie.ui.BooleanMapCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappingFlow implements Flow {
	/**
	 * The same upstream can back several MappingFlow objects with different modes, and each of
	 * them collects it separately.
	 */
	public MappingFlow(Flow flow, int mode) {
		this.mode = mode;
		this.upstream = flow;
	}

	/**
	 * For example, MappingFlow(f, 3).collect(d, c) calls f.collect(new ForwardingCollector(d), c);
	 * if that returns COROUTINE_SUSPENDED the caller suspends too, and if it returns normally the
	 * caller gets Unit.
	 */
	@Override
	public final Object collect(FlowCollector downstream, Continuation continuation) {
		FlowCollector collector;
		// Modes 0 to 9 use collectors from this package, mode 10 uses one from the about package,
		// modes 11 to 19 use ones from the find view-model package, and all other values use the
		// BooleanMapCollector from the ui package.
		switch (mode) {
			case 0:
				// The wrapper receives the caller's collector as its downstream; what it forwards
				// and how it changes values is decided inside the wrapper, not here.
				collector = new AudioFileMessageCollector(downstream);
				// Every case repeats this pattern and only the wrapper type differs, so a new case
				// needs just its own wrapper and the same return check.
				Object objCollect = this.upstream.collect(collector, continuation);
				// Returning the marker itself instead of Unit lets the caller's continuation
				// resume later rather than treat the collection as finished.
				return objCollect != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect;
			case 1:
				collector = new IntercomMessageFilterCollector(downstream);
				Object objCollect2 = this.upstream.collect(collector, continuation);
				return objCollect2 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect2;
			case 2:
				collector = new UserDataMapCollector(downstream);
				Object objCollect22 = this.upstream.collect(collector, continuation);
				return objCollect22 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect22;
			case 3:
				collector = new ForwardingCollector(downstream);
				Object objCollect3 = this.upstream.collect(collector, continuation);
				return objCollect3 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect3;
			case 4:
				collector = new PendingMessageFilterCollector(downstream);
				Object objCollect222 = this.upstream.collect(collector, continuation);
				return objCollect222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect222;
			case 5:
				collector = new SwitchStateCollector(downstream);
				Object objCollect2222 = this.upstream.collect(collector, continuation);
				return objCollect2222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect2222;
			case 6:
				collector = new ConnectionStateCollector(downstream);
				Object objCollect22222 = this.upstream.collect(collector, continuation);
				return objCollect22222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect22222;
			case 7:
				collector = new ReadyStateCollector(downstream);
				Object objCollect222222 = this.upstream.collect(collector, continuation);
				return objCollect222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect222222;
			case 8:
				collector = new UserOnlineCollector(downstream);
				Object objCollect2222222 = this.upstream.collect(collector, continuation);
				return objCollect2222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect2222222;
			case 9:
				collector = new UserStatusValueCollector(downstream);
				Object objCollect22222222 = this.upstream.collect(collector, continuation);
				return objCollect22222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect22222222;
			case 10:
				collector = new AboutStateCollector(downstream);
				Object objCollect222222222 = this.upstream.collect(collector, continuation);
				return objCollect222222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect222222222;
			case 11:
				collector = new UnReadCountCollector(downstream);
				Object objCollect2222222222 = this.upstream.collect(collector, continuation);
				return objCollect2222222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect2222222222;
			case 12:
				collector = new PreferenceFlagCollector(downstream);
				Object objCollect22222222222 = this.upstream.collect(collector, continuation);
				return objCollect22222222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect22222222222;
			case 13:
				collector = new SystemStateCollector(downstream);
				Object objCollect222222222222 = this.upstream.collect(collector, continuation);
				return objCollect222222222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect222222222222;
			case 14:
				collector = new StateFlagCollector(downstream);
				Object objCollect2222222222222 = this.upstream.collect(collector, continuation);
				return objCollect2222222222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect2222222222222;
			case 15:
				collector = new ConnectionFlagCollector(downstream);
				Object objCollect22222222222222 = this.upstream.collect(collector, continuation);
				return objCollect22222222222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect22222222222222;
			case 16:
				collector = new UserFlagCollector(downstream);
				Object objCollect222222222222222 = this.upstream.collect(collector, continuation);
				return objCollect222222222222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect222222222222222;
			case 17:
				collector = new UserDataMapper(downstream);
				Object objCollect2222222222222222 = this.upstream.collect(collector, continuation);
				return objCollect2222222222222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect2222222222222222;
			case 18:
				collector = new SwitchStateMapper(downstream);
				Object objCollect22222222222222222 = this.upstream.collect(collector, continuation);
				return objCollect22222222222222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect22222222222222222;
			case 19:
				collector = new FlagMapper(downstream);
				Object objCollect222222222222222222 = this.upstream.collect(collector, continuation);
				return objCollect222222222222222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect222222222222222222;
			// Any mode outside 0 to 19 lands here, for example 20 or -1, so a new mode added
			// without its own case gets a BooleanMapCollector.
			default:
				collector = new BooleanMapCollector(downstream);
				Object objCollect2222222222222222222 = this.upstream.collect(collector, continuation);
				return objCollect2222222222222222222 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : objCollect2222222222222222222;
		}
	}

	/**
	 * Set at construction, it selects the wrapper type on every collect call.
	 */
	public final int mode;
	/**
	 * Collected once per collect call on this flow, always through a wrapper and never with the
	 * caller's collector directly.
	 */
	public final Flow upstream;
}
