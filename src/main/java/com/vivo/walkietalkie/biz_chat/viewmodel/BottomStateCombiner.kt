/*
 * Packs an Int and a Boolean into one BottomState value.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import model.BottomState

object BottomStateCombiner {

    suspend operator fun invoke(first: Int, second: Boolean): BottomState = BottomState(first, second)

}
