package com.mivorio.dev660614.app726584;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 asks Glide for 32-bit pixels, trading memory for colour quality.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }

}
