/*
 * Builds, once at class load, an insertion-ordered set from six u_2 constants, each converted by
 * b_2.j, plus one separately converted default value from u_2.g.
 */
package app.types;

import ff.b_2;
import ff.c_2;

import java.util.Collection;
import java.util.LinkedHashSet;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.load.java.u_2;

public abstract class ClassIdSets {
    public static final LinkedHashSet classIds;
    public static final b_2 defaultClassId;

    static {

        Iterable iterable = (Iterable) CollectionsKt.listOf(new c_2[]{u_2.a, u_2.h, u_2.i, u_2.c, u_2.d, u_2.f});
        // LinkedHashSet keeps the listed order and holds a converted value once, even if two
        // constants convert equally.
        Collection linkedHashSet = new LinkedHashSet();
        for (Object next : iterable) {
            linkedHashSet.add(b_2.j((c_2) next));
        }
        classIds = (LinkedHashSet) linkedHashSet;
        defaultClassId = b_2.j(u_2.g);
    }
}
