package com.mivorio.dev623845.app692478;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public void a(GlideBuilder builder) {
        // Sets the builder's g to PREFER_ARGB_8888, requesting full 32-bit colour decoding.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
