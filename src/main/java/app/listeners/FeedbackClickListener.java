/*
 * Handles every click on the feedback screen through one listener class, choosing the action by an
 * integer type and acting on public fields of the owning FeedbackActivity. Types close the screen,
 * clear the attached image, toggle or fill the topic menu, submit the form or open the image
 * picker. Submission reads the typed body and topic, builds a JSON body and queues a Volley POST
 * through the shared request queue, with separate success, error and request-finished listeners.
 * The sendEnabled flag on the activity is shared state that stops a second submit while one is
 * being prepared.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.blankj.utilcode.util.LogUtils;
import com.talrolor.free.proxy.R;
import com.talrolor.free.vpn.CyberApp;
import com.talrolor.free.vpn.activity.FeedbackActivity;
import app.connect.JsonPostRequest;
import app.network.RequestQueueSingleton;
import com.talrolor.free.vpn.utils.DeviceUtils;

import java.util.HashMap;

import org.json.JSONObject;



public final class FeedbackClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;
    /**
     * 0 closes the screen, 1 clears the picked image, 2 toggles the topic menu, 3 to 8 pick a
     * topic, 9 submits, and any other value opens the image picker.
     */
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FeedbackActivity feedbackActivity = this.activity;
                feedbackActivity.finish();
                break;
            case 1:
                FeedbackActivity feedbackActivity1 = this.activity;
                // Clearing the preview and nulling imagePath together means the next submit sends
                // no image key; the cancel button is hidden because nothing is left to cancel.
                ImageView imagePreview = feedbackActivity1.imagePreview;
                if (imagePreview != null) {
                    imagePreview.setImageURI(Uri.EMPTY);
                }
                feedbackActivity1.imagePath = null;
                ImageView cancelButton = feedbackActivity1.imageCancelButton;
                if (cancelButton != null) {
                    cancelButton.setVisibility(View.GONE);
                }
                break;
            case 2:
                FeedbackActivity feedbackActivity2 = this.activity;
                LinearLayout selectMenuLayout = feedbackActivity2.selectMenuLayout;
                // A GONE or INVISIBLE menu is opened (VISIBLE). A menu that is already visible is
                // closed, and a null menu falls to the else branch and does nothing.
                if ((selectMenuLayout != null && selectMenuLayout.getVisibility() == View.GONE) || ((selectMenuLayout = feedbackActivity2.selectMenuLayout) != null && selectMenuLayout.getVisibility() == View.INVISIBLE)) {
                    // The field is read again before each use, so a null menu ends the click with
                    // no change.
                    LinearLayout selectMenuLayout2 = feedbackActivity2.selectMenuLayout;
                    if (selectMenuLayout2 == null) break;
                    selectMenuLayout2.setVisibility(View.VISIBLE);
                    break;
                } else {
                    LinearLayout selectMenuLayout3 = feedbackActivity2.selectMenuLayout;
                    if (selectMenuLayout3 == null) break;
                    selectMenuLayout3.setVisibility(View.GONE);
                    break;
                }
            // Cases 3 to 8 differ only in the topic string resource written into typeEdit; each
            // one also hides the menu that case 2 opened, so picking a topic closes it.
            case 3:
                FeedbackActivity feedbackActivity3 = this.activity;
                EditText editText = feedbackActivity3.typeEdit;
                if (editText != null) {
                    editText.setText(feedbackActivity3.getString(R.string.feedback_type1));
                }
                LinearLayout selectMenuLayout4 = feedbackActivity3.selectMenuLayout;
                if (selectMenuLayout4 != null) {
                    selectMenuLayout4.setVisibility(View.GONE);
                }
                break;
            case 4:
                FeedbackActivity feedbackActivity4 = this.activity;
                EditText editText2 = feedbackActivity4.typeEdit;
                if (editText2 != null) {
                    editText2.setText(feedbackActivity4.getString(R.string.feedback_type2));
                }
                LinearLayout selectMenuLayout5 = feedbackActivity4.selectMenuLayout;
                if (selectMenuLayout5 != null) {
                    selectMenuLayout5.setVisibility(View.GONE);
                }
                break;
            case 5:
                FeedbackActivity feedbackActivity5 = this.activity;
                EditText editText3 = feedbackActivity5.typeEdit;
                if (editText3 != null) {
                    editText3.setText(feedbackActivity5.getString(R.string.feedback_type3));
                }
                LinearLayout selectMenuLayout6 = feedbackActivity5.selectMenuLayout;
                if (selectMenuLayout6 != null) {
                    selectMenuLayout6.setVisibility(View.GONE);
                }
                break;
            case 6:
                FeedbackActivity feedbackActivity6 = this.activity;
                EditText editText4 = feedbackActivity6.typeEdit;
                if (editText4 != null) {
                    editText4.setText(feedbackActivity6.getString(R.string.feedback_type4));
                }
                LinearLayout selectMenuLayout7 = feedbackActivity6.selectMenuLayout;
                if (selectMenuLayout7 != null) {
                    selectMenuLayout7.setVisibility(View.GONE);
                }
                break;
            case 7:
                FeedbackActivity feedbackActivity7 = this.activity;
                EditText editText5 = feedbackActivity7.typeEdit;
                if (editText5 != null) {
                    editText5.setText(feedbackActivity7.getString(R.string.feedback_type5));
                }
                LinearLayout selectMenuLayout8 = feedbackActivity7.selectMenuLayout;
                if (selectMenuLayout8 != null) {
                    selectMenuLayout8.setVisibility(View.GONE);
                }
                break;
            case 8:
                FeedbackActivity feedbackActivity8 = this.activity;
                EditText editText6 = feedbackActivity8.typeEdit;
                if (editText6 != null) {
                    editText6.setText(feedbackActivity8.getString(R.string.feedback_type6));
                }
                LinearLayout selectMenuLayout9 = feedbackActivity8.selectMenuLayout;
                if (selectMenuLayout9 != null) {
                    selectMenuLayout9.setVisibility(View.GONE);
                }
                break;
            case 9:
                FeedbackActivity feedbackActivity9 = this.activity;
                // While sendEnabled is false a repeated tap falls to the empty else branch; it is
                // cleared at once so a double tap cannot build two requests.
                if (feedbackActivity9.sendEnabled) {
                    feedbackActivity9.sendEnabled = false;
                    EditText contentEdit = feedbackActivity9.contentEdit;
                    CharSequence bodyText = contentEdit != null ? contentEdit.getText() : null;
                    // Trims characters at or below space (code 32) from both ends. For example, "
                    // hi \n" becomes "hi", and all-blank text becomes empty.
                    String body = String.valueOf(bodyText).trim();
                    EditText typeEdit = feedbackActivity9.typeEdit;
                    CharSequence topicText = typeEdit != null ? typeEdit.getText() : null;
                    String topic = String.valueOf(topicText).trim();
                    // Body and topic must both be non-empty after trimming; otherwise a failure
                    // toast is shown and sendEnabled is set back to true so the user can try
                    // again.
                    if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(topic)) {
                        feedbackActivity9.sendEnabled = false;
                        // The loading overlay is shown before the request is queued, while the
                        // request is in flight.
                        FrameLayout frameLayout = feedbackActivity9.loadingLayout;
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        // Fields are collected in a map and then wrapped in a JSONObject; the
                        // image key is added only when imagePath is non-null, so after case 1 it
                        // is absent rather than null.
                        HashMap hashMap = new HashMap();
                        hashMap.put("applyKey", "YOUR_APPLY_KEY");
                        hashMap.put("topic", topic);
                        hashMap.put("body", body);
                        hashMap.put("hardWareId", DeviceUtils.getDeviceId(feedbackActivity9));
                        // The app name resource is joined to a fixed version suffix; an app name
                        // of Demo gives Demo/1.2.3.
                        hashMap.put("editionName", feedbackActivity9.getString(R.string.app_name_for_data) + "/1.2.3");
                        String str = feedbackActivity9.imagePath;
                        if (str != null) {
                            hashMap.put("image", str);
                        }
                        JSONObject jSONObject = new JSONObject(hashMap);
                        // Success goes to the shared UploadResponseListener.FEEDBACK instance,
                        // while errors go to an ErrorCallbackListener bound to this activity.
                        UploadResponseListener listener = UploadResponseListener.FEEDBACK;
                        ErrorCallbackListener uploadErrorListener = new ErrorCallbackListener(feedbackActivity9);
                        JsonPostRequest jsonobjectrequest = new JsonPostRequest(jSONObject, "https://api.feedback.example/central/platform/appliance/edition1/mainPeople/userComment", listener, uploadErrorListener);
                        // Volley starts with a 15000 ms timeout and allows 3 retries; with
                        // multiplier 1.0 each retry adds the current timeout to itself, giving
                        // attempts of 15, 30, 60 and 120 seconds.
                        jsonobjectrequest.setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f));
                        // The request is added first and the finished listener is then registered
                        // on the same queue; RequestFinishedHandler keeps the request so it can
                        // tell its own completion apart from others.
                        RequestQueueSingleton.getInstance(feedbackActivity9).addToRequestQueue(jsonobjectrequest);
                        RequestQueueSingleton.getInstance(feedbackActivity9).getRequestQueue().addRequestFinishedListener(new RequestFinishedHandler(jsonobjectrequest, feedbackActivity9));
                        break;
                    } else {
                        Toast.makeText(CyberApp.instance.getAppContext(), feedbackActivity9.getString(R.string.feedback_toast_failed), Toast.LENGTH_LONG).show();
                        feedbackActivity9.sendEnabled = true;
                        break;
                    }
                } else {
                    break;
                }
            // Any type not handled above opens the system picker for images in external storage,
            // and the chosen image comes back to the activity with request code 257.
            default:
                ComponentActivity componentActivity = this.activity;
                LogUtils.d("Upload", "inside gallery upload");
                Intent intent = new Intent(Intent.ACTION_PICK);
                // FLAG_GRANT_READ_URI_PERMISSION lets the app read the returned image URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // setFlags replaces every flag set earlier, so the read grant has to be added
                // after it with addFlags, or it would be lost.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                componentActivity.startActivityForResult(intent, 257);
                break;
        }
    }

    /**
     * Each view gets its own instance with its own type, and all instances act on the same
     * activity.
     */
    public FeedbackClickListener(FeedbackActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
