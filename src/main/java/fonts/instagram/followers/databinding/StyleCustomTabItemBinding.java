/*
 * Inflates the custom tab item layout, requires that fl_tab_item and style_icon both exist, and
 * keeps only the RelativeLayout root, which getRoot returns.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class StyleCustomTabItemBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public StyleCustomTabItemBinding(RelativeLayout relativeLayout, FrameLayout frameLayout, ImageView imageView) {
        this.rootView = relativeLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static StyleCustomTabItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Attaches by hand so the method works on the item's own root, not the parent; z true needs a
     * non-null viewGroup.
     */
    public static StyleCustomTabItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.style_custom_tab_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // i records which of the two ids is being looked up. A missing style_icon reports
        // style_icon, while a missing fl_tab_item stops the method before style_icon is tried.
        int i = R.id.fl_tab_item;
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.fl_tab_item);
        if (frameLayout != null) {
            i = R.id.style_icon;
            ImageView imageView = (ImageView) inflate.findViewById(R.id.style_icon);
            if (imageView != null) {
                // The root is cast to RelativeLayout only after both checks pass.
                return new StyleCustomTabItemBinding((RelativeLayout) inflate, frameLayout, imageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
