package com.vivo.walkietalkie.biz_common.utils

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
    var node: SensitiveWordFilter.TrieNode? = root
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

object SensitiveWordFilter {
    /** The dictionary, one word a line, in the app's assets; without it nothing is masked. */
    private const val DICTIONARY_ASSET = "sensitive_words.txt"

    internal val root = TrieNode(null)

    /**
     * Reads the dictionary from the assets into the trie and links it for [filter]; a missing
     * dictionary leaves the trie empty.
     */
    fun loadDictionary(context: Context) {
        try {
            context.assets.open(DICTIONARY_ASSET).bufferedReader().useLines { lines ->
                lines.map { it.trim() }.filter { it.isNotEmpty() }.forEach { addWord(it) }
            }
        } catch (e: Exception) {
            Log.w("SensitiveWordFilter", "loadDictionary: $e")
        }
        buildFailLinks()
    }

    fun addWord(word: String) {
        var node = root
        for (char in word) {
            node = node.children.getOrPut(char) { TrieNode(char) }
        }
        // Words collects duplicates; only non-emptiness marks the end of a word, so adding a word
        // twice changes nothing in the output.
        node.words.add(word)
    }

    // Breadth-first: each node's fail link is the longest proper suffix in the trie, and its
    // output holds its own words plus those of the fail node.
    private fun buildFailLinks() {
        val queue = ArrayDeque<TrieNode>()
        root.fail = null
        root.output.clear()
        for (child in root.children.values) {
            child.fail = root
            child.output.clear()
            child.output.addAll(child.words)
            queue.add(child)
        }
        while (queue.isNotEmpty()) {
            val node = queue.removeFirst()
            for ((ch, child) in node.children) {
                var f = node.fail
                while (f != null && f.children[ch] == null) {
                    f = f.fail
                }
                child.fail = f?.children?.get(ch) ?: root
                child.output.clear()
                child.output.addAll(child.words)
                child.output.addAll(child.fail!!.output)
                queue.add(child)
            }
        }
    }

    class TrieNode(val char: Char?) {
        val children = mutableMapOf<Char, TrieNode>()
        val words = mutableListOf<String>()
        var fail: TrieNode? = null
        val output = mutableListOf<String>()
    }

    /**
     * Masks each longest word ending at a position (the linked matcher); text comes back as it was
     * if matching takes over 1s.
     */
    fun filter(text: String): String = runBlocking { filterTextWithinTimeout(text, 1000L) }

    /**
     * 实现替换功能,确保在1s内完成匹配替换，防止超时
     */
    fun filterTextWithTimeout(text: String): String {
        // The timeout cancels the matching only at suspension points, and process() has none, so a
        // long run is not cut off partway.
        return runBlocking(Dispatchers.Default) {
            withTimeout(1000L) {
                val result = text.process()
                result
            }
        }
    }

    /**
     * Greedy longest match from each start: "ab" and "abc" both added, "xabcd" becomes "x***d".
     * Matched characters are not rescanned.
     */
    fun String.process(): String {
        var i = 0
        val builder = StringBuilder(this)

        while (i < this.length) {
            var node = root
            var j = i
            var lastValid = -1

            while (j < this.length) {
                val c = this[j]
                // Masked characters are written to the builder only, so matching always reads the
                // original text.
                if (node.children.containsKey(c)) {
                    node = node.children[c]!!
                    if (node.words.isNotEmpty()) {
                        lastValid = j
                    }
                    j++
                } else {
                    break
                }
            }

            if (lastValid != -1) {
                for (k in i..lastValid) {
                    builder[k] = '*'
                }
                i = lastValid + 1
            } else {
                i++
            }
        }

        return builder.toString()
    }
}
