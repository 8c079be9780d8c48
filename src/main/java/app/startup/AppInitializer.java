/*
 * Finds app components named in a metadata Bundle, builds each one through its no-argument
 * constructor, and creates its dependencies depth-first before the component itself. One shared
 * instance holds the application context, the set of discovered classes and the map of finished
 * results, so a component is built at most once however many others depend on it. A set of classes
 * under construction is threaded through the recursive calls to catch dependency cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.R;
import androidx.startup.StartupException;

import compat.util.CompatUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import trace.TraceSwitch;

public final class AppInitializer {

    // Using an HashMap to ensure initialization once per component
    public final HashMap results;

    // Using the application context to ensure we never leak an
    //Activity
    public final Context context;

    /**
     * Classes whose metadata value matched the startup string and which implement AppComponent;
     * being a set, a class listed twice is kept once.
     */
    public final HashSet discovered;

    public static volatile AppInitializer instance;

    public static final Object lock = new Object();

    /**
     * Only the first call's context is used; every later call returns that instance and ignores
     * its argument.
     */
    public static AppInitializer getInstance(Context context) {
        // Double check locking pattern
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
        discovered = new HashSet();
        results = new HashMap();
    }

    /**
     * Reads every key, keeps those whose string value equals the startup resource string and loads
     * each key as a class name; a missing class ends the pass with StartupException. A null Bundle
     * returns after the resource is read, without touching the discovered set.
     */
    public final void discoverComponents(Bundle metadata) {
        String startup = context.getString(R.string.androidx_startup);
        if (metadata == null) {
            return;
        }
        try {
            // One set is shared by all roots, and each class leaves it once created, so a
            // successful root leaves it empty for the next.
            HashSet dependencyHash = new HashSet();
            Set<String> keys = metadata.keySet();
            for (String key : keys) {
                String value = metadata.getString(key, null);
                if (startup.equals(value)) {
                    Class<?> clazz = Class.forName(key);
                    if (AppComponent.class.isAssignableFrom(clazz)) {
                        discovered.add(clazz);
                    }
                }
            }

            for (Object clazz :discovered) {
                initializeComponent((Class<?>) clazz, dependencyHash);
            }
        } catch (ClassNotFoundException exception) {
            throw new StartupException(exception);
        }
    }

    /**
     * Returns the cached result, or builds it: the class goes into the in-progress set, its
     * dependencies are built, then it is created and removed. Example: A depends on B and B on A;
     * A is added, B is added, B's dependency A is found in the set and a cycle error is thrown.
     */
    public final Object initializeComponent(Class<?> componentClass,
                                            HashSet dependencyHashSet) {
        boolean traceEnabled = TraceSwitch.isEnabled();
        try {
            if (traceEnabled) {
                CompatUtils.beginTrace(componentClass.getSimpleName());
            }
            if (dependencyHashSet.contains(componentClass)) {
                throw new IllegalStateException("Cannot initialize " + componentClass.getName()
                        + ". Cycle detected.");
            }
            Object component;
            if (!results.containsKey(componentClass)) {
                dependencyHashSet.add(componentClass);

                try {
                    Constructor constructor = componentClass.getDeclaredConstructor();
                    AppComponent instance = (AppComponent) constructor.newInstance();
                    List<Class<? extends AppComponent>> dependencies = instance.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends AppComponent> dependency : dependencies) {
                            // Dependencies already finished are skipped; the recursive return
                            // value is dropped because the call is made only to fill the results
                            // map.
                            if (!results.containsKey(dependency)) {
                                // 递归遍历依赖
                                initializeComponent(dependency, dependencyHashSet);
                            }
                        }
                    }
                    component = instance.create(context);
                    dependencyHashSet.remove(componentClass);
                    results.put(componentClass, component);
                } catch (Throwable exception) {
                    // Any failure here is wrapped, including a cycle error thrown from a nested
                    // call.
                    throw new StartupException(exception);
                }
            } else {
                component = results.get(componentClass);
            }
            return component;
        } finally {
            Trace.endSection();
        }
    }
}
