/*
 * Static registries shared across the process: plain maps for services, providers, routes and
 * groups, a list of interceptors, and a tree map whose message reports two interceptors with the
 * same priority.
 */
package app.route;

import com.alibaba.android.arouter.base.UniqueKeyTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class RouteRegistry {
    public static final HashMap services = new HashMap();
    public static final HashMap providers = new HashMap();
    public static final HashMap routes = new HashMap();
    public static final HashMap groups = new HashMap();
    public static final UniqueKeyTreeMap pathTree = new UniqueKeyTreeMap("More than one interceptors use same priority [%s]");
    public static final ArrayList interceptors = new ArrayList();
}
