package com.talrolor.free.vpn.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Shared base for all screens; it adds no behaviour of its own.
 */
open class BaseActivity : AppCompatActivity()
