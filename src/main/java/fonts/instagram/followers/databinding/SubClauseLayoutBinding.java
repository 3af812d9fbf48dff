/*
 * Inflates the sub_clause_layout resource and wraps its LinearLayout root, with no child lookups.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

import java.util.Objects;

public final class SubClauseLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;

    public SubClauseLayoutBinding(LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static SubClauseLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * With no children to verify, requireNonNull on the root is the only check before the cast;
     * attaching stays manual so the layout root itself is used, not the parent.
     */
    public static SubClauseLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.sub_clause_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        Objects.requireNonNull(inflate, "rootView");
        return new SubClauseLayoutBinding((LinearLayout) inflate);
    }
}
