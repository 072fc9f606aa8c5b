/*
 * Selects a server when its group row is tapped in the server ExpandableListView, passing group
 * position and child index 0 to SelectServerActivity.selectServer.
 */
package app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.talrolor.free.vpn.activity.SelectServerActivity;
import com.talrolor.free.vpn.data.ServerInfo;

import java.util.List;

public class ServerGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final SelectServerActivity activity;

    public ServerGroupClickListener(
            SelectServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        List<ServerInfo> serverList = activity.serverList;
        // Returning false leaves the click to the list's default handling when there is no list or
        // no entry; returning true marks it as consumed after selection.
        if (serverList == null
                || serverList.isEmpty()
                || activity.serverList.get(groupPosition) == null) return false;
        SelectServerActivity.selectServer(activity, groupPosition, 0);
        return true;
    }
}
