/*
 * Empty Glide AppGlideModule subclass that adds no configuration of its own.
 */
package com.melneza.baseutils.glideprofile;

public final class AppOversGlideModule extends com.bumptech.glide.module.AppGlideModule {


}
