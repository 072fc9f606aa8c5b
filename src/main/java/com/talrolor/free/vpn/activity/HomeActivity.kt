package com.talrolor.free.vpn.activity

/**
 * The home screen: the connect header, the drawer menu and the VPN connection.
 */
class HomeActivity : BaseActivity() {
    companion object {
        /** The VPN link of a server (its id is appended); the answer carries the profile. */
        const val LINK_URL = "https://api.vpnservice.example/software/dotcloud/app/version1.0/points/link?serverId="

        /** Where the connection status is reported. */
        const val STATUS_URL = "https://api.vpnservice.example/software/dotcloud/app/version1.0/points/status"
    }
}
