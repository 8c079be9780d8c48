/*
 * awaitReady and initialize take a trailing Continuation and may return COROUTINE_SUSPENDED; both
 * flows are raw.
 */
package com.vivo.walkietalkie.biz_common.container;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ConnectionManagerApi {

    Object awaitReady(Continuation continuation);

    Object initialize(Continuation continuation);

    Flow observeConnection();

    Flow observeEvents();
}
