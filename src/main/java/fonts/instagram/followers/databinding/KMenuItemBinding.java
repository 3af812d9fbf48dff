/*
 * Inflates k_menu_item, a FrameLayout holding a menu_icon ImageView, and returns both in a
 * binding; the icon is the only required child, so the missing-ID path can only name menu_icon.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class KMenuItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView menuIcon;

    public KMenuItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView menuIcon) {
        this.rootView = rootView;
        this.menuIcon = menuIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static KMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KMenuItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When given, the parent provides layout parameters for the FrameLayout root; attach is
        // false here so the returned view is the item, and the optional attach happens below with
        // parent.addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.k_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            id = R.id.menu_icon;
            // Any ImageView subclass satisfies this cast.
            ImageView menuIcon = (ImageView) root.findViewById(id);
            if (menuIcon == null) {
                break missingId;
            }

            return new KMenuItemBinding((FrameLayout) root, menuIcon);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
