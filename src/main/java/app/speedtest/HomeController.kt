/*
 * Backs the home screen: it holds connection-state and elapsed-time live data and a fixed pool of
 * 40 worker threads, which are shut down when the view model is cleared. Its other state is shared
 * through AdsCacheData. Disconnecting sets a timer-stop flag there and broadcasts a stop intent.
 * Reading the connection state mirrors it into that store. Sorting reorders the store's server
 * list in place. Image loading tags each ImageView with its icon string, so repeated calls for the
 * same icon skip reloading. Native ads are taken from AdCache, and a load is requested when the ad
 * is not ready.
 */
package app.speedtest

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.AdsPolicy
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.activity.HomeActivity
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.utils.ConnectionConstants.ConnectionState
import app.ads.AdCache
import app.ads.InterstitialAdManager
import app.callback.RoundedCornersTransformation
import app.connect.ConnectCallback
import com.bumptech.glide.Glide

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit



class HomeController(var activity: Activity, val connectCallback: ConnectCallback) :
    ViewModel() {
    @JvmField
    val connectionState = MutableLiveData(ConnectionState.DISCONNECTED)
    /**
     * Starts at "00:00:00" before any elapsed time is reported.
     */
    val elapsedTime = MutableLiveData("00:00:00")

    var executor: ExecutorService
    var poolSize: Int
    val pendingTasks: MutableList<Future<*>> = ArrayList()


    init {

        val factory =
            DownloadThreadFactory()
        // Core and maximum sizes are both 40, so at most 40 tasks run and up to 128 more wait
        // here; past that, the executor's default policy rejects new tasks with
        // RejectedExecutionException.
        val queue = LinkedBlockingQueue<Runnable>(128)
        poolSize = 40
        executor = ThreadPoolExecutor(poolSize, poolSize, 0, TimeUnit.SECONDS, queue, factory)


    }

    /** The home screen is gone for good: its pool's threads end with it. */
    override fun onCleared() {
        executor.shutdown()
    }


    /**
     * Synchronized on this instance, so overlapping disconnect calls run one at a time; the stop
     * flag is set before the broadcast goes out.
     */
    @Synchronized
    fun disconnect() {
        AdsCacheData.timerTaskStop = true
        val intent = Intent("connect_stop")
        activity.sendBroadcast(intent)
    }

    fun getConnectionState(): MutableLiveData<ConnectionState> {
        // Copies the local state into the shared AdsCacheData value asynchronously, so the shared
        // value catches up only after the post is delivered.
        activity.runOnUiThread(Runnable {
            AdsCacheData.mainconnectionState.postValue(connectionState.value)
        })
        return connectionState

    }


    fun showNotification(title: String, message: String?) {
        val builder: Notification = AdsPolicy.buildNotification(activity, title)
        val mNotificationManager =
            activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A fixed id means each call replaces the previous notification instead of adding another.
        mNotificationManager.notify(10009, builder)

    }


    fun loadImage(imageView: ImageView, icon: String) {
        // When the tag already equals the icon, the view is left untouched to avoid reloading the
        // same image.
        if (imageView.getTag() != null && (imageView.getTag() as String).equals(icon)) {

        } else {
            imageView.setTag(icon)
            // Any string beginning with "http", https included, is loaded as a remote URL;
            // everything else is treated as a flag name in the assets.
            if (icon.startsWith("http")) {
                Glide.with(CyberApp.getAppContext())
                    .asBitmap()
                    .load(icon)
                    .transform(
                        RoundedCornersTransformation(
                            activity, 8,//圆角半径px
                            0,//边宽
                            RoundedCornersTransformation.CornerType.ALL,//四周圆角或部分圆角
                            activity.resources.getColor(R.color.gnt_gray),//边线颜色
                            15 //均匀缩小，可为负数，清空边线部分或全部
                        )
                    )
                    .into(imageView)
            } else {
                val flagName = icon.lowercase(Locale.getDefault())
                val assetManager = activity.assets
                var ins: InputStream? = null
                var bitmap: Bitmap? = null
                try {
                    ins = assetManager.open("flags/" + flagName + "@3x.png")
                    // 根据输入流创建并转换为Bitmap对象
                    bitmap = ins.use { BitmapFactory.decodeStream(it) }
                } catch (e: IOException) {
                    // A missing asset leaves bitmap null, so nothing is drawn, yet the tag stays
                    // set and later calls with this icon return early.
                    e.printStackTrace()
                }
                if (bitmap != null) {
                    Glide.with(CyberApp.getAppContext())
                        .asBitmap()
                        .load(bitmap)
                        .transform(
                            RoundedCornersTransformation(
                                activity, 8,//圆角半径px
                                0,//边宽
                                RoundedCornersTransformation.CornerType.ALL,//四周圆角或部分圆角
                                activity.resources.getColor(R.color.gnt_gray),//边线颜色
                                15 //均匀缩小，可为负数，清空边线部分或全部
                            )
                        )
                        .into(imageView)
                }
            }

        }

    }

    fun sortPeersByDelay() {
        // A null or empty list is left as is.
        if (AdsCacheData.peersInfoListWithDelaySpeed != null && !AdsCacheData.peersInfoListWithDelaySpeed.isEmpty()) {
            for (i in AdsCacheData.peersInfoListWithDelaySpeed.indices) {
                AdsCacheData.peersInfoListWithDelaySpeed[i].cyv_delay = AdsCacheData.peersInfoListWithDelaySpeed[i].cyv_delay

            }
            // Sorts the shared list in place, for example delays 120, 45, 300 become 45, 120, 300.
            Collections.sort(AdsCacheData.peersInfoListWithDelaySpeed, DelayComparator())
        }
    }

    fun getNativeAd(): AdCache.CachedAd? {
        val position: AdsCacheData.Position = AdsCacheData.Position.MAINBANNERAD
        if (AdsPolicy.isEnabled(position)) {
            // NATIVE4C is returned first if it is cached, finished and no native ad has been
            // shown; otherwise a native load is requested and NATIVE4DC is tried the same way.
            if ((AdCache.contains(AdsCacheData.AdCachePosition.NATIVE4C) && AdCache.get(AdsCacheData.AdCachePosition.NATIVE4C)?.nativeAd?.isFinish?:false) && !HomeActivity.nativeAdShown) {
                return AdCache.get(AdsCacheData.AdCachePosition.NATIVE4C)
            } else InterstitialAdManager.obtain().loadAd(
                position,
                AdsCacheData.AdType.NATIVEAD
            )
            if ((AdCache.contains(AdsCacheData.AdCachePosition.NATIVE4DC) && AdCache.get(AdsCacheData.AdCachePosition.NATIVE4DC)?.nativeAd?.isFinish?:false) && !HomeActivity.nativeAdShown) {
                return AdCache.get(AdsCacheData.AdCachePosition.NATIVE4DC)
            } else InterstitialAdManager.obtain().loadAd(
                position,
                AdsCacheData.AdType.NATIVEAD
            )

        }
        // Also reached when ads are disabled for the main-banner position, or when neither cached
        // ad qualifies, in which case two load requests have been made.
        return null
    }

}
