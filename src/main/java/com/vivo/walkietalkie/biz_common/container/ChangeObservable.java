/*
 * Offers one raw Flow of changes, so collectors must cast its elements.
 */
package com.vivo.walkietalkie.biz_common.container;

import kotlinx.coroutines.flow.Flow;

public interface ChangeObservable {

    Flow observeChanges();
}
