/*
 * Collects typed references to the views of an inflated layout, so callers can fill them without
 * repeated lookups. The constructor takes twenty-five views but keeps only twelve fields, the root
 * included. inflate looks up some of those arguments in the layout and passes null for the rest.
 */
package app.ui.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talrolor.free.proxy.R;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrolor.free.vpn.admob.TemplateView;

/**
 * Exposes eleven of the views passed in. The template view, background layouts, ad image, centre
 * and rating rows, advertiser text and texView are not kept.
 */
public final class ConnectSuccessBinding {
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
    public final TextView tvAdvertiser;

    /** Inflates the connection report screen (activity_connect_success), whose texts this binding holds. */
    public static ConnectSuccessBinding inflate(LayoutInflater inflater) {
        // With no parent, the root view gets no layout params from its XML, and the returned views
        // are not yet on screen.
        View root = inflater.inflate(R.layout.activity_connect_success, null, false);
        // Arguments follow the constructor's order: ad_template is passed as templateView, iv_flag
        // as adIcon, fl_media as mediaLayout, extra_text as textViewAd and ip_text as tvHeadline,
        // so headline text lands in the ip_text view. findViewById gives null for any id the
        // layout lacks.
        return new ConnectSuccessBinding(root.findViewById(R.id.cl_connect_success), root.findViewById(R.id.ad_template),
                root.findViewById(R.id.adview_group), null, null, null, null, null, null, null, null,
                root.findViewById(R.id.iv_flag), null, root.findViewById(R.id.fl_media), null, null,
                root.findViewById(R.id.extra_text), root.findViewById(R.id.advertiser_text),
                root.findViewById(R.id.body_text), root.findViewById(R.id.call_to_action_text),
                root.findViewById(R.id.ip_text), root.findViewById(R.id.price_text),
                root.findViewById(R.id.rating_text), root.findViewById(R.id.store_text), null);
    }

    /**
     * rootLayout is exposed as rootView and mediaLayout as mediaContainer, so mediaContainer is
     * the media frame, not the ad image.
     */
    public ConnectSuccessBinding(ConstraintLayout rootLayout, TemplateView templateView, FrameLayout adContainer,
            ConstraintLayout bgAdText, ConstraintLayout bgCallButton, ConstraintLayout headlineBackground,
            ConstraintLayout linearLayoutCompat, ConstraintLayout linearLayoutCompat2,
            ConstraintLayout linearLayoutCompat5, ConstraintLayout linearLayoutCompat6,
            ConstraintLayout linearLayoutCompat7, ImageView adIcon, ImageView adImage, FrameLayout mediaLayout,
            LinearLayout llcCentre, LinearLayout ratingLayout, TextView textViewAd, TextView tvAdvertiser,
            TextView tvBody, TextView tvCallToAction, TextView tvHeadline, TextView tvPrice, TextView tvRating,
            TextView tvStore, TextView texView) {
        // No argument is checked, so any field can be null if the lookup found nothing or the
        // caller passed null; check before use.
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
        this.tvAdvertiser = tvAdvertiser;
    }
}
