/*
 * Inflates the popupwindow layout and wraps its LinearLayout root; no child views are looked up,
 * so only the root is checked and kept.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

import java.util.Objects;

public final class PopupwindowBinding implements ViewBinding {
    public final LinearLayout rootView;

    public PopupwindowBinding(LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static PopupwindowBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflating with attach false and adding by hand keeps the returned view the layout's own
     * root. requireNonNull guards the root before the cast, and the same root fills both
     * constructor arguments.
     */
    public static PopupwindowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.popupwindow, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        Objects.requireNonNull(inflate, "rootView");
        LinearLayout linearLayout = (LinearLayout) inflate;
        return new PopupwindowBinding(linearLayout, linearLayout);
    }
}
