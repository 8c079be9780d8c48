/*
 * Watches a key as a Flow with a default value, and writes values through a suspending call.
 */
package com.vivo.walkietalkie.biz_common.container;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface KeyValueStore {

    Flow observeKey(Object defaultValue, String str);

    Object saveValue(String str, Object value, Continuation continuation);
}
