package app.ui.layout;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrolor.free.vpn.admob.TemplateView;

/**
 * Exposes eleven of the views passed in. The template view, background layouts, ad image, centre
 * and rating rows, advertiser text and texView are not kept.
 */
public final class NativeAdBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adContainer;
    public final ImageView adIcon;
    public final FrameLayout mediaContainer;
    public final TextView textViewAd;
    public final TextView tvBody;
    public final TextView tvCallToAction;
    public final TextView tvHeadline;
    public final TextView tvPrice;
    public final TextView tvRating;
    public final TextView tvStore;

    /**
     * rootLayout is exposed as rootView and mediaLayout as mediaContainer, so mediaContainer is
     * the media frame, not the ad image.
     */
    public NativeAdBinding(ConstraintLayout rootLayout, TemplateView templateView, FrameLayout adContainer,
            ConstraintLayout bgAdText, ConstraintLayout bgCallButton, ConstraintLayout headlineBackground,
            ConstraintLayout linearLayoutCompat, ConstraintLayout linearLayoutCompat2,
            ConstraintLayout linearLayoutCompat5, ConstraintLayout linearLayoutCompat6,
            ConstraintLayout linearLayoutCompat7, ImageView adIcon, ImageView adImage, FrameLayout mediaLayout,
            LinearLayout llcCentre, LinearLayout ratingLayout, TextView textViewAd, TextView tvAdvertiser,
            TextView tvBody, TextView tvCallToAction, TextView tvHeadline, TextView tvPrice, TextView tvRating,
            TextView tvStore, TextView texView) {
        rootView = rootLayout;
        this.adContainer = adContainer;
        this.adIcon = adIcon;
        mediaContainer = mediaLayout;
        this.textViewAd = textViewAd;
        this.tvBody = tvBody;
        this.tvCallToAction = tvCallToAction;
        this.tvHeadline = tvHeadline;
        this.tvPrice = tvPrice;
        this.tvRating = tvRating;
        this.tvStore = tvStore;
    }
}
