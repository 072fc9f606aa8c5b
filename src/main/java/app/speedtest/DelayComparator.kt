/*
 * Orders servers by ascending cyv_delay, so a sort puts the lowest delay first; equal delays, or a
 * null on either side, compare as 0.
 */
package app.speedtest

import com.talrolor.free.vpn.data.ServerInfo

import java.util.Comparator

class DelayComparator : Comparator<ServerInfo?> {
    override fun compare(peerA: ServerInfo?, peerB: ServerInfo?): Int {
        var delayComparison = 0
        if (peerB != null && peerA != null)
            if (peerB.cyv_delay > peerA.cyv_delay) {
                delayComparison = -1
            } else if (peerB.cyv_delay < peerA.cyv_delay) {
                delayComparison = 1
            }
        return delayComparison
    }
}
