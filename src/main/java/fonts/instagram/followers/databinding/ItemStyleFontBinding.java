/*
 * Inflates item_style_font and wraps its LinearLayout root, the rv_font_style RecyclerView and the
 * tv_font_type text view. Callers use the short inflate for a detached view, or the long one to
 * take layout parameters from a parent and optionally attach to it. Both return a fully checked
 * binding or throw.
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

public final class ItemStyleFontBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvFontStyle;

    @NonNull
    public final AppCompatTextView tvFontType;

    public ItemStyleFontBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvFontStyle, @NonNull AppCompatTextView tvFontType) {
        this.rootView = rootView;
        this.rvFontStyle = rvFontStyle;
        this.tvFontType = tvFontType;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStyleFontBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStyleFontBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_style_font, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        // Each lookup stores its ID in id before searching, so the break leaves id pointing at the
        // view that was not found; for example, a layout lacking tv_font_type yields a message
        // ending in the name of tv_font_type.
        missingId: {
            id = R.id.rv_font_style;
            RecyclerView rvFontStyle = (RecyclerView) root.findViewById(id);
            if (rvFontStyle == null) {
                break missingId;
            }

            id = R.id.tv_font_type;
            // The cast requires tv_font_type to be an AppCompatTextView or a subclass; a view of
            // another type there throws ClassCastException.
            AppCompatTextView tvFontType = (AppCompatTextView) root.findViewById(id);
            if (tvFontType == null) {
                break missingId;
            }

            return new ItemStyleFontBinding((LinearLayout) root, rvFontStyle, tvFontType);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
