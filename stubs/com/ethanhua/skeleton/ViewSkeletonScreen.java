// Stand-in for Skeleton (com.ethanhua:skeleton), not served by the reachable registries: shows a placeholder layout in the bound view's place until hide() puts the view back.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen {
    private final View view;
    private final View skeleton;

    private ViewSkeletonScreen(Builder builder) {
        view = builder.view;
        skeleton = LayoutInflater.from(view.getContext()).inflate(builder.layoutRes, null);
    }

    public void show() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null || skeleton.getParent() != null) return;
        parent.addView(skeleton, parent.indexOfChild(view), view.getLayoutParams());
        view.setVisibility(View.GONE);
    }

    public void hide() {
        if (skeleton.getParent() != null) ((ViewGroup) skeleton.getParent()).removeView(skeleton);
        view.setVisibility(View.VISIBLE);
    }

    public static class Builder {
        private final View view;
        private int layoutRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * Duration, shimmer and angle are ignored here, so no shimmer animation runs, unlike the
         * library, which animates the placeholder with them.
         */
        public Builder duration(int millis) {
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
