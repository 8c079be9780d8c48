/*
 * Exposes one drawable resource ID as a static int field.
 */
package androidx.appcompat.resources;

public final class R$drawable {
  /**
   * Private constructor prevents instances; only the static field is used.
   */
  private R$drawable() {}

  public static int abc_vector_test = 2131231093;
}
