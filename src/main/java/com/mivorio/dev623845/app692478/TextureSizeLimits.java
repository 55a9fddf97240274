/*
 * Holds the mutable width and height caps, in pixels, that ImageCache's sample-size loop compares
 * against.
 */
package com.mivorio.dev623845.app692478;

/**
 * The largest bitmap the GPU takes. 2048 is what every device supports; MaxTextureSizeView and
 * MaxTextureSizeLinearLayout store the real limits, and ImageCache decodes within them.
 */
public final class TextureSizeLimits {
    static int maxWidth = 2048;
    static int maxHeight = 2048;
}
