/*
 * Wraps the guide popup's layout so callers reach its close view without their own lookups.
 * inflate builds R.layout.guide_popup_layout and passes the root to bind. bind rejects a null root
 * and casts the root to RelativeLayout. It fails if view_close is absent and otherwise builds the
 * binding.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

/**
 * Binds R.layout.guide_popup_layout, whose one required child is view_close. rootLayout and rootView are
 * the same RelativeLayout.
 */
public final class GuidePopupLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView viewClose;

  /**
   * Stores references as given; bind is where the close view's presence is confirmed.
   */
  public GuidePopupLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull TextView viewClose) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.viewClose = viewClose;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidePopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidePopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so attaching happens only through addView below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.guide_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidePopupLayoutBinding bind(@NonNull View rootView) {
    // A null would otherwise pass the cast and be stored, so it
    // is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a RelativeLayout.
    RelativeLayout rootLayout = (RelativeLayout) rootView;

    // With a single required child, the constant ID is used directly rather than through a labeled
    // block.
    TextView viewClose = rootView.findViewById(R.id.view_close);
    if (viewClose == null) {
      // The message carries the package:type/entry name of view_close.
      String missingId = rootView.getResources().getResourceName(R.id.view_close);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast a second time, so rootView and rootLayout are the same object.
    return new GuidePopupLayoutBinding((RelativeLayout) rootView, rootLayout, viewClose);
  }
}
