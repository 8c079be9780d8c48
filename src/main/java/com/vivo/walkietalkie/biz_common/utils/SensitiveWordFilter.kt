package com.vivo.walkietalkie.biz_common.utils

import kotlinx.coroutines.withTimeoutOrNull

/**
 *  敏感词过滤
 */

// 在限定时间内过滤敏感词，超时则返回原文
internal suspend fun filterTextWithinTimeout(text: String, timeoutMillis: Long): String =
    withTimeoutOrNull(timeoutMillis) { maskSensitiveWords(text) } ?: text

// 基于 AC 自动机匹配，将每个位置上匹配到的最长敏感词替换为 '*'
private fun maskSensitiveWords(text: String): String {
    val result = StringBuilder(text)
    val root = SensitiveWordFilter.root
    var node: TrieNode? = root
    for (i in text.indices) {
        val ch = text[i]
        // Follows fail links until a child for ch exists or the root is reached, so a partial
        // match falls back to its longest matching suffix.
        while (node?.children?.get(ch) == null && node != root) {
            node = node?.fail
        }
        node = node?.children?.get(ch) ?: root
        if (node.output.isNotEmpty()) {
            // Only the longest word ending at i is masked; shorter ones ending here lie inside it.
            val longest = node.output.maxByOrNull { it.length }
            if (longest != null) {
                // Masks from i - len + 1 to i, e.g. a 3-letter word ending at 5 masks 3..5.
                for (j in i - longest.length + 1..i) {
                    result.setCharAt(j, '*')
                }
            }
        }
    }
    return result.toString()
}
