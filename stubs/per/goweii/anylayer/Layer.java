// Stand-in for AnyLayer (per.goweii.anylayer), not served by the reachable registries: a layer shown over an activity's content, with the click and dismiss listeners the app uses.
package per.goweii.anylayer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Layer {
    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }

    public interface OnDismissListener {
        void onDismissing(Layer layer);

        void onDismissed(Layer layer);
    }

    protected final Activity activity;
    protected final FrameLayout container;
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private final List<Object[]> clickListeners = new ArrayList<>();
    private int contentRes;

    public Layer(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
    }

    public Layer contentView(int layoutRes) {
        contentRes = layoutRes;
        return this;
    }

    public Layer addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    public Layer onClick(OnClickListener listener, int... viewIds) {
        clickListeners.add(new Object[]{listener, viewIds});
        return this;
    }


    public boolean isShown() {
        return container.getParent() != null;
    }

    public void show() {
        if (isShown()) return;
        container.removeAllViews();
        View content = LayoutInflater.from(activity).inflate(contentRes, container, false);
        container.addView(content);
        for (Object[] entry : clickListeners) {
            for (int id : (int[]) entry[1]) {
                View view = container.findViewById(id);
                if (view != null) view.setOnClickListener(v -> ((OnClickListener) entry[0]).onClick(this, v));
            }
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss(boolean withAnim) {
        // Show and dismiss are immediate and withAnim is ignored; the real layer runs in and out
        // animations and calls onDismissed after the exit animation ends.
        if (!isShown()) return;
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) listener.onDismissing(this);
        ((ViewGroup) container.getParent()).removeView(container);
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) listener.onDismissed(this);
    }
}
