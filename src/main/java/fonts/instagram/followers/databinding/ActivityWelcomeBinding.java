/*
 * Inflates the welcome screen layout and checks that its app icon and loading image are present
 * before it builds a binding. The imLoading field and the RelativeLayout root from getRoot are
 * kept for use. A missing child stops inflation with an exception naming its resource id.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Both image ids must be found before this field can be set.
   */
  @NonNull
  public final AppCompatImageView imLoading;

  public ActivityWelcomeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView appIcon, @NonNull AppCompatImageView imLoading) {
    this.rootView = rootView;
    this.imLoading = imLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view stays unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; attaching is left to the check below, which
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // app_icon is checked first, so if both images were missing the message names app_icon.
      id = R.id.app_icon;
      AppCompatImageView appIcon = root.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.im_loading;
      AppCompatImageView imLoading = root.findViewById(id);
      if (imLoading == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new ActivityWelcomeBinding((RelativeLayout) root, appIcon, imLoading);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
