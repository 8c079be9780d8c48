/*
 * Builds a MapMarkDrawable over an empty Rect for users that differ only in state, product name
 * and nick name, and compares getDisplayText().
 */
package com.vivo.walkietalkie.biz_common.ui

import android.graphics.Rect
import org.robolectric.RuntimeEnvironment
import com.vivo.walkietalkie.biz_common.data.UserViewData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A map mark's name: the owner's mark shows the whole name, a peer's only its first character. */
@RunWith(RobolectricTestRunner::class)
class MapMarkDrawableTest {
    private fun user(state: Int, productName: String, nickName: String?) = UserViewData(
        "AA:BB", productName, state, 0, 22.5, 113.9, 0L, 0, 0, "", 80, 0L, 0, 0, 1, false,
        0L, 0, 0, 0, 0, 0, 0L, nickName, 0L
    )

    private fun text(data: UserViewData) =
        MapMarkDrawable(RuntimeEnvironment.getApplication(), Rect(), data).getDisplayText()

    @Test
    fun ownerShowsWholeNamePeerShowsFirstCharacterOrEmoji() {
        // State -1 is the owner's mark, which shows the product name whole.
        assertEquals("My phone", text(user(-1, "My phone", null)))
        // For a peer, the nick name "Alice" is used rather than the product name "X20".
        assertEquals("A", text(user(0, "X20", "Alice")))
        // The emoji is a surrogate pair and is kept whole as the first character.
        assertEquals("\uD83D\uDE00", text(user(0, "X20", "\uD83D\uDE00 Bob")))
    }
}
