/*
 * Inflates item_language and wraps its single TextView in a binding; no child lookup happens, so
 * there is no missing-ID path.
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

/**
 * item_language is a single TextView, so rootView and tvLanguage are the same object.
 */
public final class ItemLanguageBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView tvLanguage;

    public ItemLanguageBinding(@NonNull TextView rootView, @NonNull TextView label) {
        this.rootView = rootView;
        this.tvLanguage = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes root the TextView itself, which the casts below
        // need; attaching to the parent happens separately.
        View root = inflater.inflate(R.layout.item_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Unlike the sibling bindings, failure here is reported as a null root rather than as a
        // named missing ID.
        if (root == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails this cast with ClassCastException.
        TextView label = (TextView) root;

        return new ItemLanguageBinding((TextView) root, label);
    }
}
