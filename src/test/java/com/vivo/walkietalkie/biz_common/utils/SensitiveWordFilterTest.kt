/*
 * Adds two overlapping words and checks that "xabcd" masks all of "abc", not just "ab".
 */
package com.vivo.walkietalkie.biz_common.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class SensitiveWordFilterTest {

    @Test
    fun masksTheLongestWordFromEachStart() {
        SensitiveWordFilter.addWord("ab")
        SensitiveWordFilter.addWord("abc")

        assertEquals("x***d", SensitiveWordFilter.filterTextWithTimeout("xabcd"))
    }
}
