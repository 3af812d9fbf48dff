/*
 * Holds typed references to the views of R.layout.fragment_style: a LinearLayout root with an edit
 * field, five image views, a keyboard row, a tab strip, a ViewPager2 and a RelativeLayout. Both
 * inflate overloads build that layout and hand its root to bind, which finds each child by ID and
 * passes them to the constructor. Callers may also call bind directly on a view they inflated
 * themselves. rootLayout is the root itself cast to LinearLayout, so it and rootView are the same
 * object.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fonts.instagram.follower.R;
import fonts.instagram.followers.widget.MonitorEditText;

/**
 * Every field is final and set once by the constructor; getRoot hands back the root LinearLayout
 * for use as the fragment's content view.
 */
public final class FragmentStyleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MonitorEditText etEnter;

  @NonNull
  public final AppCompatImageView imCollect;

  @NonNull
  public final AppCompatImageView imCopy;

  @NonNull
  public final AppCompatImageView imDelete;

  @NonNull
  public final AppCompatImageView imPopup;

  @NonNull
  public final AppCompatImageView imRevoke;

  @NonNull
  public final LinearLayout llKeyboard;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ViewPager2 mainViewpager2;

  @NonNull
  public final TabLayout selectTab;

  @NonNull
  public final RelativeLayout styleRl;

  /**
   * Stores the given references with no checks of its own; bind is the path that confirms each
   * view exists before calling it.
   */
  public FragmentStyleBinding(@NonNull LinearLayout rootView, @NonNull MonitorEditText etEnter,
      @NonNull FrameLayout flStyle, @NonNull AppCompatImageView imCollect,
      @NonNull AppCompatImageView imCopy, @NonNull AppCompatImageView imDelete,
      @NonNull AppCompatImageView imPopup, @NonNull AppCompatImageView imRevoke,
      @NonNull LinearLayout llKeyboard, @NonNull LinearLayout rootLayout,
      @NonNull ViewPager2 mainViewpager2, @NonNull TabLayout selectTab,
      @NonNull RelativeLayout styleRl) {
    this.rootView = rootView;
    this.etEnter = etEnter;
    this.imCollect = imCollect;
    this.imCopy = imCopy;
    this.imDelete = imDelete;
    this.imPopup = imPopup;
    this.imRevoke = imRevoke;
    this.llKeyboard = llKeyboard;
    this.rootLayout = rootLayout;
    this.mainViewpager2 = mainViewpager2;
    this.selectTab = selectTab;
    this.styleRl = styleRl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent only supplies layout params; attaching happens
    // through the explicit addView below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStyleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the ID that was just tried,
    // so the code after the block knows which one to report. A full pass returns from inside and
    // never reaches the throw.
    missingId: {
      id = R.id.et_enter;
      MonitorEditText etEnter = rootView.findViewById(id);
      if (etEnter == null) {
        break missingId;
      }

      // fl_style has to be present for bind to succeed, so removing it from the layout makes
      // binding throw here.
      id = R.id.fl_style;
      FrameLayout flStyle = rootView.findViewById(id);
      if (flStyle == null) {
        break missingId;
      }

      id = R.id.im_collect;
      AppCompatImageView imCollect = rootView.findViewById(id);
      if (imCollect == null) {
        break missingId;
      }

      id = R.id.im_copy;
      AppCompatImageView imCopy = rootView.findViewById(id);
      if (imCopy == null) {
        break missingId;
      }

      id = R.id.im_delete;
      AppCompatImageView imDelete = rootView.findViewById(id);
      if (imDelete == null) {
        break missingId;
      }

      id = R.id.im_popup;
      AppCompatImageView imPopup = rootView.findViewById(id);
      if (imPopup == null) {
        break missingId;
      }

      id = R.id.im_revoke;
      AppCompatImageView imRevoke = rootView.findViewById(id);
      if (imRevoke == null) {
        break missingId;
      }

      id = R.id.ll_keyboard;
      LinearLayout llKeyboard = rootView.findViewById(id);
      if (llKeyboard == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps its previous value. The cast throws ClassCastException
      // if the layout root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.main_viewpager2;
      ViewPager2 mainViewpager2 = rootView.findViewById(id);
      if (mainViewpager2 == null) {
        break missingId;
      }

      id = R.id.select_tab;
      TabLayout selectTab = rootView.findViewById(id);
      if (selectTab == null) {
        break missingId;
      }

      id = R.id.style_rl;
      RelativeLayout styleRl = rootView.findViewById(id);
      if (styleRl == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and rootLayout receive the
      // same object.
      return new FragmentStyleBinding((LinearLayout) rootView, etEnter, flStyle, imCollect, imCopy,
          imDelete, imPopup, imRevoke, llKeyboard, rootLayout, mainViewpager2, selectTab, styleRl);
    }
    // Only reached through a break. getResourceName turns the numeric ID into its
    // package:type/entry name, so a missing et_enter yields a message ending in ":id/et_enter".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
