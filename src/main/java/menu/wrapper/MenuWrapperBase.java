/*
 * Maps compat menu items and submenus to platform MenuItem and SubMenu wrappers, caching one
 * wrapper per compat object so that repeated wraps return the same instance. Each cache map is
 * created on first use with capacity 0. Objects that are not compat types, including null, pass
 * through unchanged.
 */
package menu.wrapper;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

import collection.CompactMap;
import menucompat.CompatMenuItem;
import menucompat.CompatSubMenu;

public abstract class MenuWrapperBase {

    public final Context context;
    public CompactMap<CompatMenuItem, MenuItem> menuItemWrappers;
    public CompactMap<CompatSubMenu, SubMenu> subMenuWrappers;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof CompatMenuItem) {
            CompatMenuItem supportMenuItem = (CompatMenuItem) menuItem;
            if (menuItemWrappers == null) {
                menuItemWrappers = new CompactMap<>(0);
            }
            // Looks up an existing wrapper first, so each compat item gets at most one wrapper
            // from this instance.
            menuItem = menuItemWrappers.get(menuItem);
            if (menuItem == null) {
                menuItem = new MenuItemWrapperICS(context, supportMenuItem);
                menuItemWrappers.put(supportMenuItem, menuItem);
            }
        }
        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof CompatSubMenu) {
            CompatSubMenu supportSubMenu = (CompatSubMenu) subMenu;
            if (subMenuWrappers == null) {
                subMenuWrappers = new CompactMap<>(0);
            }
            // Uses the same caching as wrapMenuItem, keyed by the compat submenu.
            SubMenu subMenuWrapper = subMenuWrappers.get(supportSubMenu);
            if (subMenuWrapper == null) {
                subMenuWrapper = new SubMenuWrapper(context, supportSubMenu);
                subMenuWrappers.put(supportSubMenu, subMenuWrapper);
            }
            subMenu = subMenuWrapper;
        }
        return subMenu;
    }
}
