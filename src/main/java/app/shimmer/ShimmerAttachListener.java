/*
 * Attach-state listener that calls i11ltlt on its ShimmerLayout when the watched view is attached
 * to a window and II1ii1l when it is detached.
 */
package app.shimmer;

import android.view.View;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ShimmerAttachListener implements View.OnAttachStateChangeListener {

    public final ShimmerLayout layout;

    public ShimmerAttachListener(ShimmerReplacer replacer, ShimmerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        layout.i11ltlt();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        layout.II1ii1l();
    }
}
