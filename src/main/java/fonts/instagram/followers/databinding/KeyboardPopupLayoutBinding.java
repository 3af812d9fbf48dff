/*
 * Inflates keyboard_popup_layout and returns a binding over its LinearLayout root and the view
 * with ID keyboardView, which must be an instance of the project's KeyboardView class. That child
 * is the only required lookup, so a layout without it fails with a NullPointerException naming
 * keyboardView.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;
import fonts.instagram.followers.ime.core.KeyboardView;

public final class KeyboardPopupLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final KeyboardView keyboardView;

    public KeyboardPopupLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull KeyboardView keyboardView) {
        this.rootView = rootView;
        this.keyboardView = keyboardView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps root as this layout's LinearLayout; attaching, if
        // requested, happens afterwards via parent.addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.keyboard_popup_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            id = R.id.keyboardView;
            // A view with this ID but of another type fails the cast with ClassCastException
            // rather than producing the missing-view message.
            KeyboardView keyboardView = (KeyboardView) root.findViewById(id);
            if (keyboardView == null) {
                break missingId;
            }

            return new KeyboardPopupLayoutBinding((LinearLayout) root, keyboardView);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
