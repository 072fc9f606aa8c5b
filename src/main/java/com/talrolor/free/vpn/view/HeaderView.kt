/*
 * Drives a connection header view. applyState records one of four connection states and sets the
 * status icon, button label, time visibility and four Lottie animations to match. setHeaderValues
 * and onStatusClicked both read that recorded state: readouts show "N/A" unless the state is
 * connected, and a click reports a requested change to the registered StatListener. Child views
 * are found in onFinishInflate; before that every view field is null, and the safe calls turn
 * updates into no-ops.
 */
package com.talrolor.free.vpn.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.utils.ConnectionConstants.ConnectionState

class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * This is the last state passed to applyState. It starts as DISCONNECTED, so a click before
     * any applyState call asks for CONNECTING.
     */
    private var connectionState: ConnectionState = ConnectionState.DISCONNECTED
    /**
     * This becomes true once setTimeText has frozen the time text size. It stays false while
     * timeText is null, so the freeze is retried on the next call.
     */
    private var textSizeFixed: Boolean = false

    private var statusLayout: ConstraintLayout? = null
    private var statusIcon: ImageView? = null
    private var timeText: TextView? = null
    private var value1Text: TextView? = null
    private var unitText1: TextView? = null
    private var value2Text: TextView? = null
    private var unitText2: TextView? = null
    private var connectButton: TextView? = null

    private var firstAnimation: LottieAnimationView? = null
    private var secondAnimation: LottieAnimationView? = null
    private var thirdAnimation: LottieAnimationView? = null
    private var fourthAnimation: LottieAnimationView? = null

    private var statListener: StatListener? = null

    var allowCancel: Boolean = false

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * The callback gets the recorded state and the state a click requests. The two are never equal
     * in onStatusClicked.
     */
    interface StatListener {
        fun onStateChanged(oldState: ConnectionState, newState: ConnectionState)
    }

    /**
     * Animations one and four play only when disconnected, two plays while connecting or
     * disconnecting, and three plays when connected. The others are cancelled as well as hidden,
     * so they stop running.
     */
    fun applyState(state: ConnectionState) {
        // This must be set before the branches run, because setHeaderValues checks it; with a
        // non-connected state recorded, the empty arguments below become "N/A".
        connectionState = state

        when (state) {
            ConnectionState.DISCONNECTING -> {
                statusIcon?.setImageResource(R.drawable.ic_state_2)
                timeText?.visibility = INVISIBLE
                connectButton?.text = resources.getString(R.string.home_state_btn_msg_4)

                setHeaderValues("", "", "", "")

                firstAnimation?.visibility = INVISIBLE
                firstAnimation?.cancelAnimation()
                secondAnimation?.visibility = VISIBLE
                secondAnimation?.playAnimation()
                thirdAnimation?.visibility = INVISIBLE
                thirdAnimation?.cancelAnimation()
                // GONE rather than INVISIBLE takes the fourth animation out of layout, so it uses
                // no space outside the disconnected state.
                fourthAnimation?.visibility = GONE
                fourthAnimation?.cancelAnimation()
            }
            ConnectionState.CONNECTING -> {
                statusIcon?.setImageResource(R.drawable.ic_state_2)
                timeText?.visibility = INVISIBLE
                connectButton?.text = resources.getString(R.string.home_state_btn_msg_2)

                setHeaderValues("", "", "", "")

                firstAnimation?.visibility = INVISIBLE
                firstAnimation?.cancelAnimation()
                secondAnimation?.visibility = VISIBLE
                secondAnimation?.playAnimation()
                thirdAnimation?.visibility = INVISIBLE
                thirdAnimation?.cancelAnimation()
                fourthAnimation?.visibility = GONE
                fourthAnimation?.cancelAnimation()
            }
            // setHeaderValues is not called here, so the readouts keep "N/A" until a caller passes
            // values after connecting.
            ConnectionState.CONNECTED -> {
                statusIcon?.setImageResource(R.drawable.ic_state_3)
                timeText?.visibility = VISIBLE
                connectButton?.text = resources.getString(R.string.home_state_btn_msg_3)

                firstAnimation?.visibility = INVISIBLE
                firstAnimation?.cancelAnimation()
                secondAnimation?.visibility = INVISIBLE
                secondAnimation?.cancelAnimation()
                thirdAnimation?.visibility = VISIBLE
                thirdAnimation?.playAnimation()
                fourthAnimation?.visibility = GONE
                fourthAnimation?.cancelAnimation()
            }
            ConnectionState.DISCONNECTED -> {
                statusIcon?.setImageResource(R.drawable.ic_state_1)
                timeText?.visibility = INVISIBLE
                connectButton?.text = resources.getString(R.string.home_state_btn_msg_1)

                setHeaderValues("", "", "", "")

                firstAnimation?.visibility = VISIBLE
                firstAnimation?.playAnimation()
                secondAnimation?.visibility = INVISIBLE
                secondAnimation?.cancelAnimation()
                thirdAnimation?.visibility = INVISIBLE
                thirdAnimation?.cancelAnimation()
                fourthAnimation?.visibility = VISIBLE
                fourthAnimation?.playAnimation()
            }
        }
    }

    fun setTimeText(timeNum: String) {
        timeText?.text = timeNum

        // Turn off auto-sizing once, keeping the current text size.
        if (!textSizeFixed) {
            // textSize is in pixels, so reapplying it with COMPLEX_UNIT_PX keeps the current size
            // while stopping auto-sizing from resizing the text as later time strings change
            // length.
            val textSize = timeText?.textSize
            if (textSize != null) {
                timeText?.let {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(it, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                }
                timeText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                textSizeFixed = true
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        statusLayout = findViewById(R.id.cl_status)
        statusIcon = findViewById(R.id.iv_status)
        timeText = findViewById(R.id.atv_time)
        value1Text = findViewById(R.id.tv_header_1)
        unitText1 = findViewById(R.id.tv_header_unit_1)
        value2Text = findViewById(R.id.tv_header_2)
        unitText2 = findViewById(R.id.tv_header_unit_2)
        connectButton = findViewById(R.id.tv_connect)

        // The status area and the button lead to the same handler, so a click on either one
        // produces one listener call.
        statusLayout?.setOnClickListener { onStatusClicked() }
        connectButton?.setOnClickListener { onStatusClicked() }

        firstAnimation = findViewById(R.id.lv_anim1)
        secondAnimation = findViewById(R.id.lv_anim2)
        thirdAnimation = findViewById(R.id.lv_anim3)
        fourthAnimation = findViewById(R.id.lv_anim4)
    }

    fun setStatClickListener(input: StatListener) {
        statListener = input
    }

    /**
     * Values appear only when the recorded state is CONNECTED; an empty value shows "N/A" and
     * clears its unit. Example: when connected, ("12.5", "MB", "", "KB") gives "12.5 MB" in the
     * first readout and "N/A" with no unit in the second.
     */
    fun setHeaderValues(value1: String, unit1: String, value2: String, unit2: String) {
        try {
            if (connectionState != ConnectionState.CONNECTED) {
                value1Text?.text = "N/A"
                unitText1?.text = ""
                value2Text?.text = "N/A"
                unitText2?.text = ""

                return
            }

            if (value1.isEmpty()) {
                value1Text?.text = "N/A"
                unitText1?.text = ""
            } else {
                value1Text?.text = value1
                unitText1?.text = unit1
            }

            if (value2.isEmpty()) {
                value2Text?.text = "N/A"
                unitText2?.text = ""
            } else {
                value2Text?.text = value2
                unitText2?.text = unit2
            }
        } catch (e: Exception) {
            return
        }
    }

    /**
     * The recorded state is turned into a request: CONNECTED or CONNECTING ask for DISCONNECTED,
     * DISCONNECTED asks for CONNECTING, and DISCONNECTING sends nothing. connectionState is not
     * changed here; the display changes only when applyState is called.
     */
    fun onStatusClicked() {
        val oldState = connectionState
        val newState = ConnectionState.DISCONNECTED

        if (statListener != null) {
            when (oldState) {
                ConnectionState.CONNECTED -> statListener?.onStateChanged(oldState, newState)
                ConnectionState.CONNECTING -> statListener?.onStateChanged(oldState, newState)
                ConnectionState.DISCONNECTED -> statListener?.onStateChanged(oldState, ConnectionState.CONNECTING)
                else -> {}
            }
        }
    }
}
