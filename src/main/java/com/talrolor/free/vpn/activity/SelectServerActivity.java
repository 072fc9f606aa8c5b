/*
 * Screen where the user picks a VPN server from an expandable list and can run a delay test over
 * the servers. On create it shows the cached server list, choosing the cached delay list that
 * matches the static sortMode, or loads the list in the background when no cache exists;
 * requestServerList fetches the list over Volley. startSpeedTest runs the test off the main
 * thread, guarded by the static testStarted flag, and refuses while a VPN is connected.
 * selectServer writes a chosen entry to MMKV, posts AppsInfoRequest and finishes the screen with
 * result 274.
 */
package com.talrolor.free.vpn.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.listeners.SpeedTestRunnable;

import com.android.volley.Request;
import com.talrolor.free.proxy.R;
import com.talrolor.free.vpn.AdsPolicy;
import com.talrolor.free.vpn.CyberApp;
import com.talrolor.free.vpn.data.ServerInfo;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.talrolor.free.vpn.utils.ConnectionConstants;
import com.talrolor.free.vpn.utils.DeviceUtils;
import com.tencent.mmkv.MMKV;

import adapter.ServerListAdapter;
import app.ads.InterstitialAdManager;
import app.event.AppsInfoRequest;
import events.FinishEvent;
import app.listeners.CancelServerClickListener;
import app.listeners.ClickDispatcher;
import app.listeners.DownloadThreadFactory;
import app.listeners.HomeStopDialogListener;
import app.listeners.PeersInfoResponseListener;
import app.listeners.ServerChildClickListener;
import app.listeners.ServerDialogConfirmListener;
import app.listeners.ServerGroupClickListener;
import app.listeners.ServerListErrorListener;
import app.listeners.ServerListLoader;
import app.listeners.ServerPingRunnable;
import app.listeners.ServerRequestListener;
import app.listeners.ServerSelectClickListener;
import app.listeners.SpeedTestCompleteListener;
import app.network.RequestQueueSingleton;
import app.util.SupportedLocales;
import app.util.WorkExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.dialog.DialogLayer;

/**
 * 选择服务器
 */
public class SelectServerActivity extends BaseAdActivity {

    /**
     * Number of processors the runtime reports, read once when the class loads; it sizes
     * threadPool.
     */
    public static int processorCount = Runtime.getRuntime().availableProcessors();

    public ExpandableListView peerList;
    /**
     * Cleared at the start of every startSpeedTest call, including calls that return early.
     */
    public volatile static boolean speedTestRunning = false;
    /**
     * Fixed pool of processorCount + 1 threads, e.g. 9 on an 8-core device; being static, it is
     * shared by every instance of the screen.
     */
    public static ExecutorService threadPool = Executors.newFixedThreadPool(processorCount + 1);

    /**
     * Entries shown by the adapter and indexed by selectServer; onCreate may replace it with a
     * cached delay list itself rather than a copy, so sorting or editing it changes that cache
     * too.
     */
    public List<ServerInfo> serverList = new ArrayList<>();
    public List<Future> futures = new ArrayList();
    /**
     * Static, so it outlives one screen: while true, startSpeedTest and sortBySpeed return at
     * once. This file only ever sets it to true.
     */
    public static volatile boolean testStarted = false;
    // Set to end a running ping loop early.
    public static volatile boolean stopPing = false;

    public ServerListAdapter adapter;

    public ImageView backButton;

    public ImageView sortButton;

    public ImageView testStopButton;

    public ImageView speedButton;

    public FrameLayout speedTestLayout;
    public FrameLayout loadingLayout;

    public ImageView loadingIcon;

    /**
     * Outcome of the last MMKV write in selectServer; being static, it keeps its value between
     * calls and between screens.
     */
    public static boolean serverSaved;

    /**
     * 1 makes onCreate show the default delay list, 2 the speed delay list; any other value, or an
     * empty matching list, falls through to a quiet test. Static, so the choice carries over to
     * the next screen.
     */
    public static int sortMode = 1;

    /**
     * Set only on API 24 and above, where the test runs through CompletableFuture.
     */
    public CompletableFuture<Void> runFuture;

