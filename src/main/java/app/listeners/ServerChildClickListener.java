/*
 * Passes a child tap in the expandable server list, with its group and child positions, to the
 * activity's server selection.
 */
package app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.talrolor.free.vpn.activity.SelectServerActivity;

public class ServerChildClickListener implements ExpandableListView.OnChildClickListener {
    public final SelectServerActivity activity;

    public ServerChildClickListener(SelectServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        SelectServerActivity.selectServer(this.activity, groupPosition, childPosition);
        // Returning true marks the click as handled, so the list performs no default child-click
        // action.
        return true;
    }
}
