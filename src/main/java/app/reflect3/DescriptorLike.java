/*
 * Annotated, nameable element with simple and qualified names and key matching.
 */
package app.reflect3;

public interface DescriptorLike extends Annotated,Nameable {
    public abstract String getSimpleName();

    public abstract String getFqName();

    public boolean matchesKey(Object key);
}
