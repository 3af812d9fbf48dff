/*
 * Inflates item_lan_layout_item, a FrameLayout-rooted item, and exposes the root and the
 * tv_lan_item text view. The root is reached twice, once as rootLayout inside the lookup block and
 * once in the constructor call, both times as the same FrameLayout cast of the inflated view.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ItemLanLayoutItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatTextView tvLanItem;

    public ItemLanLayoutItemBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout rootLayout, @NonNull AppCompatImageView imItemVip,
            @NonNull AppCompatTextView tvLanItem) {
        this.rootView = rootView;
        this.tvLanItem = tvLanItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLanLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLanLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_lan_layout_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            // rootLayout is the inflated root itself rather than a looked-up child, so it cannot
            // be missing and needs no null check; a non-FrameLayout root throws ClassCastException
            // here, before any lookup.
            FrameLayout rootLayout = (FrameLayout) root;

            // im_item_vip is checked before tv_lan_item, so when both are absent the exception
            // names im_item_vip; either one missing aborts inflation.
            id = R.id.im_item_vip;
            AppCompatImageView imItemVip = (AppCompatImageView) root.findViewById(id);
            if (imItemVip == null) {
                break missingId;
            }

            id = R.id.tv_lan_item;
            AppCompatTextView tvLanItem = (AppCompatTextView) root.findViewById(id);
            if (tvLanItem == null) {
                break missingId;
            }

            return new ItemLanLayoutItemBinding((FrameLayout) root, rootLayout, imItemVip,
                    tvLanItem);
        }
        // getResourceName turns the numeric ID into its package:type/entry name so the message is
        // readable.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