    /**
     * 40 fixed threads with a queue of 128: once all 40 are busy and 128 tasks wait, a further
     * submission is rejected with RejectedExecutionException by the default policy.
     */
    public ExecutorService executor = new ThreadPoolExecutor(40, 40, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), new DownloadThreadFactory(this));

    /**
     * Keeps showSpeedTestLayout from replaying its slide-up while the panel is already up;
     * hideSpeedTestLayout clears it.
     */
    public boolean speedTestShown = false;
    /**
     * 运行测速
     */
    public boolean runSpeedTest;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the activity, the main thread. Message 274 is posted ten seconds after a test starts and
     * only removes itself; 275 starts a visible test.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    handler.removeMessages(274);
                    break;

                // 延迟启动测速
                case 275:
                    handler.removeMessages(275);
                    // handleMessage already runs on the main looper, so runOnUiThread runs
                    // startSpeedTest straight away rather than queuing it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startSpeedTest(true);
                        }
                    });
                    break;
            }

        }
    };

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new extras visible to getIntent, which onResume reads again.
        setIntent(intent);
        runSpeedTest = getIntent().getBooleanExtra("run_speed_test", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus requires a registered class to have at least one @Subscribe method, which
        // onEventMessage supplies; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_choose);
        // Defaults to false when the extra is absent.
        runSpeedTest = getIntent().getBooleanExtra("run_speed_test", false);
        backButton = findViewById(R.id.iv_back);
        peerList = findViewById(R.id.el_peers);
        speedButton = findViewById(R.id.iv_choose_speed);
        sortButton = findViewById(R.id.iv_choose_sort);
        speedTestLayout = findViewById(R.id.cl_speed_test);
        testStopButton = findViewById(R.id.iv_test_stop);
        loadingLayout = findViewById(R.id.fl_loading);
        loadingIcon = findViewById(R.id.iv_loading);
        PopupWindow popupWindow = new PopupWindow(SelectServerActivity.this);
        backButton.setOnClickListener(new CancelServerClickListener(SelectServerActivity.this));
        loadingLayout.setOnClickListener(ClickDispatcher.serverClickListener);
        sortButton.setOnClickListener(new ServerSelectClickListener(this, 0));
        peerList.setOnChildClickListener(new ServerChildClickListener(this));
        peerList.setOnGroupClickListener(new ServerGroupClickListener(this));
        speedButton.setOnClickListener(new ServerSelectClickListener(this, 1));
        testStopButton.setOnClickListener(new ServerSelectClickListener(this, 2));
        // The adapter starts on the still empty list; the cached path below hands it data through
        // setServers.
        adapter = new ServerListAdapter(this, serverList);
        peerList.setAdapter(adapter);

        // With no cached list the loader runs on the shared WorkExecutor and the loading overlay
        // stays up, since only the cached branch hides it.
        if (AdsCacheData.peersInfoList == null || AdsCacheData.peersInfoList.isEmpty()) {
            ServerListLoader runnable = new ServerListLoader(this);
            WorkExecutor.getInstance(this).executor.execute(runnable);
        } else {
            // Copy of the cache, kept when no matching delay list exists for sortMode.
            serverList = new ArrayList<>(AdsCacheData.peersInfoList);
            // Example: sortMode 1 with a non-empty default delay list shows that list as is;
            // sortMode 2 with an empty speed list falls through to a quiet test.
            if (AdsCacheData.peersInfoListWithDelayDefult != null && !AdsCacheData.peersInfoListWithDelayDefult.isEmpty() && sortMode == 1) {
                serverList = AdsCacheData.peersInfoListWithDelayDefult;
            } else if (AdsCacheData.peersInfoListWithDelaySpeed != null && !AdsCacheData.peersInfoListWithDelaySpeed.isEmpty() && sortMode == 2) {
                serverList = AdsCacheData.peersInfoListWithDelaySpeed;
            } else {
                // false means no panel, spinner or dialog: if a VPN is connected it just returns,
                // otherwise the test runs in the background.
                startSpeedTest(false);
            }
            adapter.setServers(serverList);
            adapter.notifyDataSetChanged();
            loadingLayout.setVisibility(View.GONE);

            // After one second, message 275 calls startSpeedTest(true), which returns at once if
            // testStarted is still true from the quiet test above.
            if (runSpeedTest) {
                handler.sendEmptyMessageDelayed(275, 1000);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A delayed test (message 275) must not start on a closed screen, and the screen's ping
        // threads end with it.
        handler.removeCallbacksAndMessages(null);
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * With no speed results it shows the panel and runs a visible test; otherwise it orders the
     * cached speed list in place by getCyv_delay ascending, e.g. delays 120, 45, 300 become 45,
     * 120, 300. Either way the loading overlay is hidden. Does nothing while a test is running.
     */
    public final void sortBySpeed() {
        if (testStarted) return;
        if (AdsCacheData.peersInfoListWithDelaySpeed == null || AdsCacheData.peersInfoListWithDelaySpeed.isEmpty()) {
            showSpeedTestLayout();
            startSpeedTest(true);
        } else {
            Collections.sort(AdsCacheData.peersInfoListWithDelaySpeed, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    ServerInfo server1 = (ServerInfo) o1;
                    ServerInfo server2 = (ServerInfo) o2;
                    int speedSortResult = server1.getCyv_delay() - server2.getCyv_delay();
                    if (speedSortResult == 0) {
                        speedSortResult = server1.getCyv_delay() - server2.getCyv_delay();
                    }
                    return speedSortResult;
                }
            });
        }
        loadingLayout.setVisibility(View.GONE);
    }

    public final void startSpeedTest(boolean fastTest) {
        // Cleared before the guards, so even a refused call leaves it false.
        speedTestRunning = false;
        if (testStarted) return;
        // No test while connected: a visible request shows the stop-VPN dialog with handlers on
        // tv_ok and tv_cancel, dismissible by back or an outside tap; a quiet request returns
        // silently.
        if (CyberApp.connectionState == ConnectionConstants.ConnectionState.CONNECTED) {
            if (fastTest) {
                DialogLayer d = new DialogLayer(this);
                d.contentView(R.layout.layout_dialog_stop_vpn);
                d.cancelableOnClickKeyBack(true);
                d.cancelableOnTouchOutside(true);
                d.backgroundColorRes(R.color.dialog_background);
                d.onClick(new HomeStopDialogListener(this,d), R.id.tv_ok);
                d.onClick(new ServerDialogConfirmListener(this,d), R.id.tv_cancel);
                d.show();
            }
            return;
        }
        if (fastTest) {
            showSpeedTestLayout();

            startLoadingAnimation();
        }
        // Set before any work is scheduled, so a later startSpeedTest or sortBySpeed call returns
        // at its testStarted check.
        testStarted = true;
        // Posted ten seconds out; its handler only removes pending 274 messages, so it does not
        // stop the test.
        handler.sendEmptyMessageDelayed(274, 10000);
        // CompletableFuture exists from API 24; runAsync without an executor uses the common
        // ForkJoinPool, and SpeedTestCompleteListener is called once the runnable ends, normally
        // or by exception. Older devices run ServerPingRunnable on WorkExecutor with no completion
        // callback attached here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            runFuture = CompletableFuture.runAsync(new SpeedTestRunnable(this));
            runFuture.whenComplete(new SpeedTestCompleteListener(this));
        } else {
            ServerPingRunnable taskx = new ServerPingRunnable(SelectServerActivity.this);
            WorkExecutor.getInstance(SelectServerActivity.this).executor.execute(taskx);
        }
    }

    public final void showSpeedTestLayout() {
        // Returns if the view is missing or already shown.
        if (speedTestLayout == null || speedTestShown) return;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        // A fade still running from hideSpeedTestLayout would hide the layout again.
        speedTestLayout.animate().cancel();
        // Alpha is reset because hideSpeedTestLayout fades it to 0 and leaves it there.
        speedTestLayout.setAlpha(1);
        speedTestLayout.setVisibility(View.VISIBLE);
        speedTestLayout.startAnimation(animation);
        speedTestShown = true;
    }

    public final void startLoadingAnimation() {
        // Spins around the icon's own centre, one full turn every 1.5 s at constant speed,
        // repeating forever after a 10 ms offset; fillAfter keeps the last frame once it stops.
        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        rotateAnim.setDuration(1500);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(true);
        rotateAnim.setStartOffset(10);
        loadingIcon.setAnimation(rotateAnim);
    }

    /**
     * 点击事件回调
     *
     * @param away  当前页面
     * @param index 服务器下标
     */
    public static void selectServer(final SelectServerActivity away, final int index, int awayType) {
        // Empty list: hide the overlay and stay on the screen. Otherwise index must be in range,
        // or get throws IndexOutOfBoundsException.
        if (away.serverList == null || away.serverList.isEmpty()) {
            away.loadingLayout.setVisibility(View.GONE);
        } else {
            ServerInfo serverInfo = away.serverList.get(index);
            if (serverInfo != null) {
                try {
                    // Fields go to the connection_data MMKV store, and both link keys are
                    // overwritten, so links saved for an earlier choice are not kept. Any
                    // exception in this block, such as a NullPointerException from a null name
                    // object, marks the save as failed.
                    MMKV kv = MMKV.mmkvWithID("connection_data");
                    kv.encode("id", away.serverList.get(index).getCyv_id());
                    kv.encode("link_wg", "");
                    kv.encode("link_op", "");
                    // City comes from getServerName and so follows the app locale; country is
                    // always the English name.
                    kv.encode("city", away.getServerName(away.serverList, index));
                    kv.encode("country", away.serverList.get(index).getCyv_nodeNames().getEn());
                    kv.encode("image", away.serverList.get(index).getCyv_enSimpleName());
                    kv.encode("ip", away.serverList.get(index).getCyv_nodeIp());
                    serverSaved = true;
                } catch (Exception e) {
                    serverSaved = false;
                }
            }

            // On success the list is redrawn, result 274 is returned to the caller,
            // AppsInfoRequest is posted and the screen closes; on failure a toast shows and the
            // user stays here.
            if (serverSaved) {
                away.adapter.setServers(away.serverList);
                away.adapter.notifyDataSetChanged();
                away.setResult(274);
                EventBus.getDefault().post(new AppsInfoRequest());
                away.finish();
            } else {
                Toast.makeText(CyberApp.getAppContext(), away.getString(R.string.server_select_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a GET query with two parameters, the second being DeviceUtils.getDeviceId, and queues
     * a PointsListRequest whose response and error go to the two listeners.
     */
    public static void requestServerList(final SelectServerActivity selectServerActivity, boolean fastTest) {
        String url = new StringBuilder()
                .append("https://api.vpnserver.example")
                .append("/software/dotcloud/app/version1.0/points/getlist")
                .append("?")
                .append("handsetId").append("=")
                .append("YOUR_HANDSET_ID").append("&")
                .append("implementor").append("=")
                .append(DeviceUtils.getDeviceId(selectServerActivity))
                .toString();
        PointsListRequest getPeersInfoRequest = new PointsListRequest(selectServerActivity,
                Request.Method.GET,
                url,
                new PeersInfoResponseListener(selectServerActivity),
                new ServerListErrorListener(selectServerActivity));
        RequestQueueSingleton.getInstance(selectServerActivity).addToRequestQueue(getPeersInfoRequest);
        // A Volley finished listener on the queue is told about every request that finishes on
        // that shared queue, not only this one; it is given this request and fastTest.
        RequestQueueSingleton.getInstance(selectServerActivity).getRequestQueue().addRequestFinishedListener(new ServerRequestListener(selectServerActivity, getPeersInfoRequest, fastTest));
    }

    public final void hideSpeedTestLayout() {
        if (speedTestLayout != null) {
            // Cleared at once rather than when the fade ends, so showSpeedTestLayout can run
            // during the fade; it then cancels the fade and restores alpha.
            speedTestShown = false;
            // 700 ms fade to transparent; the view becomes GONE only in onAnimationEnd, after
            // which it takes no space and no touches.
            speedTestLayout.animate()
                    .alpha(0f)
                    .setDuration(700)
                    .setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            speedTestLayout.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }

    public final void showBackAd() {
        // Shown only when AdsPolicy enables the back-ad position.
        if (AdsPolicy.isEnabled(AdsCacheData.Position.BACKAD)) {
            InterstitialAdManager.Companion.obtain().showAd(AdsCacheData.Position.BACKAD, SelectServerActivity.this, null, false);
        }
    }

    @Override
    public void onBackPressed() {
        // No back ad while the connection is CONNECTING; super still closes the screen in every
        // state.
        if (CyberApp.connectionState != ConnectionConstants.ConnectionState.CONNECTING) {
            showBackAd();
        }
        super.onBackPressed();
    }

    /**
     * Receives FinishEvent on the main thread and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(FinishEvent eventMessage) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so an intent set in onNewIntent takes effect here.
        runSpeedTest = getIntent().getBooleanExtra("run_speed_test", false);
    }

    /**
     * Returns the node name in the app locale's language, falling back to the English name when
     * that one is null; English and unlisted languages use the English name only. Yields an empty
     * string for an empty list, a null entry or no usable name. Example: a French locale with
     * getFr null and getEn set returns the English name. getCyv_nodeNames must not return null,
     * and index must be in range.
     */
    public final String getServerName(List<ServerInfo> serverList, final int index) {
        String userLanguage = SupportedLocales.getLocale(SelectServerActivity.this).getLanguage();
        String serverName = "";
        if (!serverList.isEmpty() && serverList.get(index) != null) {
            if (Locale.ENGLISH.getLanguage().equals(userLanguage)) {
                if (serverList.get(index).getCyv_nodeNames().getEn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getEn();
                }
            } else if (Locale.CHINESE.getLanguage().equals(userLanguage)) {
                if (serverList.get(index).getCyv_nodeNames().getCn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getCn();
                } else if (serverList.get(index).getCyv_nodeNames().getEn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getEn();
                }
            } else if (Locale.FRENCH.getLanguage().equals(userLanguage)) {
                if (serverList.get(index).getCyv_nodeNames().getFr() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getFr();
                } else if (serverList.get(index).getCyv_nodeNames().getEn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getEn();
                }
            } else if (SupportedLocales.SPANISH.getLanguage().equals(userLanguage)) {
                if (serverList.get(index).getCyv_nodeNames().getEs() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getEs();
                } else if (serverList.get(index).getCyv_nodeNames().getEn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getEn();
                }
            } else if (SupportedLocales.PORTUGUESE.getLanguage().equals(userLanguage)) {
                if (serverList.get(index).getCyv_nodeNames().getPt() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getPt();
                } else if (serverList.get(index).getCyv_nodeNames().getEn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getEn();
                }
            } else if (SupportedLocales.ARABIC.getLanguage().equals(userLanguage)) {
                if (serverList.get(index).getCyv_nodeNames().getSa() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getSa();
                } else if (serverList.get(index).getCyv_nodeNames().getEn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getEn();
                }
            } else if (SupportedLocales.PERSIAN.getLanguage().equals(userLanguage)) {
                if (serverList.get(index).getCyv_nodeNames().getIr() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getIr();
                } else if (serverList.get(index).getCyv_nodeNames().getEn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getEn();
                }
            } else if (SupportedLocales.INDONESIAN.getLanguage().equals(userLanguage)) {
                if (serverList.get(index).getCyv_nodeNames().getId() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getId();
                } else if (serverList.get(index).getCyv_nodeNames().getEn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getEn();
                }
            } else if (SupportedLocales.HINDI.getLanguage().equals(userLanguage)) {
                if (serverList.get(index).getCyv_nodeNames().getIn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getIn();
                } else if (serverList.get(index).getCyv_nodeNames().getEn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getEn();
                }
            } else {
                if (serverList.get(index).getCyv_nodeNames().getEn() != null) {
                    serverName = serverList.get(index).getCyv_nodeNames().getEn();
                }
            }
        }
        return serverName;
    }
}
