package com.melneza.baseutils.glideprofile;

/**
 * Declares nothing; all behaviour is inherited from the superclass.
 */
public final class AppOversGlideModule extends com.bumptech.glide.u75b.u1b1f_2 {


}
