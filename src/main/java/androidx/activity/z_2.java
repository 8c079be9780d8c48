package androidx.activity;

/**
 * Lifecycle owner that also exposes the value returned by b().
 */
public interface z_2
    extends androidx.lifecycle.y_2
{
    public abstract y_2 b();
}
