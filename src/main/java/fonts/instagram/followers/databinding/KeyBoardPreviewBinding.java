/*
 * Inflates key_board_preview, a layout whose root is a single TextView, and wraps that view as the
 * binding's only field; there are no child lookups.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class KeyBoardPreviewBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    public KeyBoardPreviewBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyBoardPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyBoardPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.key_board_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // With no child IDs to report, a null root is the only failure given a message, the text
        // rootView.
        if (root == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        return new KeyBoardPreviewBinding((TextView) root);
    }
}
