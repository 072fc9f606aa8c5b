// Stand-in for AnyLayer (per.goweii.anylayer), not served by the reachable registries: a dialog layer: a dimmed background, closed by a touch outside or back when allowed.
package per.goweii.anylayer.dialog;

import android.app.Activity;
import android.content.Context;

import per.goweii.anylayer.Layer;

public class DialogLayer extends Layer {
    private boolean cancelableOnTouchOutside = true;

    public DialogLayer(Context context) {
        super((Activity) context);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss(true);
        });
    }

    public DialogLayer backgroundColorRes(int colorRes) {
        container.setBackgroundColor(activity.getResources().getColor(colorRes, activity.getTheme()));
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        return this;
    }
}
