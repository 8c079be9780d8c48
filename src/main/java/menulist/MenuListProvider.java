package menulist;

import java.util.List;

import menu.MenuItem2;

/** A menu host that hands out its items (VLinearMenuView: the bottom menu's items). */
public interface MenuListProvider {
    /**
     * Returns the items the bottom menu is built from.
     */
    List<MenuItem2> getMenuList();
}
