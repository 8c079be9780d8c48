/*
 * Implements SupertypesSource through one shared INSTANCE. getSupertypes casts its argument, calls
 * j() on it for a collection, and returns a new list holding a() of each element.
 */
package supertypes;

import graph.SupertypesSource;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.t0_2;
import kotlin.reflect.jvm.internal.impl.descriptors.u0_2;

public final class SupertypesProvider implements SupertypesSource {
    public static final SupertypesProvider INSTANCE = new SupertypesProvider();

    @Override // graph.SupertypesSource
    public final Iterable getSupertypes(Object obj) {
        // An argument that is not a u0_2 throws ClassCastException.
        u0_2 descriptor = (u0_2) obj;
        int i = kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.a_2.a;
        Collection<u0_2> j = ((t0_2) descriptor).j();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(j, 10));
        for (u0_2 it : j) {
            arrayList.add(((t0_2) it).a());
        }
        return arrayList;
    }
}
