/*
 * Each Object-returning method takes a trailing Continuation and returns either its result or
 * COROUTINE_SUSPENDED. The Flow methods watch all entries, the count, or entries selected by one
 * string.
 */
package com.vivo.walkietalkie.biz_common.container;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface DeviceRepositoryApi {

    Object delete(String str, Continuation continuation);

    Object deleteAll(String[] strArr, Continuation continuation);

    Object fetchBatch(String[] strArr, boolean z, Continuation continuation);

    Object insert(String str, int i, String str2, long j, long j2, Continuation continuation);

    Object loadAll(Continuation continuation);

    Flow observeAll();

    Flow observeById(String str);

    Flow observeByKey(String str);

    Flow observeByName(String str);

    Flow observeCount();

    Flow observeFor(String str);

    Object rename(String str, String str2, Continuation continuation);
}
