package app.speedtest

import android.app.Activity

import per.goweii.anylayer.Layer

/**
 * Finishes the given activity when the layer is dismissed; a null activity is ignored and onDismissing
 * does nothing.
 */
class ActivityFinishListener(val activity: Activity?) :
    Layer.OnDismissListener {
    override fun onDismissed(layer: Layer) {
        if (activity != null) activity.finish()
    }

    override fun onDismissing(layer: Layer) {
    }

}
