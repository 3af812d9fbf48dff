/*
 * Inflates item_layout and returns a binding over its LinearLayout root, an image view
 * (im_key_layout) and a text view (tv_name_layout). The root is also exposed a second time as
 * layoutContainer, so both fields reference the same view. The two child lookups run in a fixed
 * order, and the first one missing ends inflation with a NullPointerException naming its ID.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ItemLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView imKeyLayout;

    @NonNull
    public final LinearLayout layoutContainer;

    @NonNull
    public final TextView tvNameLayout;

    public ItemLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView imKeyLayout, @NonNull LinearLayout layoutContainer,
            @NonNull TextView tvNameLayout) {
        this.rootView = rootView;
        this.imKeyLayout = imKeyLayout;
        this.layoutContainer = layoutContainer;
        this.tvNameLayout = tvNameLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent but false lets the parent supply layout parameters while root stays
        // the item's own LinearLayout.
        View root = inflater.inflate(R.layout.item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            id = R.id.im_key_layout;
            AppCompatImageView imKeyLayout = (AppCompatImageView) root.findViewById(id);
            if (imKeyLayout == null) {
                break missingId;
            }

            // layoutContainer is the root cast rather than a lookup, placed between the two
            // searches; it needs no null check because findViewById has just been called on root.
            LinearLayout layoutContainer = (LinearLayout) root;

            id = R.id.tv_name_layout;
            TextView tvNameLayout = (TextView) root.findViewById(id);
            if (tvNameLayout == null) {
                break missingId;
            }

            return new ItemLayoutBinding((LinearLayout) root, imKeyLayout, layoutContainer,
                    tvNameLayout);
        }
        // id is whichever lookup ran last, e.g. tv_name_layout when im_key_layout was found but
        // the text view was not.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
