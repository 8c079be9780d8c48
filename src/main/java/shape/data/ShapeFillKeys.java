/*
 * Shared ordered key names for fill properties, created once at class load.
 */
package shape.data;

public abstract class ShapeFillKeys {
  public static final com.vivo.walkietalkie.biz_common.data.MultiTaskHelper fillKeys = com.vivo.walkietalkie.biz_common.data.MultiTaskHelper.fromStrings("nm", "c", "o", "fillEnabled", "r", "hd");
}
