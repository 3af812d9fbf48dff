/*
 * Inflates the item_key_font_horizontal layout and wraps its FrameLayout root together with the
 * label_icon image view and the tv_font_type text view, so callers get typed references instead of
 * calling findViewById themselves. The one-argument inflate delegates to the three-argument form
 * with no parent. That form inflates, optionally attaches, looks up the two children in order, and
 * throws if either is absent.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ItemKeyFontHorizontalBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView labelIcon;

    @NonNull
    public final TextView tvFontType;

    public ItemKeyFontHorizontalBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView labelIcon, @NonNull TextView tvFontType) {
        this.rootView = rootView;
        this.labelIcon = labelIcon;
        this.tvFontType = tvFontType;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemKeyFontHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemKeyFontHorizontalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the returned View as the item's own root rather than the
        // parent, which the later findViewById calls and the FrameLayout cast rely on; the parent
        // only supplies layout parameters.
        View root = inflater.inflate(R.layout.item_key_font_horizontal, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        int id;
        missingId: {
            id = R.id.label_icon;
            AppCompatImageView labelIcon = (AppCompatImageView) root.findViewById(id);
            if (labelIcon == null) {
                break missingId;
            }

            id = R.id.tv_font_type;
            TextView tvFontType = (TextView) root.findViewById(id);
            if (tvFontType == null) {
                break missingId;
            }

            return new ItemKeyFontHorizontalBinding((FrameLayout) root, labelIcon, tvFontType);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
