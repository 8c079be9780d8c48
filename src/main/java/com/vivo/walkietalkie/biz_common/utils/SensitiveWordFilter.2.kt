package com.vivo.walkietalkie.biz_common.utils

import kotlinx.coroutines.c0_2
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

object SensitiveWordFilter {
    private val root = TrieNode(null)

    fun addWord(word: String) {
        var node = root
        for (char in word) {
            node = node.children.getOrPut(char) { TrieNode(char) }
        }
        // Words collects duplicates; only non-emptiness marks the end of a word, so adding a word
        // twice changes nothing in the output.
        node.words.add(word)
    }

    class TrieNode(val char: Char?) {
        val children = mutableMapOf<Char, TrieNode>()
        val words = mutableListOf<String>()
    }

    /**
     * 实现替换功能,确保在1s内完成匹配替换，防止超时
     */
    fun filterTextWithTimeout(text: String): String {
        // The timeout cancels the matching only at suspension points, and process() has none, so a
        // long run is not cut off partway.
        return runBlocking(c0_2.b) {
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
