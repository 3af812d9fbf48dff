/*
 * A view binding for the about screen. inflate() inflates the layout without attaching it, adds it
 * to the parent only when asked, then looks up each required view in a fixed order. The first
 * missing view ends the lookup with a NullPointerException naming its resource ID. Some views are
 * checked for presence but not kept in fields.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ActivityAboutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final AppCompatImageView imAboutBack;
    public final LinearLayout llAcknowledgements;
    public final LinearLayout llUpdates;
    public final TextView tvAppVersion;
    public final TextView tvPrivacyPolicy;
    public final TextView tvTermsOfService;

    /**
     * eulaLayout and statusBar are accepted but not stored, so they must exist in the layout yet
     * cannot be reached through this binding.
     */
    public ActivityAboutBinding(LinearLayout rootView, LinearLayout eulaLayout, AppCompatImageView imAboutBack, LinearLayout llAcknowledgements, LinearLayout llUpdates, View statusBar, TextView tvAppVersion, TextView tvPrivacyPolicy, TextView tvTermsOfService) {
        this.rootView = rootView;
        this.imAboutBack = imAboutBack;
        this.llAcknowledgements = llAcknowledgements;
        this.llUpdates = llUpdates;
        this.tvAppVersion = tvAppVersion;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTermsOfService = tvTermsOfService;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so the root is returned as-is. When attachToParent is
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // i always holds the ID being looked up, so if ll_updates is missing, for example, the
        // exception names ll_updates rather than an earlier view.
        int i = R.id.eula_layout;
        LinearLayout eulaLayout = (LinearLayout) root.findViewById(R.id.eula_layout);
        if (eulaLayout != null) {
            i = R.id.im_about_back;
            AppCompatImageView imAboutBack = (AppCompatImageView) root.findViewById(R.id.im_about_back);
            if (imAboutBack != null) {
                i = R.id.ll_acknowledgements;
                LinearLayout llAcknowledgements = (LinearLayout) root.findViewById(R.id.ll_acknowledgements);
                if (llAcknowledgements != null) {
                    i = R.id.ll_updates;
                    LinearLayout llUpdates = (LinearLayout) root.findViewById(R.id.ll_updates);
                    if (llUpdates != null) {
                        i = R.id.status_bar;
                        View statusBar = root.findViewById(R.id.status_bar);
                        if (statusBar != null) {
                            i = R.id.tv_app_version;
                            TextView tvAppVersion = (TextView) root.findViewById(R.id.tv_app_version);
                            if (tvAppVersion != null) {
                                i = R.id.tv_privacy_policy;
                                TextView tvPrivacyPolicy = (TextView) root.findViewById(R.id.tv_privacy_policy);
                                if (tvPrivacyPolicy != null) {
                                    i = R.id.tv_terms_of_service;
                                    TextView tvTermsOfService = (TextView) root.findViewById(R.id.tv_terms_of_service);
                                    if (tvTermsOfService != null) {
                                        return new ActivityAboutBinding((LinearLayout) root, eulaLayout, imAboutBack, llAcknowledgements, llUpdates, statusBar, tvAppVersion, tvPrivacyPolicy, tvTermsOfService);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the eight lookups returned null. getResourceName turns the
        // numeric ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }
}
