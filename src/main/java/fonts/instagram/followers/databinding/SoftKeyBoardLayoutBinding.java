/*
 * Inflates the soft_key_board_layout resource, checks six child ids in a fixed order, and keeps
 * the root and the views it exposes as public final fields. If any lookup returns null, inflation
 * stops with a NullPointerException naming that id. Otherwise the constructor copies the found
 * views into the fields.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;
import fonts.instagram.followers.ime.core.KeyboardView;

public final class SoftKeyBoardLayoutBinding implements ViewBinding {
    public final RecyclerView fontStyleList;
    public final AppCompatImageView keyboardMidHide;
    public final KeyboardView keyboardView;
    public final LinearLayout rootView;
    public final TextView unlockBtn;
    public final FrameLayout unlockView;

    /**
     * Arguments arrive in the order inflate looked the views up, with the root first.
     */
    public SoftKeyBoardLayoutBinding(LinearLayout linearLayout, RecyclerView recyclerView, AppCompatImageView appCompatImageView, LinearLayoutCompat linearLayoutCompat, KeyboardView keyboardView, TextView textView, FrameLayout frameLayout) {
        this.rootView = linearLayout;
        this.fontStyleList = recyclerView;
        this.keyboardMidHide = appCompatImageView;
        this.keyboardView = keyboardView;
        this.unlockBtn = textView;
        this.unlockView = frameLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static SoftKeyBoardLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Attaching is done by hand, so the method always works on the layout root rather than the
     * parent; z true requires a non-null viewGroup.
     */
    public static SoftKeyBoardLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.soft_key_board_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // Lookups run in a fixed order and i tracks them. For example, if keyboard_view is
        // missing, i holds R.id.keyboard_view and unlock_btn and unlock_view are never looked up.
        int i = R.id.font_style_list;
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.font_style_list);
        if (recyclerView != null) {
            i = R.id.keyboard_mid_hide;
            AppCompatImageView appCompatImageView = (AppCompatImageView) inflate.findViewById(R.id.keyboard_mid_hide);
            if (appCompatImageView != null) {
                i = R.id.keyboard_mid_layout;
                LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) inflate.findViewById(R.id.keyboard_mid_layout);
                if (linearLayoutCompat != null) {
                    i = R.id.keyboard_view;
                    // The cast assumes this id belongs to a KeyboardView; a view of another class
                    // gives ClassCastException, not the missing-view message.
                    KeyboardView keyboardView = (KeyboardView) inflate.findViewById(R.id.keyboard_view);
                    if (keyboardView != null) {
                        i = R.id.unlock_btn;
                        TextView textView = (TextView) inflate.findViewById(R.id.unlock_btn);
                        if (textView != null) {
                            i = R.id.unlock_view;
                            FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.unlock_view);
                            if (frameLayout != null) {
                                return new SoftKeyBoardLayoutBinding((LinearLayout) inflate, recyclerView, appCompatImageView, linearLayoutCompat, keyboardView, textView, frameLayout);
                            }
                        }
                    }
                }
            }
        }
        // Reports the first missing id by its resource name, so no partly built binding escapes.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
