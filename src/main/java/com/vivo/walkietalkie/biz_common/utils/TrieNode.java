/*
 * Holds one trie node: its character, a children map that keeps insertion order, a parent link
 * that the constructor leaves null, and a list of words.
 */
package com.vivo.walkietalkie.biz_common.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class TrieNode {
    public final Character character;
    public final LinkedHashMap children;
    public TrieNode parent;
    public final ArrayList words;

    public TrieNode(Character ch) {
        this.character = ch;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        this.children = linkedHashMap;
        ArrayList arrayList = new ArrayList();
        this.words = arrayList;
    }
}
