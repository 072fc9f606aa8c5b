/*
 * Runs the home screen's connection state machine (DISCONNECTED, CONNECTING, CONNECTED,
 * DISCONNECTING) through setState, which updates the app-wide state and the HomeController's
 * LiveData together. A connect starts a timeout timer and a BackgroundTask for the link URL. The
 * link result arrives in onResult, which starts the OpenVPN coroutine. After that, OpenVPN's state
 * and byte-count callbacks, app broadcasts and EventBus events move the state on. Every
 * registration made in onCreate is undone in onDestroy.
 */
package com.talrolor.free.vpn.activity

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.BackgroundTask
import app.callback.LinkResultCallback
import app.connect.AdEventTracker
import app.connect.ConnectCallback
import app.event.AppsInfoRequest
import app.event.ReconnectEvent
import app.listeners.ConnectOpenVpnCoroutine
import app.listeners.ConnectTimeoutTimer
import app.listeners.HomeConnectRunnable
import app.listeners.HomeMenuBinder
import app.listeners.HomeObserver
import app.listeners.TrafficUpdateTask
import app.speedtest.HomeController
import app.ui.layout.DrawerBinding
import app.ui.layout.HeaderBinding
import app.util.WorkExecutor
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.admob.TemplateView
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.service.ConnectInfoService
import com.talrolor.free.vpn.utils.ConnectionConstants.ConnectionState
import com.talrolor.free.vpn.utils.DeviceUtils
import com.talrolor.free.vpn.view.HeaderView
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.VpnStatus
import events.DisconnectedEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The home screen: the connect header, the drawer menu and the VPN connection. Connect asks the
 * backend for the chosen server's profile and starts the VPN with it; the VPN's state and traffic
 * come back through its status listeners.
 */
