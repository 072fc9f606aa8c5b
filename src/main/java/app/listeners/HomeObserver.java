/*
 * Bridges LiveData updates to the home screen's HeaderView and keeps the header's timer text and
 * connection state in step with the app. The countdown path ignores the emitted value and reads
 * the shared AdsCacheData.StringCountDown text instead. The connection path takes the emitted
 * state and forwards it to the header. For the first state it can also post a DisconnectedEvent on
 * the default EventBus and clear the activity's connectionRestored flag.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.talrolor.free.vpn.activity.HomeActivity;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.talrolor.free.vpn.utils.ConnectionConstants;
import com.talrolor.free.vpn.view.HeaderView;

import java.util.Locale;

import androidx.lifecycle.Observer;

import events.DisconnectedEvent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * One observer class serves two LiveData sources. Type 0 refreshes the header countdown text, and
 * any other type maps a ConnectionConstants.ConnectionState onto the header view.
 */
public final class HomeObserver implements Observer {
    public final HomeActivity activity;
    public final int type;

    @Override
    public final void onChanged(Object object) {
        switch (this.type) {
            case 0:
                HomeActivity countDownActivity = this.activity;
                CountDownTimer countDownTimer0 = HomeActivity.timeOutTimer;
                // The LiveData value is not used here; an empty StringCountDown (compared
                // case-insensitively) leaves the header unchanged.
                if (!StringsKt.equals("", AdsCacheData.StringCountDown, true)) {
                    // With "%s", a null StringCountDown becomes the text "null", which the next
                    // check rejects, so a null never reaches the header as text.
                    String format = String.format(Locale.US, "%s", AdsCacheData.StringCountDown);
                    if (!TextUtils.isEmpty(format) && !StringsKt.equals("null", format, true)) {
                        HeaderView countDownHeader = countDownActivity.headerView;
                        if (countDownHeader != null) {
                            Intrinsics.checkNotNullExpressionValue(format, "format");
                            countDownHeader.setTimeText(format);
                        }
                    }
                }
                break;
            default:
                HomeActivity homeActivity = this.activity;
                // The cast assumes this observer is attached only to LiveData carrying
                // ConnectionState; a null value ends the update with no change.
                ConnectionConstants.ConnectionState state = (ConnectionConstants.ConnectionState) object;
                CountDownTimer countDownTimer = HomeActivity.timeOutTimer;
                if (state == null) break;
                // This branches on ordinal position, so reordering the ConnectionConstants.ConnectionState constants
                // changes which header state each value shows.
                int ordinal = state.ordinal();
                // For the first state the timer text is reset to zeros before the header state is
                // handled.
                if (ordinal == 0) {
                    HeaderView headerView = homeActivity.headerView;
                    if (headerView != null) {
                        headerView.setTimeText("00:00:00");
                    }
                    // When connectionRestored is false the header just shows DISCONNECTED. When it
                    // is true, a DisconnectedEvent is posted and the flag is cleared instead, so a
                    // later disconnect goes back to updating the header.
                    if (!homeActivity.connectionRestored) {
                        HeaderView headerView2 = homeActivity.headerView;
                        if (headerView2 == null) break;
                        headerView2.applyState(ConnectionConstants.ConnectionState.DISCONNECTED);
                        break;
                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DisconnectedEvent());
                        homeActivity.connectionRestored = false;
                        break;
                    }
                } else if (ordinal == 1) {
                    HeaderView headerView3 = homeActivity.headerView;
                    if (headerView3 == null) break;
                    headerView3.applyState(ConnectionConstants.ConnectionState.CONNECTING);
                    break;
                } else if (ordinal == 2) {
                    HeaderView headerView4 = homeActivity.headerView;
                    if (headerView4 == null) break;
                    headerView4.applyState(ConnectionConstants.ConnectionState.CONNECTED);
                    break;
                } else if (ordinal == 3) {
                    HeaderView headerView5 = homeActivity.headerView;
                    if (headerView5 == null) break;
                    headerView5.applyState(ConnectionConstants.ConnectionState.DISCONNECTING);
                    break;
                } else {
                    break;
                }
        }
    }

    public HomeObserver(HomeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
