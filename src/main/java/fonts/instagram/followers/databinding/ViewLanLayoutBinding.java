/*
 * Inflates the view_lan_layout resource and exposes its LinearLayout root together with the
 * RecyclerView whose id is rv_lan_layout. A missing RecyclerView ends inflation with a
 * NullPointerException naming that id.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ViewLanLayoutBinding implements ViewBinding {
    public final RecyclerView rvLanLayout;
    public final LinearLayout rootView;

    public ViewLanLayoutBinding(LinearLayout linearLayout, RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.rvLanLayout = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static ViewLanLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Manual attaching keeps the method working on the layout's own root; z true needs a non-null
     * viewGroup.
     */
    public static ViewLanLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.view_lan_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // With only one required child, the id is written straight into the error message instead
        // of being tracked in a variable.
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_lan_layout);
        if (recyclerView != null) {
            return new ViewLanLayoutBinding((LinearLayout) inflate, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.rv_lan_layout)));
    }
}