class HomeActivity : BaseAdActivity(), ConnectCallback, LinkResultCallback, VpnStatus.StateListener,
    VpnStatus.ByteCountListener {
    companion object {
        /** The VPN link of a server (its id is appended); the answer carries the profile. */
        const val LINK_URL = "https://api.vpnservice.example/software/dotcloud/app/version1.0/points/link?serverId="

        /** Where the connection status is reported. */
        const val STATUS_URL = "https://api.vpnservice.example/software/dotcloud/app/version1.0/points/status"

        /**
         * Shared by every instance; a new connect cancels the previous timer before starting
         * another, and onConnected and disconnectVpn cancel it.
         */
        @JvmField
        var timeOutTimer: CountDownTimer? = null

        /**
         * Set once updateNativeAd has handed an ad to the template; it is shared across instances
         * and is not reset in this class.
         */
        @JvmField
        var nativeAdShown = false
    }

    @JvmField
    var binding: DrawerBinding? = null

    @JvmField
    var headerView: HeaderView? = null

    /**
     * Read only in onResult, where it is combined with the allow_auto_retry setting to decide the
     * reConnect flag.
     */
    @JvmField
    var connectionRestored = false

    /**
     * Taken on whichever thread calls updateState, before the switch to the UI thread; this time
     * moves only on the NOPROCESS state.
     */
    @JvmField
    var lastNoProcessTime = 0L

    @JvmField
    var lastStateTime = 0L

    @JvmField
    var connectStatusText = ""

    /**
     * Null until the bind in onCreate completes, and again after the service drops; disconnectVpn
     * then falls back to the static stop.
     */
    @JvmField
    var vpnService: IOpenVPNServiceInternal? = null

    @JvmField
    val vpnServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            vpnService = null
        }
    }

    lateinit var controller: HomeController
    var serverText: TextView? = null
    var adTemplate: TemplateView? = null

    /**
     * Registered as not exported, so other apps cannot reach it; the time broadcast copies the
     * shared countdown text into the controller.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // home_broadcast stops the VPN only when its broadcast_type extra is 1, and a missing
            // extra reads as 0; home_broadcast_stop always stops it.
            when (intent.action) {
                "cyber_connect_time_broadcast" -> controller.elapsedTime.value = AdsCacheData.StringCountDown
                "home_broadcast" -> if (intent.getIntExtra("broadcast_type", 0) == 1) disconnectVpn()
                "home_broadcast_stop" -> disconnectVpn()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val row = { id: Int -> findViewById<RelativeLayout>(id) }
        val menu = DrawerBinding(
            findViewById<ConstraintLayout>(R.id.cl_menu), findViewById<ConstraintLayout>(R.id.cl_menu_header),
            findViewById<ConstraintLayout>(R.id.cl_menu_content),
            findViewById<ImageView>(R.id.iv_menu_icon), findViewById<ImageView>(R.id.iv_menu_close),
            row(R.id.rl_menu_0), row(R.id.rl_menu_1), row(R.id.rl_menu_2), row(R.id.rl_menu_3), row(R.id.rl_menu_4),
            row(R.id.rl_menu_5), row(R.id.rl_menu_6), row(R.id.rl_menu_7), row(R.id.rl_menu_8), row(R.id.rl_menu_9),
            findViewById<TextView>(R.id.tv_menu_title), findViewById<TextView>(R.id.tv_menu_version)
        )
        headerView = findViewById(R.id.header_view)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        binding = DrawerBinding(
            drawer, findViewById<ConstraintLayout>(R.id.cl_home), findViewById<ConstraintLayout>(R.id.cl_menu), menu,
            HeaderBinding(headerView, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null),
            drawer, findViewById<ImageView>(R.id.iv_home_flag), findViewById<ImageView>(R.id.iv_menu),
            findViewById<ImageView>(R.id.iv_premium), findViewById<LinearLayout>(R.id.ll_home),
            findViewById<RelativeLayout>(R.id.rl_home_server), findViewById<TextView>(R.id.tv_home_title),
            findViewById<TextView>(R.id.tv_home_status), findViewById<TextView>(R.id.tv_home_location),
            findViewById<TextView>(R.id.tv_home_timer), findViewById<TextView>(R.id.tv_home_note),
            findViewById<android.view.View>(R.id.v_home_line)
        )
        val rows = listOf(menu.firstItem, menu.secondItem, menu.thirdItem, menu.fourthItem, menu.fifthItem,
            menu.sixthItem, menu.seventhItem, menu.eighthItem, menu.ninthItem, menu.tenthItem)
        // Each row is bound with its position, 0 to 9; the cast throws if a listed item is not a
        // RelativeLayout.
        rows.forEachIndexed { index, row -> HomeMenuBinder.bind(this, index, row as RelativeLayout) }
        menu.secondaryIcon?.setOnClickListener { drawer.closeDrawers() }
        binding?.secondaryIcon?.setOnClickListener { drawer.openDrawer(menu.mainLayout) }
        findViewById<TextView>(R.id.tv_menu_version).text = packageManager.getPackageInfo(packageName, 0).versionName
        serverText = findViewById(R.id.tv_home_server)
        adTemplate = findViewById(R.id.ad_template)

        val home = this
        // The factory builds a HomeController with this activity as both constructor arguments;
        // the provider calls it only when its store has no HomeController yet.
        controller = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeController(home, home) as T
        })[HomeController::class.java]
        showServer()
        // Both observers follow this screen's lifecycle; index 0 handles the elapsed time and
        // index 1 the connection state.
        controller.elapsedTime.observe(this, HomeObserver(this, 0))
        controller.connectionState.observe(this, HomeObserver(this, 1))
        headerView?.setStatClickListener(object : HeaderView.StatListener {
            // Any state other than DISCONNECTED counts as a stop, so a tap while CONNECTING
            // cancels the attempt instead of starting another.
            override fun onStateChanged(oldState: ConnectionState, newState: ConnectionState) {
                toggleConnection(oldState != ConnectionState.DISCONNECTED)
            }
        })

        val filter = IntentFilter()
        filter.addAction("cyber_connect_time_broadcast")
        filter.addAction("home_broadcast")
        filter.addAction("home_broadcast_stop")
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        EventBus.getDefault().register(this)
        VpnStatus.addStateListener(this)
        VpnStatus.addByteCountListener(this)
        bindService(Intent(this, OpenVPNService::class.java).setAction(OpenVPNService.START_SERVICE),
            vpnServiceConnection, Context.BIND_AUTO_CREATE)
        updateNativeAd()
    }

    override fun onDestroy() {
        // The status listeners are removed first, so no VPN callback runs against a screen that is
        // being torn down.
        VpnStatus.removeStateListener(this)
        VpnStatus.removeByteCountListener(this)
        EventBus.getDefault().unregister(this)
        unregisterReceiver(receiver)
        unbindService(vpnServiceConnection)
        super.onDestroy()
    }

    /** Connects (false) or disconnects (true). */
    fun toggleConnection(stop: Boolean) {
        if (stop) {
            disconnectVpn()
            return
        }
        // A connect starts only from DISCONNECTED, so repeated taps while connecting or connected
        // are ignored.
        if (CyberApp.connectionState != ConnectionState.DISCONNECTED) return
        setState(ConnectionState.CONNECTING)
        timeOutTimer?.cancel()
        timeOutTimer = ConnectTimeoutTimer(this).start()
        WorkExecutor.getInstance(this)
        // Example: a selectedServerId of 42 makes the request URL end in serverId=42.
        WorkExecutor.executor.execute(BackgroundTask(this, this, this, LINK_URL + CyberApp.selectedServerId))
    }

    /** Stops the VPN; its listener then reports the disconnected state. */
    fun disconnectVpn() {
        timeOutTimer?.cancel()
        // The timer is cancelled even when the VPN is already disconnected, so a pending timeout
        // cannot fire after a stop.
        if (CyberApp.connectionState == ConnectionState.DISCONNECTED) return
        // A connection still being made just ends; a made one reports when it is gone.
        setState(if (CyberApp.connectionState == ConnectionState.CONNECTED) ConnectionState.DISCONNECTING else ConnectionState.DISCONNECTED)
        try {
            // The elvis branch runs only when no service is bound, and then uses OpenVPNService's
            // static stop.
            vpnService?.stopVPN(false) ?: OpenVPNService.stopVpn()
        } catch (e: Exception) {
            e.printStackTrace()
            // If stopping throws, the screen is forced to DISCONNECTED instead of waiting in
            // DISCONNECTING for a report.
            setState(ConnectionState.DISCONNECTED)
        }
    }

    /**
     * All work is posted to the UI thread. A result that arrives after the attempt ended or was
     * cancelled finds the state no longer CONNECTING and is dropped.
     */
    override fun onResult(id: Int?, url: String?, result: LinkResultCallback.Result) {
        runOnUiThread {
            if (CyberApp.connectionState != ConnectionState.CONNECTING) return@runOnUiThread
            // A failed link ends the attempt at once, as the timeout would.
            if (result != LinkResultCallback.Result.SUCCESS) {
                timeOutTimer?.onFinish()
                return@runOnUiThread
            }
            // reConnect is true only when the vpn_settings flag allow_auto_retry is on and
            // connectionRestored is set; a missing flag reads as false.
            val reConnect = MMKV.mmkvWithID("vpn_settings").decodeBool("allow_auto_retry", false) && connectionRestored
            // The coroutine runs in lifecycleScope, so it is cancelled if the screen is destroyed;
            // it receives the url that came back with the result.
            lifecycleScope.launch { ConnectOpenVpnCoroutine(reConnect, this@HomeActivity, url)() }
        }
    }

    /**
     * Logs event type 3 with the selected server id, then reports LINKERROR to the given callback;
     * when that callback is this screen, onResult ends the attempt through the timer's onFinish.
     */
    override fun onLinkFailed(callback: LinkResultCallback) {
        AdEventTracker.instance().logEvent(this, 3, "LINK_FAILED: " + CyberApp.selectedServerId)
        callback.onResult(null, null, LinkResultCallback.Result.LINKERROR)
    }

    /**
     * The timestamps and text are set on the calling thread and the state work is posted to the UI
     * thread. LEVEL_CONNECTED calls onConnected only once, skipping a repeat while already
     * CONNECTED.
     */
    override fun updateState(state: String, logmessage: String, localizedResId: Int, level: ConnectionStatus) {
        lastStateTime = System.currentTimeMillis()
        if (state == "NOPROCESS") lastNoProcessTime = lastStateTime
        connectStatusText = state
        runOnUiThread {
            val previous = CyberApp.connectionState
            when (level) {
                ConnectionStatus.LEVEL_CONNECTED -> if (previous != ConnectionState.CONNECTED) onConnected()
                ConnectionStatus.LEVEL_NOTCONNECTED, ConnectionStatus.LEVEL_AUTH_FAILED -> {
                    // A drop is acted on only from CONNECTED or DISCONNECTING. While CONNECTING it
                    // is ignored, which leaves the attempt to its result or the timer. A drop that
                    // follows disconnectVpn, seen as DISCONNECTING, also runs HomeConnectRunnable
                    // with 1.
                    if (previous != ConnectionState.DISCONNECTED && previous != ConnectionState.CONNECTING) {
                        setState(ConnectionState.DISCONNECTED)
                        controller.disconnect()
                        if (previous == ConnectionState.DISCONNECTING) HomeConnectRunnable(this, 1).run()
                    }
                }
                else -> {}
            }
        }
    }

    override fun updateByteCount(`in`: Long, out: Long, diffIn: Long, diffOut: Long) {
        // All four counts go to TrafficUpdateTask on the UI thread, the per-interval differences
        // first and the totals after.
        runOnUiThread(TrafficUpdateTask(this, diffIn, diffOut, `in`, out))
    }

    private fun onConnected() {
        setState(ConnectionState.CONNECTED)
        // Cancelling here keeps the timer from ending a connection that has already succeeded.
        timeOutTimer?.cancel()
        startService(Intent(this, ConnectInfoService::class.java))
        // setPackage limits the broadcast to this app's own receivers.
        sendBroadcast(Intent("update_connect_info_broadcast").putExtra("connect_type", 0).setPackage(packageName))
        val status = JSONObject()
        status.put("serverId", CyberApp.selectedServerId)
        status.put("deviceId", DeviceUtils.getDeviceId(this))
        status.put("status", "connected")
        // The report carries the selected server id, this device's id and the status connected.
        // The null is cast to pick the BackgroundTask constructor that takes a LogCallback, so no
        // callback hears the outcome.
        WorkExecutor.executor.execute(BackgroundTask(this, null as AdEventTracker.LogCallback?, STATUS_URL, status))
        HomeConnectRunnable(this, 0).run()
    }

    /**
     * setState is the one place that keeps CyberApp's state and the LiveData in step.
     * LiveData.value must be set on the main thread, and every caller here either is on it or
     * posts to it.
     */
    private fun setState(state: ConnectionState) {
        CyberApp.instance.updateConnectState(state)
        controller.connectionState.value = state
    }

    private fun showServer() {
        serverText?.text = CyberApp.selectedNodeKey
        // binding!! throws if this runs before onCreate has set binding.
        controller.loadImage(binding!!.primaryIcon, CyberApp.selectedEnSimpleName)
    }

    /** Shows the main native ad once it has loaded. */
    fun updateNativeAd() {
        // Returns with nothing changed when no native ad is cached, and nativeAdShown then keeps
        // its earlier value.
        val cached = controller.getNativeAd() ?: return
        // nativeAd and its loader may both be null; the safe calls then skip setting the position
        // and pass null to the template.
        cached.nativeAd?.nativeAdLoader?.setPosition(AdsCacheData.Position.MAINBANNERAD)
        adTemplate?.setStyles(app.ads.AdTemplateStyle())
        adTemplate?.setNativeAd(cached.nativeAd?.adMobNativeAd)
        nativeAdShown = true
    }

    override fun onAdLoaded(adPosition: AdsCacheData.AdCachePosition, adType: AdsCacheData.AdType) {
        // A load replayed while the screen is still being created is shown at the end of onCreate.
        if (::controller.isInitialized) lifecycleScope.launch(block = AdLoadCoroutine(adType, this))
    }

    /**
     * EventBus delivers all three events on the main thread, so they may change views and state
     * directly; a ReconnectEvent goes through the same checks as a tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReconnect(event: ReconnectEvent) {
        toggleConnection(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisconnected(event: DisconnectedEvent) {
        // Only the header is updated; CyberApp's state and the controller are left unchanged.
        headerView?.applyState(ConnectionState.DISCONNECTED)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServerChanged(event: AppsInfoRequest) {
        // Missing keys read as the text NULL, which then shows as the server name and becomes the
        // id sent with the next connect.
        val data = MMKV.mmkvWithID("connection_data")
        CyberApp.selectedServerId = data.decodeString("id", "NULL")
        CyberApp.selectedNodeKey = data.decodeString("city", "NULL")
        CyberApp.selectedEnSimpleName = data.decodeString("image", "NULL")
        showServer()
    }
}
