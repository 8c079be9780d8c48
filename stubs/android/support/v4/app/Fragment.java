/*
 * Stand-in for the old support library's Fragment, which this build does not have (AndroidX replaces
 * it). ARouter's annotation processor looks this type up by name and stops when it is missing; no
 * code uses it.
 */
package android.support.v4.app;

public abstract class Fragment {
}
