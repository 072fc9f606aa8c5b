/*
 * Collects a feedback type, a description and an optional picked image. Each clickable view gets
 * its own FeedbackClickListener built with this activity and a distinct integer code: 0 back, 1
 * image cancel, 2 type selector, 3 to 8 the six options, 9 submit and 10 image preview. Both text
 * fields report edits back here as a TextWatcher, which restyles the submit button. A picked image
 * arrives through onActivityResult, where it is previewed and a prepared path is kept in
 * imagePath. The activity stays on the default EventBus from onCreate to onDestroy.
 */
package com.talrolor.free.vpn.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.AdsPolicy
import app.listeners.FeedbackClickListener
import events.FinishEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedbackActivity : BaseActivity(), TextWatcher {
    @JvmField var backButton: ImageView? = null
    @JvmField var submitButton: Button? = null
    @JvmField var loadingLayout: FrameLayout? = null
    @JvmField var selectLayout: LinearLayout? = null
    @JvmField var optionZeroText: TextView? = null
    @JvmField var optionOneText: TextView? = null
    @JvmField var optionTwoText: TextView? = null
    @JvmField var optionThreeText: TextView? = null
    @JvmField var optionFourText: TextView? = null
    @JvmField var optionFiveText: TextView? = null
    @JvmField var imagePreview: ImageView? = null
    @JvmField var contentEdit: EditText? = null
    @JvmField var typeEdit: EditText? = null
    @JvmField var selectMenuLayout: LinearLayout? = null
    @JvmField var imageCancelButton: ImageView? = null
    /**
     * Null until an image result is handled, then holds the value returned by
     * AdsPolicy.prepareImage.
     */
    @JvmField var imagePath: String? = null
    @JvmField var sendEnabled = true
    @JvmField var isSubmitted = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_feedback)
        backButton = findViewById(R.id.iv_back)
        submitButton = findViewById(R.id.iv_submit)
        loadingLayout = findViewById(R.id.fl_loading)
        selectLayout = findViewById(R.id.ll_select)
        optionZeroText = findViewById(R.id.tv0)
        optionOneText = findViewById(R.id.tv1)
        optionTwoText = findViewById(R.id.tv2)
        optionThreeText = findViewById(R.id.tv3)
        optionFourText = findViewById(R.id.tv4)
        optionFiveText = findViewById(R.id.tv5)
        imagePreview = findViewById(R.id.iv_image)
        typeEdit = findViewById(R.id.et_feedback_type)
        selectMenuLayout = findViewById(R.id.ll_select_menu)
        contentEdit = findViewById(R.id.et_feedback_content)
        imageCancelButton = findViewById(R.id.iv_image_cancel)
        // Registering on both fields means an edit in either one reruns afterTextChanged, which
        // reads both.
        typeEdit?.addTextChangedListener(this)
        contentEdit?.addTextChangedListener(this)

        backButton?.setOnClickListener(FeedbackClickListener(this, 0))
        selectLayout?.setOnClickListener(FeedbackClickListener(this, 2))
        optionZeroText?.setOnClickListener(FeedbackClickListener(this, 3))
        optionOneText?.setOnClickListener(FeedbackClickListener(this, 4))
        optionTwoText?.setOnClickListener(FeedbackClickListener(this, 5))
        optionThreeText?.setOnClickListener(FeedbackClickListener(this, 6))
        optionFourText?.setOnClickListener(FeedbackClickListener(this, 7))
        optionFiveText?.setOnClickListener(FeedbackClickListener(this, 8))
        submitButton?.setOnClickListener(FeedbackClickListener(this, 9))
        imagePreview?.setOnClickListener(FeedbackClickListener(this, 10))
        imageCancelButton?.setOnClickListener(FeedbackClickListener(this, 1))
    }

    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        // Characters up to ' ' (spaces and control characters) are trimmed before the emptiness
        // check. So a type of "  " with content "hi" counts as blank and skips this branch.
        if (!TextUtils.isEmpty(contentEdit?.getText().toString().trim { it <= ' ' }) && !TextUtils.isEmpty(typeEdit?.getText().toString().trim { it <= ' ' })) {
            submitButton?.setBackgroundResource(R.drawable.bg_btn_send_email)
            submitButton?.setTextColor(getResources().getColor(R.color.feedback_submit_text_color))
            return
        }
        // Reached when either field is blank after trimming.
        submitButton?.setBackgroundResource(R.drawable.bg_btn_send_email)
        submitButton?.setTextColor(getResources().getColor(R.color.feedback_submit_text_color))
    }

    override fun onDestroy() {
        // Pairs with the register in onCreate, so the bus drops this activity when it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // Finish events are received here but ignored
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(finishEvent: FinishEvent) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 257 that came back RESULT_OK are handled, and a null
        // Intent ends the method.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            val uri: Uri?
            try {
                uri = data.getData()
                imagePreview?.setImageURI(uri)
                imageCancelButton?.setVisibility(View.VISIBLE)
                // The URI is passed through AdsPolicy.getPathFromUri and then prepareImage.
                val realPath = AdsPolicy.getPathFromUri(this, data.getData())
                imagePath = AdsPolicy.prepareImage(realPath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
