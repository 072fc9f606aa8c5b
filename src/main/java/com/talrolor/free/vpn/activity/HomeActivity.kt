package com.talrolor.free.vpn.activity

/**
 * The home screen: the connect header, the drawer menu and the VPN connection.
 */
class HomeActivity : BaseActivity()
