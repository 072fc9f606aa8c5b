/*
 * Builds the settings screen by inflating a layout, checking that every needed view is present and
 * wrapping them in a DrawerBinding, then wires four on/off switches to flags kept in the
 * "vpn_settings" MMKV instance. Each flag is read once into a BooleanRef. That holder is given to
 * a SwitchToggleClickListener along with the MMKV handle and an index from 0 to 3, and the same
 * holder picks the switch's first drawable. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, with FinishEvent delivered on the main thread.
 */
package com.talrolor.free.vpn.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import com.talrolor.free.proxy.R
import com.tencent.mmkv.MMKV
import app.ui.layout.DrawerBinding
import events.FinishEvent
import kotlin.jvm.internal.Ref.BooleanRef
import app.listeners.FinishClickListener
import app.listeners.SwitchToggleClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds no state of its own beyond the back row and the binding; every switch flag lives in MMKV
 * and in local refs captured by listeners.
 */
class SettingsActivity : BaseActivity() {
    @JvmField
    var backButtonLayout: LinearLayout? = null
    /**
     * Assigned partway through onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: DrawerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so the bus holds this activity
        // only while it is alive.
        EventBus.getDefault().register(this)
        // Passing a null parent with attachToRoot false returns the layout's own top view, which
        // is later cast and used as the content view.
        val view: View = layoutInflater.inflate(R.layout.activity_setting, null, false)

        // every view of the layout is required; a missing one is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup is cast to a nullable type. Null goes to missingView, so the binding never
        // receives a null view, while a view of another type fails the cast with
        // ClassCastException.
        val clAllow = view.findViewById<View>(R.id.cl_allow) as ConstraintLayout?
            ?: missingView(R.id.cl_allow)
        val clAuto = view.findViewById<View>(R.id.cl_auto) as ConstraintLayout?
            ?: missingView(R.id.cl_auto)
        val clAutoConnect = view.findViewById<View>(R.id.cl_auto_connect) as ConstraintLayout?
            ?: missingView(R.id.cl_auto_connect)
        val clPush = view.findViewById<View>(R.id.cl_push) as ConstraintLayout?
            ?: missingView(R.id.cl_push)
        val ivAllowSwitch = view.findViewById<View>(R.id.iv_allow_switch) as ImageView?
            ?: missingView(R.id.iv_allow_switch)
        val ivAutoConnectSwitch = view.findViewById<View>(R.id.iv_auto_connect_switch) as ImageView?
            ?: missingView(R.id.iv_auto_connect_switch)
        val ivAutoRetrySwitch = view.findViewById<View>(R.id.iv_auto_retry_switch) as ImageView?
            ?: missingView(R.id.iv_auto_retry_switch)
        val ivPushSwitch = view.findViewById<View>(R.id.iv_push_switch) as ImageView?
            ?: missingView(R.id.iv_push_switch)
        val ivReviewBackward = view.findViewById<View>(R.id.iv_review_backward) as ImageView?
            ?: missingView(R.id.iv_review_backward)
        val titleBar = view.findViewById<View>(R.id.linearLayoutTitleBar) as FrameLayout?
            ?: missingView(R.id.linearLayoutTitleBar)
        val llLineBottom = view.findViewById<View>(R.id.ll_line_bottom) as LinearLayout?
            ?: missingView(R.id.ll_line_bottom)
        val llSettingsBack = view.findViewById<View>(R.id.ll_settings_back) as LinearLayout?
            ?: missingView(R.id.ll_settings_back)
        val tvAllow = view.findViewById<View>(R.id.tv_allow) as TextView?
            ?: missingView(R.id.tv_allow)
        val tvAuto = view.findViewById<View>(R.id.tv_auto) as TextView?
            ?: missingView(R.id.tv_auto)
        val tvAutoConnect = view.findViewById<View>(R.id.tv_auto_connect) as TextView?
            ?: missingView(R.id.tv_auto_connect)
        val tvEnglish = view.findViewById<View>(R.id.tv_english) as TextView?
            ?: missingView(R.id.tv_english)

        // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
        val root = view as ConstraintLayout
        // Arguments are positional, so their order decides which binding property each view lands
        // in.
        mBinding = DrawerBinding(
            root,
            clAllow, clAuto, clAutoConnect, clPush,
            ivAllowSwitch, ivAutoConnectSwitch, ivAutoRetrySwitch, ivPushSwitch, ivReviewBackward,
            titleBar, llLineBottom, llSettingsBack, tvAllow, tvAuto,
            tvAutoConnect, tvEnglish
        )
        setContentView(root)
        // Looked up only after setContentView, because the activity's findViewById searches the
        // content view; this finds the same row as llSettingsBack.
        backButtonLayout = findViewById(R.id.ll_settings_back)
        backButtonLayout?.setOnClickListener(FinishClickListener(this))

        //region declare variables
        val kv: MMKV = MMKV.mmkvWithID("vpn_settings")
        // BooleanRef gives each flag a mutable holder that the listener below shares with this
        // method. Missing keys default to false, so with an empty store all four switches start
        // off.
        val allowLan = BooleanRef()
        allowLan.element = kv.decodeBool("allow_lan", false)
        val allowPush = BooleanRef()
        allowPush.element = kv.decodeBool("allow_push", false)
        val allowAutoConnect = BooleanRef()
        allowAutoConnect.element = kv.decodeBool("allow_auto_connect", false)
        val allowAutoRetry = BooleanRef()
        allowAutoRetry.element = kv.decodeBool("allow_auto_retry", false)

        //region set listeners
        mBinding.primaryIcon.setOnClickListener(
            SwitchToggleClickListener(
                allowLan,
                this,
                kv,
                0
            )
        )
        (mBinding.fifthItem as ImageView).setOnClickListener(
            SwitchToggleClickListener(
                allowAutoRetry,
                this,
                kv,
                1
            )
        )
        // Index pairs: 0 is allow_lan on primaryIcon, 1 is allow_auto_retry on fifthItem, 2 is
        // allow_auto_connect on secondaryIcon, and 3 is allow_push on fourthItem. The fourthItem
        // and fifthItem casts throw if those views are not ImageViews.
        mBinding.secondaryIcon.setOnClickListener(
            SwitchToggleClickListener(
                allowAutoConnect,
                this,
                kv,
                2
            )
        )
        (mBinding.fourthItem as ImageView).setOnClickListener(
            SwitchToggleClickListener(
                allowPush,
                this,
                kv,
                3
            )
        )

        //endregion

        //region apply initial state ui
        if (allowLan.element) {
            // Initial images mirror the stored flags; for example, allow_lan stored as true shows
            // ic_sw_on here.
            mBinding.primaryIcon?.setImageResource(R.drawable.ic_sw_on)
        } else {
            mBinding.primaryIcon?.setImageResource(R.drawable.ic_sw_off)
        }

        if (allowAutoRetry.element) {
            (mBinding.fifthItem as ImageView?)?.setImageResource(R.drawable.ic_sw_on)
        } else {
            (mBinding.fifthItem as ImageView?)?.setImageResource(R.drawable.ic_sw_off)
        }

        if (allowAutoConnect.element) {
            mBinding.secondaryIcon?.setImageResource(R.drawable.ic_sw_on)
        } else {
            mBinding.secondaryIcon?.setImageResource(R.drawable.ic_sw_off)
        }

        if (allowPush.element) {
            (mBinding.fourthItem as ImageView?)?.setImageResource(R.drawable.ic_sw_on)
        } else {
            (mBinding.fourthItem as ImageView?)?.setImageResource(R.drawable.ic_sw_off)
        }
        //endregion
    }

//region on destroy
    override fun onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to, or keeping
        // a reference to, a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    fun onEventMessage(finishEvent: FinishEvent) {

    }
    //endregion
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
