/*
 * A view binding for the feedback form: text inputs for content and email, a back image, a privacy
 * checkbox and its text, a question-type spinner, a send button and a thumbnail list. inflate()
 * checks nine views in order and stops at the first that is missing, throwing a
 * NullPointerException that names it. status_bar is required but not stored.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ActivityFeedbackBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText content;
    public final EditText email;
    public final AppCompatImageView imContactUsBack;
    public final CheckBox privacySelector;
    public final TextView privacyText;
    public final AppCompatSpinner questionType;
    public final Button send;
    public final RecyclerView thumbnailList;

    /**
     * statusBar is only checked for presence. No field keeps it.
     */
    public ActivityFeedbackBinding(LinearLayout rootView, EditText content, EditText email, AppCompatImageView imContactUsBack, CheckBox privacySelector, TextView privacyText, AppCompatSpinner questionType, Button send, View statusBar, RecyclerView thumbnailList) {
        this.rootView = rootView;
        this.content = content;
        this.email = email;
        this.imContactUsBack = imContactUsBack;
        this.privacySelector = privacySelector;
        this.privacyText = privacyText;
        this.questionType = questionType;
        this.send = send;
        this.thumbnailList = thumbnailList;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static ActivityFeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, the root is added to parent after inflation, so parent must
     * then be non-null.
     */
    public static ActivityFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        // i follows the lookup order content, email, im_contact_us_back, privacy_selector,
        // privacy_text, question_type, send, status_bar, thumbnail_List. A missing view is
        // reported by the last ID assigned to i.
        int i = R.id.content;
        EditText content = (EditText) rootView.findViewById(R.id.content);
        if (content != null) {
            i = R.id.email;
            EditText email = (EditText) rootView.findViewById(R.id.email);
            if (email != null) {
                i = R.id.im_contact_us_back;
                AppCompatImageView imContactUsBack = (AppCompatImageView) rootView.findViewById(R.id.im_contact_us_back);
                if (imContactUsBack != null) {
                    i = R.id.privacy_selector;
                    CheckBox privacySelector = (CheckBox) rootView.findViewById(R.id.privacy_selector);
                    if (privacySelector != null) {
                        i = R.id.privacy_text;
                        TextView privacyText = (TextView) rootView.findViewById(R.id.privacy_text);
                        if (privacyText != null) {
                            i = R.id.question_type;
                            AppCompatSpinner questionType = (AppCompatSpinner) rootView.findViewById(R.id.question_type);
                            if (questionType != null) {
                                i = R.id.send;
                                Button send = (Button) rootView.findViewById(R.id.send);
                                if (send != null) {
                                    i = R.id.status_bar;
                                    View statusBar = rootView.findViewById(R.id.status_bar);
                                    if (statusBar != null) {
                                        i = R.id.thumbnail_List;
                                        RecyclerView thumbnailList = (RecyclerView) rootView.findViewById(R.id.thumbnail_List);
                                        if (thumbnailList != null) {
                                            // The root is cast to LinearLayout, so the layout's
                                            // top element must be one.
                                            return new ActivityFeedbackBinding((LinearLayout) rootView, content, email, imContactUsBack, privacySelector, privacyText, questionType, send, statusBar, thumbnailList);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if send is absent then i is R.id.send and the message ends with the
        // resource name for that ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
