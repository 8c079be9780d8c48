package app.anim;

/**
 * Holds a single float value.
 */
public final class FloatHolder {
  public float value;

  public FloatHolder() {
    super();
  }
}
