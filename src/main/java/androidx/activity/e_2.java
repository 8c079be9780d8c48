/*
 * Builds a saved-state Bundle in a way chosen by the type given at construction. Type 0 snapshots
 * a ComponentActivity's result registry. Type 1 turns a saveable map into parcelable lists. Other
 * types delegate to u0_2.a.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.u0_2;

import state.BundleProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class e_2
    implements BundleProvider
{
    public final int a;
    public final Object b;

    public e_2(int type, Object owner)
    {
        a = type;
        b = owner;
    }

    @Override
    public final Bundle a()
    {
        switch(a)
        {
        default:
            return u0_2.a((u0_2)b);

        case 0:
        {
            int u = ComponentActivity.u;
            Bundle bundle = new Bundle();
            androidx.activity.result.a_2 registry = ((ComponentActivity)b).j;
            LinkedHashMap registered = registry.b;
            // values() and keySet() of a LinkedHashMap iterate in the same order, so index i of
            // the int list and of the string list describe the same entry.
            bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList(registered.values()));
            bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList(registered.keySet()));
            bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList(registry.d));
            // The pending Bundle is wrapped in a new Bundle, so adding or removing its entries
            // later does not change what was saved.
            bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", new Bundle(registry.g));
            return bundle;
        }

        case 1:
        {
            Map map = ((androidx.compose.runtime.saveable.i_2)b).d();
            Bundle bundle = new Bundle();
            Iterator iterator = map.entrySet().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                String s = (String)entry.getKey();
                List list = (List)entry.getValue();
                // Lists that are already ArrayLists are stored as they are, and others are copied
                // because putParcelableArrayList takes an ArrayList; an empty map yields an empty
                // Bundle.
                bundle.putParcelableArrayList(s, list instanceof ArrayList ? (ArrayList)list : new ArrayList(list));
            } while(true);
            return bundle;
        }
        }
    }
}
