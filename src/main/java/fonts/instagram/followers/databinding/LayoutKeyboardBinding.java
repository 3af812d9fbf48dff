/*
 * Inflates the keyboard layout resource and captures its child views as public final fields, so
 * callers reach each view without repeating id lookups. The one-argument inflate delegates to the
 * three-argument form with no parent and no attaching. The three-argument form inflates,
 * optionally attaches, then checks every required id in a fixed order. Only when all lookups
 * succeed does it call the constructor, which copies the found views into the fields; otherwise a
 * NullPointerException names the first id that was not found. getRoot hands back the inflated
 * LinearLayout root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;
import fonts.instagram.followers.ime.widget.FontInputView;

/**
 * All fields are final and set once in the constructor, so a binding describes exactly one
 * inflated view tree; fresh views need a fresh inflate call.
 */
public final class LayoutKeyboardBinding implements ViewBinding {
    /**
     * When the binding comes from inflate, none of these fields is null, because inflate throws
     * before construction if any lookup returns null.
     */
    public final FrameLayout containerDecoration;
    public final FrameLayout containerEmotion;
    public final FrameLayout containerFavorites;
    public final FontInputView fontMainContainer;
    public final FrameLayout containerFontStyle;
    public final AppCompatImageView imPromotionLogo;
    public final FrameLayout containerKeyBoard;
    public final AppCompatImageView keyboardBack;
    public final FrameLayout containerLanguage;
    public final FrameLayout menu;
    public final RecyclerView menuList;
    public final AppCompatImageView menuPromotion;
    public final FrameLayout flPopup;
    public final ProgressBar prbPromote;
    public final AppCompatTextView tvPromotionBth;
    public final AppCompatTextView tvPromotionContext;
    /**
     * Top of the inflated tree and the value getRoot returns; inflate also passes this same object
     * as the constructor's twelfth argument.
     */
    public final LinearLayout rootView;
    public final AppCompatTextView tvPromotionTitle;

