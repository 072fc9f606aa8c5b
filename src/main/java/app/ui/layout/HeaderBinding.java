/*
 * Holds a reference to the wall label of a header layout, taken from the views passed in when it
 * is built.
 */
package app.ui.layout;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.talrolor.free.vpn.view.HeaderView;

public final class HeaderBinding {
    public final TextView wallText;

    /**
     * Of all the views passed in, only the final wallText argument is kept, as the public field
     * callers read.
     */
    public HeaderBinding(HeaderView header, TextView labelText, ConstraintLayout connectContainer, ImageView arrowIcon,
            ImageView starOne, ImageView starTwo, LottieAnimationView arrowLottie, LottieAnimationView connectLottie,
            LottieAnimationView loadingLottie, LottieAnimationView successLottie, TextView blockedValue,
            TextView blockedWall, TextView dataValue, TextView threatsValue, TextView speedText, TextView timerText,
            TextView locationText, TextView wallText) {
        this.wallText = wallText;
    }
}
