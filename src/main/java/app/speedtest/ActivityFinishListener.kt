package app.speedtest

import android.app.Activity

import per.goweii.anylayer.tIltLII1I_2

/**
 * Finishes the given activity when tIltLII1I is called; a null activity is ignored and lltiLLI1
 * does nothing.
 */
class ActivityFinishListener(val activity: Activity?) :
    tIltLII1I_2.LIIl_2 {
    override fun tIltLII1I(layer: tIltLII1I_2) {
        if (activity != null) activity.finish()
    }

    override fun lltiLLI1(layer: tIltLII1I_2) {
    }

}
