/*
 * Joins Containable and NamedDescriptor into one type without adding methods.
 */
package app.reflect3;

public interface ContainedNamedDescriptor extends Containable,NamedDescriptor {
}
