/*
 * Mutable holder for one Object reference, null until assigned.
 */
package app.sheet2;

public final class ValueHolder {

    public Object value;
}
