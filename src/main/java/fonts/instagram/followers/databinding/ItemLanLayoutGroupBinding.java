/*
 * Inflates item_lan_layout_group, whose LinearLayout root holds a RecyclerView (rv_lan_layout) and
 * a text view (tv_lan_type), and returns them as a binding. Both inflate overloads end in the same
 * sequence: inflate without attaching, attach by hand if asked, then look up each child in order,
 * throwing on the first one missing.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ItemLanLayoutGroupBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvLanLayout;

    @NonNull
    public final AppCompatTextView tvLanType;

    public ItemLanLayoutGroupBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvLanLayout, @NonNull AppCompatTextView tvLanType) {
        this.rootView = rootView;
        this.rvLanLayout = rvLanLayout;
        this.tvLanType = tvLanType;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLanLayoutGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLanLayoutGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_lan_layout_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        // The labelled block acts as a jump target: each failed lookup breaks out with id still
        // holding the ID just searched, so if tv_lan_type is absent the exception text names
        // tv_lan_type, not rv_lan_layout.
        missingId: {
            id = R.id.rv_lan_layout;
            RecyclerView rvLanLayout = (RecyclerView) root.findViewById(id);
            if (rvLanLayout == null) {
                break missingId;
            }

            id = R.id.tv_lan_type;
            AppCompatTextView tvLanType = (AppCompatTextView) root.findViewById(id);
            if (tvLanType == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException rather
            // than with the missing-view error.
            return new ItemLanLayoutGroupBinding((LinearLayout) root, rvLanLayout, tvLanType);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
