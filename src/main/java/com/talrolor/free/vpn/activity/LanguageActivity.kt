/*
 * Shows a language picker with four rows (English, Spanish, Portuguese and traditional Chinese),
 * each marked by a selected or unselected radio image. onCreate reads a numeric language code from
 * AppConstants and marks the matching row. Codes without their own branch fall back to comparing
 * the current locale's language with the SupportedLocales constants. Tapping a row redraws the
 * radio images, passes that row's code to LocaleUpdater.updateLocale and then calls
 * SupportedLocales.restartApp. The activity registers with the default EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.talrolor.free.vpn.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.talrolor.free.proxy.R

import events.FinishEvent
import app.util.AppConstants
import app.util.LocaleUpdater
import app.util.SupportedLocales
import app.listeners.FinishClickListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own View.OnClickListener, so all four rows share one onClick that tells them
 * apart by view id.
 */
class LanguageActivity : BaseActivity(), View.OnClickListener {

    /**
     * The radio images are nullable because they are only assigned in onCreate; every later call
     * uses ?., so a view that findViewById could not find is skipped instead of throwing.
     */
    var ivEnglishDone: ImageView? = null
    var ivSpanishDone: ImageView? = null
    var ivPortugueseDone: ImageView? = null
    var ivCnTdDone: ImageView? = null
    /**
     * Row containers that receive the clicks; each one wraps the matching radio image above.
     */
    var clEnglish: ConstraintLayout? = null
    var clSpanish: ConstraintLayout? = null
    var clPortuguese: ConstraintLayout? = null
    var clCnTd: ConstraintLayout? = null
    /**
     * The back row gets its own FinishClickListener, so clicks on it never reach onClick.
     */
    var llBack: LinearLayout? = null
    /**
     * Read once in onCreate and never changed afterwards; a click restarts the app instead of
     * updating this field.
     */
    var mCurrentLanguage = 0
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so the subscriber below can
        // receive events only while the activity exists.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_language)
        // The stored code must be read before the when below, which uses it to choose the initial
        // radio state.
        mCurrentLanguage = AppConstants.getLanguage()
        val clLanguageLayout = findViewById<ConstraintLayout>(R.id.cl_language)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivEnglishDone = findViewById(R.id.iv_english_done)
        ivSpanishDone = findViewById(R.id.iv_spanish_done)
        ivPortugueseDone = findViewById(R.id.iv_portuguese_done)
        ivCnTdDone = findViewById(R.id.iv_cn_td_done)
        clEnglish = findViewById(R.id.cl_english)
        clSpanish = findViewById(R.id.cl_spanish)
        clPortuguese = findViewById(R.id.cl_portuguese)
        clCnTd = findViewById(R.id.cl_cn_td)
        val title = findViewById<TextView>(R.id.tv_title)
        val tvEnglish = findViewById<TextView>(R.id.tv_english)
        val tvSpanish = findViewById<TextView>(R.id.tv_spanish)
        val tvPortuguese = findViewById<TextView>(R.id.tv_portuguese)
        val tvCnTd = findViewById<TextView>(R.id.tv_cn_td)
        llBack = findViewById(R.id.ll_language_back)
        val llLine = findViewById<LinearLayout>(R.id.ll_line)
        // Codes map to rows as 2 = traditional Chinese, 3 = English, 4 = Spanish and 11 =
        // Portuguese, the same numbers onClick passes to updateLocale. For example, if getLanguage
        // returns 4, only the Spanish image is set to selected.
        when (mCurrentLanguage) {
            2 -> {
                ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivCnTdDone?.setImageResource(R.drawable.ic_radio_selected)
            }

            3 -> {
                ivEnglishDone?.setImageResource(R.drawable.ic_radio_selected)
                ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
            }

            4 -> {
                ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivSpanishDone?.setImageResource(R.drawable.ic_radio_selected)
                ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
            }

            // Code 11 marks the Portuguese row, matching the value the Portuguese click stores.
            11 -> {
                ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivPortugueseDone?.setImageResource(R.drawable.ic_radio_selected)
                ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
            }

            // Languages without a row on this screen leave every option unselected
            8, 12, 13, 14, 15 -> {
                // Each listed code shows all four images unselected, with no locale lookup.
                ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
            }

            else -> {
                // Pick the row from the current locale, falling back to English
                val locale = SupportedLocales.getLocale(this)
                // The chain compares only the language fields, and the first match wins. A code of
                // 0, or any other code not listed above, ends up here.
                if (SupportedLocales.ENGLISH.language == locale.language) {
                    ivEnglishDone?.setImageResource(R.drawable.ic_radio_selected)
                    ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                } else if (SupportedLocales.SPANISH.language == locale.language) {
                    ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivSpanishDone?.setImageResource(R.drawable.ic_radio_selected)
                    ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                } else if (SupportedLocales.PORTUGUESE.language == locale.language) {
                    ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivPortugueseDone?.setImageResource(R.drawable.ic_radio_selected)
                    ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                } else if (SupportedLocales.UNLISTED_LOCALE_1.language == locale.language) {
                    ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                } else if (SupportedLocales.UNLISTED_LOCALE_2.language == locale.language) {
                    ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                } else if (SupportedLocales.CHINESE_TRADITIONAL.language == locale.language) {
                    ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivCnTdDone?.setImageResource(R.drawable.ic_radio_selected)
                } else if (SupportedLocales.UNLISTED_LOCALE_3.language == locale.language) {
                    ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                } else if (SupportedLocales.UNLISTED_LOCALE_4.language == locale.language) {
                    ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                } else if (SupportedLocales.UNLISTED_LOCALE_5.language == locale.language) {
                    ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                } else {
                    ivEnglishDone?.setImageResource(R.drawable.ic_radio_selected)
                    ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                    ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                }
            }
        }
        // All four rows share this activity as their listener; onClick routes each one by its view
        // id.
        clEnglish?.setOnClickListener(this)
        clSpanish?.setOnClickListener(this)
        clPortuguese?.setOnClickListener(this)
        clCnTd?.setOnClickListener(this)
        llBack?.setOnClickListener(FinishClickListener(this))
    }

    public override fun onDestroy() {
        // Unregistering happens before super.onDestroy, so no event is delivered while the
        // activity is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(finishEvent: FinishEvent) {
    }

    /**
     * Every branch follows the same order: redraw the radio images, store the code, then restart.
     * The redrawn images are visible only until the restart takes effect.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cl_english -> {
                // Unlike onCreate, this path shows English as selected no matter what code was
                // stored before.
                ivEnglishDone?.setImageResource(R.drawable.ic_radio_selected)
                ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                // Code 3 is the same value onCreate's English branch checks for.
                LocaleUpdater.updateLocale(this, 3)
                SupportedLocales.restartApp(this)
            }

            R.id.cl_spanish -> {
                ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivSpanishDone?.setImageResource(R.drawable.ic_radio_selected)
                ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                // Code 4 is the same value onCreate's Spanish branch checks for.
                LocaleUpdater.updateLocale(this, 4)
                SupportedLocales.restartApp(this)
            }

            R.id.cl_portuguese -> {
                ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivPortugueseDone?.setImageResource(R.drawable.ic_radio_selected)
                ivCnTdDone?.setImageResource(R.drawable.ic_radio_unselect)
                // Code 11 is the same value onCreate's Portuguese branch checks for.
                LocaleUpdater.updateLocale(this, 11)
                SupportedLocales.restartApp(this)
            }

            R.id.cl_cn_td -> {
                ivEnglishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivSpanishDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivPortugueseDone?.setImageResource(R.drawable.ic_radio_unselect)
                ivCnTdDone?.setImageResource(R.drawable.ic_radio_selected)
                // Code 2 is the same value onCreate's traditional Chinese branch checks for.
                LocaleUpdater.updateLocale(this, 2)
                SupportedLocales.restartApp(this)
            }

            else -> {}
        }
    }

    companion object {
        /**
         * Zero, the same value mCurrentLanguage holds before onCreate reads the stored code; in
         * the when above, 0 has no branch of its own and falls through to the locale lookup.
         */
        const val DEFAULT_INDEX = 0
    }
}
