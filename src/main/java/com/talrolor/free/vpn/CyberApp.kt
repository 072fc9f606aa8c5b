/*
 * The application class sets up storage, device identity, image loading, lifecycle tracking,
 * attribution, the ad SDK, ad configuration and a notification channel at process start, then
 * schedules OpenHomeRunnable half a second later. Its companion object holds process-wide state:
 * the application instance, the connection state, the selected server's fields and an in-memory ad
 * cache. selectServer searches a server list for selectedServerId and copies that entry's fields
 * into the selectedNode values, using getLocalizedNodeName for the display name. Both
 * getAppContext and getLocalizedNodeName read instance, so onCreate must assign it before either
 * is called.
 */
package com.talrolor.free.vpn

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import app.listeners.OpenHomeRunnable
import app.ads.AdCache
import app.ads.AdsManager
import app.util.AppConstants
import app.util.SupportedLocales
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.request.target.ViewTarget
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.data.ServerInfo
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.data.cache.MemoryCache
import com.talrolor.free.vpn.utils.DeviceUtils
import com.talrolor.free.vpn.utils.ConnectionConstants.ConnectionState
import com.google.android.gms.ads.MobileAds
import com.tencent.mmkv.MMKV

import admob.AdInit
import java.util.Locale

class CyberApp : Application() {
    companion object {
        /**
         * Assigned at the start of onCreate; reading this lateinit field before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: CyberApp
        var isInitialized = false
        var isDebugMode = false

        @JvmField
        var isNewUser = true

        @JvmField
        var countryCode: String = Locale.getDefault().country

        /**
         * Starts as DISCONNECTED and changes only through updateConnectState in this class.
         */
        @JvmField
        var connectionState: ConnectionState? = ConnectionState.DISCONNECTED

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        /**
         * Holds the string "NULL" until onCreate replaces it with the value from
         * DeviceUtils.getDeviceId, and only the companion can write it.
         */
        var uniqueId: String = "NULL"
            private set


        /**
         * This is the key that selectServer compares against each server's cyv_id.
         */
        @JvmField
        var selectedServerId: String = "NULL"

        var lastServerId: String = "NULL"
            /**
             * Scans the list from the start and stops at the first entry whose cyv_id equals
             * selectedServerId, then copies five of its fields. If nothing matches, the earlier
             * selection stays as it was. The default "NULL" is not empty, so the loop still runs
             * before any server has been chosen.
             */
            fun selectServer(serverList: List<ServerInfo>) {
                try {
                    if (!TextUtils.isEmpty(selectedServerId)) {
                        for (i in serverList.indices) {
                            val serverInfo = serverList[i]
                            if (serverInfo != null && serverInfo.cyv_id == selectedServerId) {
                                val localizedName = getLocalizedNodeName(serverList, i)
                                selectedNodeId = serverInfo.cyv_id
                                // getLocalizedNodeName ends with an empty-string fallback, so a
                                // match yields either a name or "".
                                selectedNodeName = localizedName!!
                                selectedNodeEnName = serverInfo.cyv_nodeNames.en
                                selectedEnSimpleName = serverInfo.cyv_enSimpleName
                                selectedNodeIp = serverInfo.cyv_nodeIp
                                return
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }


        /**
         * Unlike the node fields below, selectedNodeKey, selectedRegion and selectedEnSimpleName
         * have public setters. Code outside selectServer can therefore change them.
         */
        var selectedNodeKey: String = "NULL"
        var selectedRegion: String = "NULL"
        var selectedNodeId: String = "NULL"
            private set
        var selectedNodeName: String = "NULL"
            private set
        var selectedEnSimpleName: String = "NULL"
        var selectedNodeEnName: String = "NULL"
            private set
        var selectedNodeIp: String = "NULL"
            private set
        @JvmField
        val adCache = MemoryCache<AdsCacheData.AdCachePosition, AdCache.CachedAd>()
        /**
         * Code anywhere in the module can write this flag, but it is public to read.
         */
        var isAdsEnabled: Boolean = true
            internal set

        /**
         * Takes the app's current language from SupportedLocales, returns the matching field of
         * cyv_nodeNames, and falls back to en and then to "". For example, with language "fr", fr
         * null and en "Paris", the result is "Paris". An empty list returns "" before any
         * indexing, while an out-of-range index on a non-empty list throws.
         */
        fun getLocalizedNodeName(serverList: List<ServerInfo>, index: Int): String? {
            val languageType =
                SupportedLocales.getLocale(instance.applicationContext).language
            if (serverList.isEmpty()) return ""
            if (serverList[index] == null) return ""
            // English, like the final else branch, reads only en and has no further fallback
            // before "".
            if (Locale.ENGLISH.language == languageType) {
                if (serverList[index]?.cyv_nodeNames?.en != null) return serverList[index]?.cyv_nodeNames?.en
            } else if (Locale.CHINESE.language == languageType) {
                if (serverList[index]?.cyv_nodeNames?.cn != null) {
                    return serverList[index]?.cyv_nodeNames?.cn
                } else if (serverList[index]?.cyv_nodeNames?.en != null) {
                    return serverList[index]?.cyv_nodeNames?.en
                }
            } else if (Locale.FRENCH.language == languageType) {
                if (serverList[index]?.cyv_nodeNames?.fr != null) {
                    return serverList[index]?.cyv_nodeNames?.fr
                } else if (serverList[index]?.cyv_nodeNames?.en != null) {
                    return serverList[index]?.cyv_nodeNames?.en
                }
            } else if (SupportedLocales.SPANISH.language == languageType) {
                if (serverList[index]?.cyv_nodeNames?.es != null) {
                    return serverList[index]?.cyv_nodeNames?.es
                } else if (serverList[index]?.cyv_nodeNames?.en != null) {
                    return serverList[index]?.cyv_nodeNames?.en
                }
            } else if (SupportedLocales.PORTUGUESE.language == languageType) {
                if (serverList[index]?.cyv_nodeNames?.pt != null) {
                    return serverList[index]?.cyv_nodeNames?.pt
                } else if (serverList[index]?.cyv_nodeNames?.en != null) {
                    return serverList[index]?.cyv_nodeNames?.en
                }
            }  else if (SupportedLocales.ARABIC.language == languageType) {
                // Arabic reads the sa field and Persian reads the ir field, using the names as
                // cyv_nodeNames declares them.
                if (serverList[index]?.cyv_nodeNames?.sa != null) {
                    return serverList[index]?.cyv_nodeNames?.sa
                } else if (serverList[index]?.cyv_nodeNames?.en != null) {
                    return serverList[index]?.cyv_nodeNames?.en
                }
            } else if (SupportedLocales.PERSIAN.language == languageType) {
                if (serverList[index]?.cyv_nodeNames?.ir != null) {
                    return serverList[index]?.cyv_nodeNames?.ir
                } else if (serverList[index]?.cyv_nodeNames?.en != null) {
                    return serverList[index]?.cyv_nodeNames?.en
                }
            } else if (SupportedLocales.INDONESIAN.language == languageType) {
                if (serverList[index]?.cyv_nodeNames?.id != null) {
                    return serverList[index]?.cyv_nodeNames?.id
                } else if (serverList[index]?.cyv_nodeNames?.en != null) {
                    return serverList[index]?.cyv_nodeNames?.en
                }
            } else if (SupportedLocales.HINDI.language == languageType) {
                // Hindi reads the field named in, which needs backticks because in is a Kotlin
                // keyword.
                if (serverList[index]?.cyv_nodeNames?.`in` != null) {
                    return serverList[index]?.cyv_nodeNames?.`in`
                } else if (serverList[index]?.cyv_nodeNames?.en != null) {
                    return serverList[index]?.cyv_nodeNames?.en
                }
            } else {
                if (serverList[index]?.cyv_nodeNames?.en != null) return serverList[index]?.cyv_nodeNames?.en
            }
            return ""
        }
    }

    /** The VPN connection state, as the connection reports it. */
    fun updateConnectState(state: ConnectionState) {
        connectionState = state
        // The field changes at once, while postValue passes the value on for later delivery on the
        // main thread. Several posts made before that delivery reach observers only as the last
        // value.
        AdsCacheData.mainconnectionState.postValue(state)
    }

    override fun onCreate() {
        super.onCreate()
        // This comes first so that companion helpers that read instance work during the rest of
        // startup.
        instance = this
        // MMKV must be initialized before any MMKV instance is obtained.
        MMKV.initialize(this)
        applicationContext.resources
        when (AppConstants.getLocaleIndex()) {
            1 -> resources.configuration.locale.country
            2 -> resources.configuration.locale.country
            3 -> resources.configuration.locale.country
            4 -> resources.configuration.locale.country
            5 -> resources.configuration.locale.country
            6 -> resources.configuration.locale.country
            7 -> resources.configuration.locale.country
            8 -> resources.configuration.locale.country
            9 -> resources.configuration.locale.country
            10 -> resources.configuration.locale.country
            11 -> resources.configuration.locale.country
            12 -> resources.configuration.locale.country
            13 -> resources.configuration.locale.country
            14 -> resources.configuration.locale.country
            15 -> resources.configuration.locale.country
            0 -> {
                resources.configuration.locale.country
                Locale.getDefault().language
            }
            else -> resources.configuration.locale.country
        }
        Locale.getDefault().country

        // The device id is fixed here once for the whole process.
        uniqueId = DeviceUtils.getDeviceId(this)
        // The view tag id may only be set once, before any image request is made
        ViewTarget.setTagId(R.id.glide_tag)
        AppLifecycleManager.getInstance(this)

        // This turns off LogUtils output for the whole app.
        LogUtils.getConfig().setLogSwitch(false)

        val appToken = "YOUR_ADJUST_APP_TOKEN"
        val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
        val config = AdjustConfig(this, appToken, environment)
        // Adjust starts in the production environment with the token given above.
        Adjust.onCreate(config)

        // Activity lifecycle events from this point on reach AppLifecycleManager's callbacks.
        registerActivityLifecycleCallbacks(AppLifecycleManager.LifecycleCallbacks())
        try {

            // A failure in ad SDK setup is printed and startup carries on, so ads may stay
            // uninitialized.
            MobileAds.initialize(this, AdInit.initListener)
            // Ad audio plays at 0.3 on the SDK's 0-to-1 scale relative to the device volume.
            MobileAds.setAppVolume(0.3f)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The ads configuration is requested after the ad SDK has been asked to initialize.
        AdsManager.getInstance(this).loadAdsConfig()
        AppUtils.registerAppStatusChangedListener(AppActivityCallbacks(this))
        AppLifecycleManager.getInstance(this)
        try {
            // Notification channels exist only from API 26, so older versions skip this block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelName = "Cyber Proxy"
                val channelId = "COM.CYBERPROXY.FREE.TOOLS"
                // The channel has minimum importance, no lights, no badge, no sound and is hidden
                // on the lock screen. Notifications must be posted with this same channel id to
                // use these settings.
                val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN)
                channel.enableLights(false)
                channel.setShowBadge(false)
                channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                channel.setSound(null, null)
                this.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            }
        } catch (e: Exception) {
        }
        // The no-argument Handler binds to the calling thread's looper, so OpenHomeRunnable runs
        // on the main thread about 500 ms after onCreate.
        Handler().postDelayed(OpenHomeRunnable(this), 500)
    }
}
