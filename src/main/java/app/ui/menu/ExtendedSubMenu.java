package app.ui.menu;

import android.view.SubMenu;

/**
 * Interface for managing the items in a sub menu.
 */
public interface ExtendedSubMenu extends ExtendedMenu, SubMenu {
}