    /**
     * Arguments arrive in the order inflate looked the views up, not the field order; the root is
     * taken from the first parameter, and inflate passes the same root again as linearLayout2.
     */
    public LayoutKeyboardBinding(LinearLayout linearLayout, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, FrameLayout frameLayout5, FrameLayout frameLayout6, FrameLayout frameLayout7, FontInputView fontInputView, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, LinearLayout linearLayout2, FrameLayout frameLayout8, RecyclerView recyclerView, AppCompatImageView appCompatImageView3, ProgressBar progressBar, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.rootView = linearLayout;
        this.containerDecoration = frameLayout;
        this.containerEmotion = frameLayout2;
        this.containerFavorites = frameLayout3;
        this.containerFontStyle = frameLayout4;
        this.containerKeyBoard = frameLayout5;
        this.containerLanguage = frameLayout6;
        this.flPopup = frameLayout7;
        this.fontMainContainer = fontInputView;
        this.imPromotionLogo = appCompatImageView;
        this.keyboardBack = appCompatImageView2;
        this.menu = frameLayout8;
        this.menuList = recyclerView;
        this.menuPromotion = appCompatImageView3;
        this.prbPromote = progressBar;
        this.tvPromotionBth = appCompatTextView;
        this.tvPromotionContext = appCompatTextView2;
        this.tvPromotionTitle = appCompatTextView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent the inflater cannot resolve the root element's XML layout parameters
     * against a parent, and the view is returned detached.
     */
    public static LayoutKeyboardBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passing viewGroup as the parent lets the inflater build layout parameters for the root while
     * attach stays false. Attaching by hand afterwards means the method always works on the
     * layout's own root, whereas inflating with attach true would return the parent. When z is
     * true, viewGroup must be non-null, since addView is called on it.
     */
    public static LayoutKeyboardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_keyboard, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // i follows the id being looked up at each step, so the closing exception reports exactly
        // the lookup that failed. If several views are missing, only the first in this sequence is
        // named. Example: if container_decoration and container_emotion exist but
        // container_favorites does not, i is left at R.id.container_favorites, later ids are never
        // tried, and the message ends with that id's resource name in the
        // package:id/container_favorites form.
        int i = R.id.container_decoration;
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.container_decoration);
        if (frameLayout != null) {
            i = R.id.container_emotion;
            FrameLayout frameLayout2 = (FrameLayout) inflate.findViewById(R.id.container_emotion);
            if (frameLayout2 != null) {
                i = R.id.container_favorites;
                FrameLayout frameLayout3 = (FrameLayout) inflate.findViewById(R.id.container_favorites);
                if (frameLayout3 != null) {
                    i = R.id.container_font_style;
                    FrameLayout frameLayout4 = (FrameLayout) inflate.findViewById(R.id.container_font_style);
                    if (frameLayout4 != null) {
                        i = R.id.container_key_board;
                        FrameLayout frameLayout5 = (FrameLayout) inflate.findViewById(R.id.container_key_board);
                        if (frameLayout5 != null) {
                            i = R.id.container_language;
                            FrameLayout frameLayout6 = (FrameLayout) inflate.findViewById(R.id.container_language);
                            if (frameLayout6 != null) {
                                i = R.id.fl_popup;
                                FrameLayout frameLayout7 = (FrameLayout) inflate.findViewById(R.id.fl_popup);
                                if (frameLayout7 != null) {
                                    i = R.id.font_main_container;
                                    // The cast assumes the view with this id is a FontInputView; a
                                    // view of another class fails here with ClassCastException
                                    // rather than the missing-view message.
                                    FontInputView fontInputView = (FontInputView) inflate.findViewById(R.id.font_main_container);
                                    if (fontInputView != null) {
                                        i = R.id.im_promotion_logo;
                                        AppCompatImageView appCompatImageView = (AppCompatImageView) inflate.findViewById(R.id.im_promotion_logo);
                                        if (appCompatImageView != null) {
                                            i = R.id.keyboard_back;
                                            AppCompatImageView appCompatImageView2 = (AppCompatImageView) inflate.findViewById(R.id.keyboard_back);
                                            if (appCompatImageView2 != null) {
                                                // The root is cast mid-chain, after the first ten
                                                // lookups succeeded; a root that is not a
                                                // LinearLayout throws ClassCastException at this
                                                // point.
                                                LinearLayout linearLayout = (LinearLayout) inflate;
                                                i = R.id.menu;
                                                FrameLayout frameLayout8 = (FrameLayout) inflate.findViewById(R.id.menu);
                                                if (frameLayout8 != null) {
                                                    i = R.id.menu_list;
                                                    RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.menu_list);
                                                    if (recyclerView != null) {
                                                        i = R.id.menu_promotion;
                                                        AppCompatImageView appCompatImageView3 = (AppCompatImageView) inflate.findViewById(R.id.menu_promotion);
                                                        if (appCompatImageView3 != null) {
                                                            i = R.id.prb_promote;
                                                            ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.prb_promote);
                                                            if (progressBar != null) {
                                                                i = R.id.tv_promotion_bth;
                                                                AppCompatTextView appCompatTextView = (AppCompatTextView) inflate.findViewById(R.id.tv_promotion_bth);
                                                                if (appCompatTextView != null) {
                                                                    i = R.id.tv_promotion_context;
                                                                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) inflate.findViewById(R.id.tv_promotion_context);
                                                                    if (appCompatTextView2 != null) {
                                                                        i = R.id.tv_promotion_title;
                                                                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) inflate.findViewById(R.id.tv_promotion_title);
                                                                        if (appCompatTextView3 != null) {
                                                                            // Reached only when all seventeen lookups returned
                                                                            // non-null; linearLayout fills both the first and
                                                                            // the twelfth argument.
                                                                            return new LayoutKeyboardBinding(linearLayout, frameLayout, frameLayout2, frameLayout3, frameLayout4, frameLayout5, frameLayout6, frameLayout7, fontInputView, appCompatImageView, appCompatImageView2, linearLayout, frameLayout8, recyclerView, appCompatImageView3, progressBar, appCompatTextView, appCompatTextView2, appCompatTextView3);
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
        // Reached by falling out of the nested checks at the first null. getResourceName turns the
        // numeric id held in i into its readable resource name for the message. No binding with a
        // missing view is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
