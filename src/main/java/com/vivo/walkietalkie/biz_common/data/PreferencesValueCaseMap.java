/*
 * Builds a static int table indexed by the ordinal of the DataStore PreferencesProto value-case
 * enum, giving nine ordinals the numbers 1 to 9 in a fixed order.
 */
package com.vivo.walkietalkie.biz_common.data;

import androidx.datastore.preferences.PreferencesProto$Value$ValueCase;

public abstract class PreferencesValueCaseMap {

    public static final int[] $SwitchMap$androidx$datastore$preferences$PreferencesProto$Value$ValueCase;

    static {
        // The array has one slot per enum constant, and slots not assigned below stay 0.
        int[] map = new int[PreferencesProto$Value$ValueCase.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 6 gets 3, ahead of ordinals 2 to 5, which then take 4 to 7; ordinal 4, for
            // example, maps to 6.
            map[6] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[4] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[5] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[8] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$datastore$preferences$PreferencesProto$Value$ValueCase = map;
    }
}
