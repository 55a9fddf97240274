/*
 * Applies one tint colour through MenuItemTinter to every top-level icon in a toolbar's menu and
 * to the icons of each submenu one level down.
 */
package com.mivorio.dev623845.app692478;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

public final class ToolbarMenuTinter {
    public static void tintMenuItems(final Toolbar toolbar, final int tintColor) {
        if (toolbar == null) {
            return;
        }

        // Posted to run later on the toolbar's thread, after messages already queued; a null
        // toolbar returns before anything is posted.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                final Menu menu = toolbar.getMenu();
                if (menu != null) {
                    final int n = menu.size();
                    for (int i = 0; i < n; i++) {
                        final MenuItem item = menu.getItem(i);
                        MenuItemTinter.tintIcon(item, tintColor);
                        // Only one level of submenus is visited; items inside a submenu's own
                        // submenus keep their icons as they are.
                        if (item.hasSubMenu()) {
                            final SubMenu subMenu = item.getSubMenu();
                            final int m = subMenu.size();
                            for (int j = 0; j < m; j++) {
                                final MenuItem subMenuItem = subMenu.getItem(j);
                                MenuItemTinter.tintIcon(subMenuItem, tintColor);
                            }
                        }
                    }
                }
            }
        });
    }
}
