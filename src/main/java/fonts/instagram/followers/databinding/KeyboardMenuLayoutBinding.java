/*
 * Inflates keyboard_menu_layout and returns a binding that exposes only its LinearLayout root.
 * Before building it, inflate requires four AppCompatImageView children, menu_emmo, menu_font,
 * menu_like and menu_text, searched in that order. The first one missing stops the search and
 * produces a NullPointerException carrying that child's resource name.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class KeyboardMenuLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public KeyboardMenuLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView menuEmmo, @NonNull AppCompatImageView menuFont,
            @NonNull AppCompatImageView menuLike, @NonNull AppCompatImageView menuText) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps root as the LinearLayout itself, so the lookups search this item
        // rather than the parent and its other children.
        View root = inflater.inflate(R.layout.keyboard_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        // The labelled block turns any failed lookup into a single jump to the throw below; id can
        // end as any of the four IDs, e.g. menu_like when menu_emmo and menu_font were found but
        // menu_like was not.
        missingId: {
            id = R.id.menu_emmo;
            AppCompatImageView menuEmmo = (AppCompatImageView) root.findViewById(id);
            if (menuEmmo == null) {
                break missingId;
            }

            id = R.id.menu_font;
            AppCompatImageView menuFont = (AppCompatImageView) root.findViewById(id);
            if (menuFont == null) {
                break missingId;
            }

            id = R.id.menu_like;
            AppCompatImageView menuLike = (AppCompatImageView) root.findViewById(id);
            if (menuLike == null) {
                break missingId;
            }

            id = R.id.menu_text;
            AppCompatImageView menuText = (AppCompatImageView) root.findViewById(id);
            if (menuText == null) {
                break missingId;
            }

            return new KeyboardMenuLayoutBinding((LinearLayout) root, menuEmmo, menuFont,
                    menuLike, menuText);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
