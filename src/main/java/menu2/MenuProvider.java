/*
 * Declares one method that returns a raw, untyped List.
 */
package menu2;

import java.util.List;

public interface MenuProvider {
    List getMenuList();
}
