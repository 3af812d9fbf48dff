/*
 * Builds a binding for keyboard_access_request_layout, a LinearLayout containing start and switch
 * entries, each made of a LinearLayout, an ImageView and a TextView. Unlike most bindings here,
 * inflation and lookup are split. inflate creates the view and optionally attaches it, then hands
 * it to bind, which can also be called directly on a view inflated elsewhere. bind checks six IDs
 * in a fixed order and throws a NullPointerException naming the first one absent.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class KeyboardAccessRequestLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout flStartFonts;

    @NonNull
    public final LinearLayout flSwitchFonts;

    @NonNull
    public final ImageView imStartFonts;

    public KeyboardAccessRequestLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout flStartFonts, @NonNull LinearLayout flSwitchFonts,
            @NonNull ImageView imStartFonts, @NonNull ImageView imSwitchFonts,
            @NonNull TextView tvStartFonts, @NonNull TextView tvSwitchFonts) {
        this.rootView = rootView;
        this.flStartFonts = flStartFonts;
        this.flSwitchFonts = flSwitchFonts;
        this.imStartFonts = imStartFonts;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardAccessRequestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardAccessRequestLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.keyboard_access_request_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Delegating keeps one lookup path for both freshly inflated and externally supplied
        // views.
        return bind(root);
    }

    /**
     * rootView must already contain the six Fonts-suffixed IDs and must itself be a LinearLayout,
     * or this throws; bind does not inflate or attach anything.
     */
    @NonNull
    public static KeyboardAccessRequestLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // These IDs carry a capital F in their names, so the layout's IDs must match that case
            // exactly.
            id = R.id.fl_start_Fonts;
            LinearLayout flStartFonts = (LinearLayout) rootView.findViewById(id);
            if (flStartFonts == null) {
                break missingId;
            }

            id = R.id.fl_switch_Fonts;
            LinearLayout flSwitchFonts = (LinearLayout) rootView.findViewById(id);
            if (flSwitchFonts == null) {
                break missingId;
            }

            id = R.id.im_start_Fonts;
            ImageView imStartFonts = (ImageView) rootView.findViewById(id);
            if (imStartFonts == null) {
                break missingId;
            }

            id = R.id.im_switch_Fonts;
            ImageView imSwitchFonts = (ImageView) rootView.findViewById(id);
            if (imSwitchFonts == null) {
                break missingId;
            }

            id = R.id.tv_start_Fonts;
            TextView tvStartFonts = (TextView) rootView.findViewById(id);
            if (tvStartFonts == null) {
                break missingId;
            }

            id = R.id.tv_switch_Fonts;
            TextView tvSwitchFonts = (TextView) rootView.findViewById(id);
            if (tvSwitchFonts == null) {
                break missingId;
            }

            return new KeyboardAccessRequestLayoutBinding((LinearLayout) rootView, flStartFonts,
                    flSwitchFonts, imStartFonts, imSwitchFonts, tvStartFonts, tvSwitchFonts);
        }
        // For example, a layout with both start containers but no fl_switch_Fonts breaks out on
        // the second lookup, so id is fl_switch_Fonts and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
