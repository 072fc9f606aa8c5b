/*
 * Copies settings from its Builder and wraps the builder's view in a ViewPlaceholder. restore
 * swaps the original view back into its parent, in place of whatever currently fills that slot.
 */
package app.shimmer;

import android.view.View;
import android.view.ViewGroup;

import app.compat.ColorResolver;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ShimmerReplacer {

    public final View view;

    public final int layoutRes;

    public final boolean autoStart;

    public final int durationMillis;

    public final int angle;

    public final int shimmerColor;

    public final ViewPlaceholder placeholder;

    public ShimmerReplacer(Builder builder, ShimmerAttachListener shimmerAttach) {
        this.view = builder.view;
        this.layoutRes = builder.layoutRes;
        this.autoStart = builder.autoStart;
        this.durationMillis = builder.durationMillis;
        this.angle = builder.angle;
        this.shimmerColor = builder.shimmerColor;
        this.placeholder = new ViewPlaceholder(builder.view);
    }

    public void restore(){
        // II1ii1l is called on the placeholder first if it is a ShimmerLayout; without a recorded
        // parent, nothing is swapped.
        if (placeholder.placeholder instanceof ShimmerLayout) {
            ((ShimmerLayout) placeholder.placeholder).II1ii1l();
        }
        ViewPlaceholder holder = placeholder;
        ViewGroup parent = holder.parent;
        // Put the original view back where the placeholder was
        if (parent != null) {
            parent.removeView(holder.current);
            // The saved index and layout params return the view to its original position with its
            // original sizing.
            holder.parent.addView(holder.view, holder.index, holder.layoutParams);
            holder.current = holder.view;
            // Clearing the placeholder means a later restore skips the II1ii1l call.
            holder.placeholder = null;
        }
    }

    public static class Builder {
        public final View view;

        public int layoutRes;

        /**
         * Defaults are autoStart true, 1000 ms and angle 20; the color comes from the
         * shimmer_color resource in the constructor below.
         */
        public boolean autoStart = true;

        public int durationMillis = 1000;

        public int angle = 20;

        public int shimmerColor;

        public Builder(View view) {
            this.view = view;
            this.shimmerColor = ColorResolver.getColor(view.getContext(), com.ethanhua.skeleton.R.color.shimmer_color);
        }
    }
}
