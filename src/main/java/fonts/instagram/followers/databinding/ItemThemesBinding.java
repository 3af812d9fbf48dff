/*
 * Inflates item_themes and returns a binding that exposes the LinearLayout root. inflate requires
 * the keyboard_skin image view and the tv_skin_name text view to be present, checks them in that
 * order, and throws a NullPointerException naming the first one absent.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ItemThemesBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public ItemThemesBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView keyboardSkin, @NonNull LinearLayout rootLayout,
            @NonNull AppCompatTextView tvSkinName) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThemesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThemesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_themes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            id = R.id.keyboard_skin;
            AppCompatImageView keyboardSkin = (AppCompatImageView) root.findViewById(id);
            if (keyboardSkin == null) {
                break missingId;
            }

            // rootLayout is the root itself, taken between the two lookups; it needs no search and
            // cannot trigger the missing-ID path.
            LinearLayout rootLayout = (LinearLayout) root;

            id = R.id.tv_skin_name;
            AppCompatTextView tvSkinName = (AppCompatTextView) root.findViewById(id);
            if (tvSkinName == null) {
                break missingId;
            }

            // Both root arguments are the same inflated view cast to LinearLayout.
            return new ItemThemesBinding((LinearLayout) root, keyboardSkin, rootLayout,
                    tvSkinName);
        }
        // Reached only through a break, with id set to keyboard_skin or tv_skin_name, whichever
        // was searched last.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
