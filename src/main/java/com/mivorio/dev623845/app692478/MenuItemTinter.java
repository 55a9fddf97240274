/*
 * Tints a menu item's icon with one colour, skipping null items and items without an icon.
 */
package com.mivorio.dev623845.app692478;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuItemTinter {
    public static void tintIcon(final MenuItem menuItem, final int tintColor) {
        if (menuItem == null) {
            return;
        }

        final Drawable icon = menuItem.getIcon();
        if (icon != null) {
            final Drawable wrapDrawable = DrawableCompat.wrap(icon);
            // mutate() gives the wrapper its own state, so the tint does not spread to other
            // drawables sharing the icon; the wrapper is set back so the item shows the tinted
            // version.
            DrawableCompat.setTint(wrapDrawable.mutate(), tintColor);
            menuItem.setIcon(wrapDrawable);
        }
    }
}
