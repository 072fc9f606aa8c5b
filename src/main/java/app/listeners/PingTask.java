/*
 * Measures round-trip time to one host by running the system ping command and parsing the average
 * from its summary line. In mode 0 the whole-millisecond result is written into the cached delay
 * of the server at serverIndex. Other modes only print it. A failure stores 10000.
 */
package app.listeners;

import com.talrolor.free.vpn.activity.SelectServerActivity;
import com.talrolor.free.vpn.data.cache.AdsCacheData;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PingTask implements Runnable {
    public final SelectServerActivity activity;
    public final String host;
    public final int mode;
    public final int serverIndex;

    public PingTask(SelectServerActivity activity, String host, int mode, int serverIndex) {
        this.activity = activity;
        this.host = host;
        this.mode = mode;
        this.serverIndex = serverIndex;
    }

    @Override
    public void run() {
        try {
            Process ping = Runtime.getRuntime().exec("ping -c 4 -i 0.2 -W 1  " + this.host);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ping.getInputStream()));
            String res = new String();
            // 10000 means no average was read, and it stays if the output has no line containing
            // "avg".
            int time = 10000;
            while ((res = bufferedReader.readLine()) != null) {
                // Takes the integer part of the average round-trip time from the summary line
                if (res.contains("avg")) {
                    // For "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.2 ms", the first slash at
                    // or after position 20 is at 29 and the next dot is at 32, which gives 20.
                    int i = res.indexOf("/", 20);
                    time = Integer.parseInt(res.substring(1 + i, res.indexOf(".", i)));
                }
            }
            bufferedReader.close();
            ping.destroy();
            if (mode == 0) {
                if (time == 10000) {
                    // Without a reading, the stored delay is overwritten only when it is already
                    // 10000 or 10001, so an earlier measured value is kept.
                    if (AdsCacheData.peersInfoList.get(serverIndex).getCyv_delay() == 10001 || AdsCacheData.peersInfoList.get(serverIndex).getCyv_delay() == 10000) {
                        AdsCacheData.peersInfoList.get(serverIndex).setCyv_delay(time);
                    }
                } else {
                    AdsCacheData.peersInfoList.get(serverIndex).setCyv_delay(time);
                }
            }
            System.out.println("延迟:" + this.host + "------" + time);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("延迟:" + this.host + "------超时" + e.toString());
            // The size check means that an index past the end of the list skips the write.
            if (AdsCacheData.peersInfoList.size() > serverIndex && mode == 0) {
                AdsCacheData.peersInfoList.get(serverIndex).setCyv_delay(10000);
            }
        }
    }
}
