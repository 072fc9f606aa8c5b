/*
 * Each position's settings are stored as JSON under ads_position_ plus the position value, in the
 * MMKV store named by AdsCacheData.POSITION_ADS_SETTINGS. getPositionAdsInfo reads them and
 * updateAdStats writes them back. isEnabled, and isAdExpired as its negation, combine a position's
 * own flags and limits with day totals over every position; both treat counts from an earlier day
 * as zero.
 */
package com.talrolor.free.vpn

import android.app.Notification
import android.app.PendingIntent
import android.content.Context

import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import androidx.core.app.NotificationCompat
import com.alibaba.fastjson.JSON
import com.talrolor.free.proxy.R

import com.talrolor.free.vpn.ad.PositionAdsInfo
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Calendar

/**
 * The ad rules per position, over the settings AdsConfigListener stores in MMKV
 * "ads_position_settings": a position shows while it is switched on and its shows and clicks of
 * the day stay under their limits, and those of all positions under the app config's daily
 * maximums. Also the app's notification and small file and size helpers.
 */
object AdsPolicy {
    const val CHANNEL_ID = "COM.CYBERPROXY.FREE.TOOLS"

    @JvmStatic
    fun getPositionKey(position: Int): String = "ads_position_$position"

    @JvmStatic
    fun getPositionAdsInfo(position: AdsCacheData.Position): PositionAdsInfo? {
        val json = MMKV.mmkvWithID(AdsCacheData.POSITION_ADS_SETTINGS).decodeString(getPositionKey(position.value))
        return if (json == null) null else JSON.parseObject(json, PositionAdsInfo::class.java)
    }

    @JvmStatic
    fun isEnabled(position: AdsCacheData.Position): Boolean {
        // A position with no stored settings is never enabled.
        val info = getPositionAdsInfo(position) ?: return false
        val today = isToday(info.adsShowTimeFlag)
        // Example: a show limit of 5 and a click limit of 3, with 4 shows and 2 clicks today,
        // pass; one more show makes 5 and the position closes until the day changes.
        return info.isShow == 1 && info.isCanShow &&
            (!today || (info.adsShowTimes < info.adsShowTimesLimit && info.adsClickTimes < info.adsClickTimesLimit)) &&
            underDailyMaximums()
    }

    /** The day's shows and clicks, summed over all positions, stay under the app config's maximums once stored. */
    private fun underDailyMaximums(): Boolean {
        // Positions without settings, or with counts from an earlier day, add nothing; a maximum
        // that was never stored reads as Int.MAX_VALUE and so does not limit.
        val today = AdsCacheData.Position.values().mapNotNull { getPositionAdsInfo(it) }.filter { isToday(it.adsShowTimeFlag) }
        val kv = MMKV.defaultMMKV()
        return today.sumOf { it.adsShowTimes } < kv.decodeInt("show_ad_current_day_max_show_count", Int.MAX_VALUE) &&
            today.sumOf { it.adsClickTimes } < kv.decodeInt("show_ad_current_day_click_max_count", Int.MAX_VALUE)
    }

    /** The position has no show left: it is off or today's limits are used up. */
    @JvmStatic
    fun isAdExpired(position: AdsCacheData.Position): Boolean = !isEnabled(position)

    /** Adds a show and/or a click (-1 leaves that count alone); counts start again each day. */
    @JvmStatic
    fun updateAdStats(position: AdsCacheData.Position, show: Int, click: Int) {
        val info = getPositionAdsInfo(position) ?: return
        // A stale day is reset and saved even when show and click are both -1.
        if (!isToday(info.adsShowTimeFlag)) {
            info.adsShowTimes = 0
            info.adsClickTimes = 0
            info.adsShowTimeFlag = System.currentTimeMillis()
        }
        // Only positive values are added, so 0 also leaves a count unchanged.
        if (show > 0) info.adsShowTimes = info.adsShowTimes + show
        if (click > 0) info.adsClickTimes = info.adsClickTimes + click
        MMKV.mmkvWithID(AdsCacheData.POSITION_ADS_SETTINGS).encode(getPositionKey(position.value), JSON.toJSONString(info))
    }

    private fun isToday(time: Long): Boolean {
        // Compared in the default time zone; a flag of 0 falls around 1970 and never counts as
        // today.
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val now = Calendar.getInstance()
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }

    @JvmStatic
    fun getCountry(context: Context): String = context.resources.configuration.locale.country

    @JvmStatic
    fun buildNotification(context: Context, title: String): Notification {
        // Tapping the notification opens this app's launch activity; setOngoing keeps the
        // notification from being swiped away.
        val intent = PendingIntent.getActivity(context, 0, context.packageManager.getLaunchIntentForPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_state_3)
            .setContentTitle(title)
            .setContentIntent(intent)
            .setOngoing(true)
            .build()
    }

    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        // A file URI gives its path directly; any other URI is queried for the media DATA column,
        // and a null cursor or an empty result gives null.
        if (uri.scheme == "file") return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }

    /** The picked image as Base64 text for the feedback body, or null when there is no readable file. */
    @JvmStatic
    fun prepareImage(path: String?): String? {
        // The whole file is read into memory before it is encoded.
        val file = File(path ?: return null)
        return if (file.isFile) Base64.encodeToString(file.readBytes(), Base64.NO_WRAP) else null
    }

    /**
     * Example: 1536 gives 1.50 KB.
     */
    @JvmStatic
    fun formatBytes(bytes: Long): String = Utils.byteWithUnit(bytes).joinToString(" ")
}
