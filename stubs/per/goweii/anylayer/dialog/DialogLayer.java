// Stand-in for AnyLayer (per.goweii.anylayer), not served by the reachable registries: a dialog layer: a dimmed background, closed by a touch outside or back when allowed.
package per.goweii.anylayer.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import per.goweii.anylayer.Layer;

public class DialogLayer extends Layer {
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;

    public DialogLayer(Context context) {
        // This stub casts the context straight to Activity, so a wrapped context fails here,
        // unlike AnyLayer, which unwraps a ContextWrapper to reach its Activity.
        super((Activity) context);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss(true);
        });
        // The shown layer takes the back key: it closes the layer when allowed, and goes no further.
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (cancelableOnClickKeyBack && event.getAction() == KeyEvent.ACTION_UP) dismiss(true);
            return true;
        });
    }

    @Override
    public void show() {
        super.show();
        container.requestFocus();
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
        cancelableOnClickKeyBack = cancelable;
        return this;
    }
}
