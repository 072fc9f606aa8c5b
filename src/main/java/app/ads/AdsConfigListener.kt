/*
 * Rebuilds per-position ad settings once a config load reports success. On SUCCESS with a
 * non-empty AdsCacheData.adsInfoList, it resets the shared PositionTracker list. For each entry
 * with isShow == 1, it records the position and writes a PositionAdsInfo to the
 * ads_position_settings MMKV store, keeping the show and click counters already stored there.
 * Stored settings of the eight fixed positions left untracked are then deleted, and FINISH is
 * posted through StatusNotifier.
 */
package app.ads

import android.util.Log
import app.callback.FinishCallback
import com.alibaba.fastjson.JSON
import com.talrolor.free.vpn.AdsPolicy
import com.talrolor.free.vpn.ad.PositionAdsInfo
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.data.cache.AdsCacheData.Position
import com.tencent.mmkv.MMKV

class AdsConfigListener(val adsManager: AdsManager) : FinishCallback {

    override fun onFinish(state: FinishCallback.Result) {
        when (state) {
            FinishCallback.Result.SUCCESS -> {
                Log.i("ADS_CONFIG", "从服务器获取广告配置成功")
                // An empty list leaves the tracker and stored settings untouched and posts no
                // FINISH.
                if (AdsCacheData.adsInfoList.isNotEmpty()) {
                    val positionTracker = adsManager.positionTracker
                    val positions = positionTracker.positions
                    // Clearing first makes the tracker mirror only the latest config, so a
                    // position the server dropped also drops out here.
                    positions.clear()
                    val iterator = AdsCacheData.adsInfoList.iterator()
                    while (iterator.hasNext()) {
                        val adsInfo = iterator.next()
                        val adsPosition = adsInfo.adsPosition
                        // Only entries with isShow exactly 1 are tracked and saved; a skipped
                        // position, if it is one of the eight listed below, has its stored setting
                        // removed unless another shown entry has the same position.
                        if (adsInfo.isShow == 1) {
                            positions.add(adsPosition)
                            // Limits and flags come from the server; the run-time counters are
                            // filled in below from the earlier record.
                            val positionAdsInfo = PositionAdsInfo().apply {
                                setAdsId(adsInfo.adsId)
                                setAdsType(adsInfo.adsType)
                                setAdsPosition(adsInfo.adsPosition)
                                setAdButtonStatus(adsInfo.adButtonStatus)
                                adsShowTimesLimit = adsInfo.maxShowNum
                                adsClickTimesLimit = adsInfo.maxClickNum
                                isShow = adsInfo.isShow
                            }
                            try {
                                val kvMMKV = MMKV.mmkvWithID("ads_position_settings")
                                val posAdInfo = JSON.parseObject(
                                    kvMMKV.decodeString(AdsPolicy.getPositionKey(adsInfo.adsPosition)),
                                    PositionAdsInfo::class.java
                                )
                                // When no earlier record parses to an object, the counters keep
                                // the defaults of a new PositionAdsInfo.
                                if (posAdInfo != null) {
                                    positionAdsInfo.setAdsShowTimes(posAdInfo.adsShowTimes)
                                    positionAdsInfo.setAdsClickTimes(posAdInfo.adsClickTimes)
                                    positionAdsInfo.setCanShow(posAdInfo.isCanShow)
                                    positionAdsInfo.setAdsShowTimeFlag(posAdInfo.adsShowTimeFlag)
                                }
                                // The merged record replaces the stored one under the same key, so
                                // server limits update while counts survive a reload.
                                JSON.toJSONString(positionAdsInfo)
                                    .also {
                                        kvMMKV.encode(
                                            AdsPolicy.getPositionKey(adsInfo.adsPosition),
                                            it
                                        )
                                        Log.i(
                                            "ADS_POSITION_CONFIG",
                                            "-----" + AdsPolicy.getPositionKey(adsInfo.adsPosition) + "---" + it
                                        )
                                    }
                            } catch (e: java.lang.Exception) {
                                // A failure for one position is only printed; the loop goes on,
                                // and that position stays tracked.
                                e.printStackTrace()
                            }
                        }
                    }
                    val allPositions = listOf<Int>(
                        Position.SPLASHADCOLD.value, Position.SPLASHADHOT.value, Position.CONNECTAD.value,
                        Position.DISCONNECTAD.value, Position.BACKAD.value, Position.CONNECTREPORTAD.value,
                        Position.MAPNATIVEAD.value, Position.MAINBANNERAD.value
                    )
                    val positionList = ArrayList<Int>(allPositions)
                    val trackerPositions: List<Int> = positionTracker.positions
                    // Example: if the tracker holds the values of SPLASHADCOLD and CONNECTAD,
                    // positionList ends with the other six, whose keys are removed below.
                    for (position in trackerPositions) {
                        if (positionList.contains(position)) {
                            positionList.remove(position)
                        }
                    }
                    // drop stored settings of positions that are no longer shown
                    val mMKVMapView = MMKV.mmkvWithID("ads_position_settings")
                    for (position in positionList) {
                        try {
                            mMKVMapView.remove(AdsPolicy.getPositionKey(position))
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The listener stays registered, so every loaded list ends in FINISH, also one
                    // of a second request that was under way (a start and a foreground both load).
                    StatusNotifier.setState(FinishCallback.Result.FINISH)
                } else {
                    Log.i("ADS__", "AdsInfoList为空")
                }
            }
            FinishCallback.Result.FAILED -> {
                // A failed fetch only logs; tracker and stored settings keep their previous
                // contents and no state is posted.
                Log.i("ADS_CONFIG", "从服务器获取广告配置失败")
            }
            else -> {

            }
        }
    }
}
