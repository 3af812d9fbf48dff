/*
 * Inflates keyboard_font_style_item and returns a binding over its FrameLayout root, the
 * im_item_vip image view and the tv_font_item text view. The root is also passed to the
 * constructor a second time as rootLayout, taken by casting rather than searching. Both child
 * lookups must succeed or inflation throws.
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

public final class KeyboardFontStyleItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView imItemVip;

    @NonNull
    public final AppCompatTextView tvFontItem;

    /**
     * inflate passes the same view as both rootView and rootLayout; the constructor stores
     * rootView, imItemVip and tvFontItem.
     */
    public KeyboardFontStyleItemBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout rootLayout, @NonNull AppCompatImageView imItemVip,
            @NonNull AppCompatTextView tvFontItem) {
        this.rootView = rootView;
        this.imItemVip = imItemVip;
        this.tvFontItem = tvFontItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardFontStyleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardFontStyleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.keyboard_font_style_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            // Casting before any lookup means a non-FrameLayout root fails with ClassCastException
            // ahead of any missing-ID check.
            FrameLayout rootLayout = (FrameLayout) root;

            id = R.id.im_item_vip;
            AppCompatImageView imItemVip = (AppCompatImageView) root.findViewById(id);
            if (imItemVip == null) {
                break missingId;
            }

            id = R.id.tv_font_item;
            AppCompatTextView tvFontItem = (AppCompatTextView) root.findViewById(id);
            if (tvFontItem == null) {
                break missingId;
            }

            return new KeyboardFontStyleItemBinding((FrameLayout) root, rootLayout, imItemVip,
                    tvFontItem);
        }
        // Only im_item_vip or tv_font_item can be in id here, depending on which search returned
        // null first.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
