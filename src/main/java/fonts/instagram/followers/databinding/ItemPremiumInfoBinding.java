/*
 * Inflates item_premium_info and returns a binding that exposes only its RelativeLayout root. The
 * three children im_buy_icon, tv_buy_desc and tv_buy_num are still searched for in that order.
 * Inflation fails with a NullPointerException naming the first one not found, so the layout must
 * keep all three IDs with matching view types.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ItemPremiumInfoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    public ItemPremiumInfoBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView imBuyIcon, @NonNull AppCompatTextView tvBuyDesc,
            @NonNull AppCompatTextView tvBuyNum) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPremiumInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPremiumInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned View is the RelativeLayout root even when a
        // parent is given; attachToParent then adds it with parent.addView, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_premium_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        missingId: {
            id = R.id.im_buy_icon;
            AppCompatImageView imBuyIcon = (AppCompatImageView) root.findViewById(id);
            if (imBuyIcon == null) {
                break missingId;
            }

            id = R.id.tv_buy_desc;
            AppCompatTextView tvBuyDesc = (AppCompatTextView) root.findViewById(id);
            if (tvBuyDesc == null) {
                break missingId;
            }

            id = R.id.tv_buy_num;
            AppCompatTextView tvBuyNum = (AppCompatTextView) root.findViewById(id);
            if (tvBuyNum == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only after all three lookups pass; a root of
            // another type then throws ClassCastException.
            return new ItemPremiumInfoBinding((RelativeLayout) root, imBuyIcon, tvBuyDesc,
                    tvBuyNum);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
