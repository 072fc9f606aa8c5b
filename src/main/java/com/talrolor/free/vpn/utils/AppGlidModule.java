/*
 * Extends Glide's AppGlideModule with no overrides, so every default applies.
 */
package com.talrolor.free.vpn.utils;

public class AppGlidModule extends com.bumptech.glide.module.AppGlideModule {
}
