/*
 * Wraps each subclass's base context in a copy of its configuration, with the locale set to the
 * one SupportedLocales returns, so resources load in that language.
 */
package com.talrolor.free.vpn.activity

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import androidx.appcompat.app.AppCompatActivity
import app.util.SupportedLocales

/**
 * Shared base for all screens: each shows the language the user chose.
 */
open class BaseActivity : AppCompatActivity() {
    override fun attachBaseContext(base: Context) {
        val locale = SupportedLocales.getLocale(base)
        // Edits a copy rather than the base context's own configuration object. Setting both the
        // locale and the LocaleList keeps getLocales consistent.
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLocales(LocaleList(locale))
        super.attachBaseContext(base.createConfigurationContext(configuration))
    }
}
