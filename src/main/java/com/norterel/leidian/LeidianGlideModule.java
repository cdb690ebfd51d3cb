package com.norterel.leidian;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide's compiler generate GlideApp for this package.
 */
@GlideModule
public final class LeidianGlideModule extends AppGlideModule {
}
