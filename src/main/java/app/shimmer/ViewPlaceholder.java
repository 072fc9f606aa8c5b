/*
 * Records a view's layout params and id at creation, and tracks its parent, its index and
 * whichever view, original or placeholder, currently fills that slot.
 */
package app.shimmer;

import android.view.View;
import android.view.ViewGroup;

public class ViewPlaceholder {
    public final View view;
    public final ViewGroup.LayoutParams layoutParams;
    public final int viewId;
    public ViewGroup parent;
    public View current;
    public View placeholder;
    public int index = 0;

    public ViewPlaceholder(View view) {
        this.view = view;
        this.layoutParams = view.getLayoutParams();
        current = view;
        viewId = view.getId();
    }
}
