package com.mivorio.dev623845.app692478;

import android.support.v7.graphics.Palette;

/**
 * PaletteTarget calls this with each resource it receives while its listener is set.
 */
public interface PaletteListener {
    void onPaletteReady(Palette palette);
}
