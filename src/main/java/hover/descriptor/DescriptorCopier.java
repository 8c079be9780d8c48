/*
 * Declares one copy operation taking two types, a raw list and a pair, and returning another
 * copier.
 */
package hover.descriptor;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.reflect.jvm.internal.impl.types.v_2;

public interface DescriptorCopier extends kotlin.reflect.jvm.internal.impl.descriptors.c_2 {

    DescriptorCopier copy(v_2 type, ArrayList list, v_2 otherType, Pair pair);
}
