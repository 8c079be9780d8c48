/*
 * Shared ordered set of three key names for group properties, created at class load.
 */
package shape.data;

public abstract class ShapeGroupKeys {
  public static final com.vivo.walkietalkie.biz_common.data.MultiTaskHelper groupKeys = com.vivo.walkietalkie.biz_common.data.MultiTaskHelper.fromStrings("nm", "hd", "it");
}
