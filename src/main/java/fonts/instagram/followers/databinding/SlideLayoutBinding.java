/*
 * Inflates the slide layout, checks in order that twenty named child views exist, and keeps the
 * LinearLayout root, which getRoot returns. The three-argument inflate optionally attaches the
 * root to a parent, then walks the id lookups one after another. The first lookup that returns
 * null ends the chain with a NullPointerException naming that id. When every view is present, the
 * root and the found views are handed to the constructor in lookup order. Only the root is exposed
 * as a field, so code that needs a child view finds it again from getRoot().
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class SlideLayoutBinding implements ViewBinding {
    /**
     * Set from the first constructor argument, the inflated root; getRoot returns it.
     */
    public final LinearLayout rootView;

    /**
     * inflate supplies the root first, then the twenty child views in the same order it looked
     * them up.
     */
    public SlideLayoutBinding(LinearLayout linearLayout, FrameLayout frameLayout, AppCompatImageView imageView, AppCompatImageView imageView2, AppCompatImageView imageView3, AppCompatImageView imageView4, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, ProgressBar progressBar, View view, AppCompatTextView textView, AppCompatTextView textView2, AppCompatTextView textView3, AppCompatTextView textView4, AppCompatTextView textView5, AppCompatTextView textView6, AppCompatTextView textView7, AppCompatTextView textView8, AppCompatTextView textView9) {
        this.rootView = linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Delegates with no parent and attach false, so the root's XML layout parameters are not
     * resolved against a parent and the view stays detached.
     */
    public static SlideLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflating with attach false and calling addView only when z is true makes the method work on
     * the layout's root in both cases; with z true, viewGroup must not be null.
     */
    public static SlideLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.slide_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // i always holds the id of the lookup in progress, so when the nested checks fall through
        // it names the first missing view. Example: if every view up to ll_contact_us is found but
        // ll_rate_us is absent, i stays R.id.ll_rate_us and the remaining lookups are never
        // attempted.
        int i = R.id.fl_popup;
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.fl_popup);
        if (frameLayout != null) {
            i = R.id.im_menu_vip;
            AppCompatImageView imageView = (AppCompatImageView) inflate.findViewById(R.id.im_menu_vip);
            if (imageView != null) {
                i = R.id.im_promotion_bg;
                AppCompatImageView imageView2 = (AppCompatImageView) inflate.findViewById(R.id.im_promotion_bg);
                if (imageView2 != null) {
                    i = R.id.im_promotion_logo;
                    AppCompatImageView imageView3 = (AppCompatImageView) inflate.findViewById(R.id.im_promotion_logo);
                    if (imageView3 != null) {
                        i = R.id.im_slide_vip_bg;
                        AppCompatImageView imageView4 = (AppCompatImageView) inflate.findViewById(R.id.im_slide_vip_bg);
                        if (imageView4 != null) {
                            i = R.id.ll_about;
                            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll_about);
                            if (linearLayout != null) {
                                i = R.id.ll_contact_us;
                                LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.ll_contact_us);
                                if (linearLayout2 != null) {
                                    i = R.id.ll_rate_us;
                                    LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.ll_rate_us);
                                    if (linearLayout3 != null) {
                                        i = R.id.ll_share;
                                        LinearLayout linearLayout4 = (LinearLayout) inflate.findViewById(R.id.ll_share);
                                        if (linearLayout4 != null) {
                                            i = R.id.prb_promote;
                                            ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.prb_promote);
                                            if (progressBar != null) {
                                                i = R.id.status_bar;
                                                // status_bar is fetched as a plain View, so a view
                                                // of any class with this id passes. Every other
                                                // lookup here casts to a concrete class and throws
                                                // ClassCastException on a mismatch.
                                                View findViewById = inflate.findViewById(R.id.status_bar);
                                                if (findViewById != null) {
                                                    i = R.id.text_consume;
                                                    AppCompatTextView textView = (AppCompatTextView) inflate.findViewById(R.id.text_consume);
                                                    if (textView != null) {
                                                        i = R.id.tv_menu_now;
                                                        AppCompatTextView textView2 = (AppCompatTextView) inflate.findViewById(R.id.tv_menu_now);
                                                        if (textView2 != null) {
                                                            i = R.id.tv_menu_subscribe;
                                                            AppCompatTextView textView3 = (AppCompatTextView) inflate.findViewById(R.id.tv_menu_subscribe);
                                                            if (textView3 != null) {
                                                                i = R.id.tv_menu_title;
                                                                AppCompatTextView textView4 = (AppCompatTextView) inflate.findViewById(R.id.tv_menu_title);
                                                                if (textView4 != null) {
                                                                    i = R.id.tv_menu_unlock;
                                                                    AppCompatTextView textView5 = (AppCompatTextView) inflate.findViewById(R.id.tv_menu_unlock);
                                                                    if (textView5 != null) {
                                                                        i = R.id.tv_promotion_bth;
                                                                        AppCompatTextView textView6 = (AppCompatTextView) inflate.findViewById(R.id.tv_promotion_bth);
                                                                        if (textView6 != null) {
                                                                            i = R.id.tv_promotion_context;
                                                                            AppCompatTextView textView7 = (AppCompatTextView) inflate.findViewById(R.id.tv_promotion_context);
                                                                            if (textView7 != null) {
                                                                                i = R.id.tv_promotion_title;
                                                                                AppCompatTextView textView8 = (AppCompatTextView) inflate.findViewById(R.id.tv_promotion_title);
                                                                                if (textView8 != null) {
                                                                                    i = R.id.tv_version;
                                                                                    AppCompatTextView textView9 = (AppCompatTextView) inflate.findViewById(R.id.tv_version);
                                                                                    if (textView9 != null) {
                                                                                        // Reached only when all twenty lookups returned
                                                                                        // non-null. The root is cast to LinearLayout only
                                                                                        // here, so a root of the wrong class shows up only
                                                                                        // after every child was found.
                                                                                        return new SlideLayoutBinding((LinearLayout) inflate, frameLayout, imageView, imageView2, imageView3, imageView4, linearLayout, linearLayout2, linearLayout3, linearLayout4, progressBar, findViewById, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the numeric id in i into its resource name for the message;
        // throwing here means callers never receive a binding built from a layout with a missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
