/*
 * Inflates the fb_thumbnail_item_layout resource and binds its FrameLayout root along with two
 * image views, thumbnail and thumbnail_close. Unlike bindings that keep only the root, it keeps
 * both children as public fields. inflate looks up thumbnail first and then thumbnail_close,
 * throwing a NullPointerException naming the first id that is absent.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

public final class FbThumbnailItemLayoutBinding implements ViewBinding {
  /**
   * This is the view getRoot returns; the two image fields below are its descendants, found by id.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * This field is set from the view with id thumbnail; it is non-null once inflate returns.
   */
  @NonNull
  public final AppCompatImageView thumbnail;

  /**
   * This field is set from the view with id thumbnail_close, looked up after thumbnail.
   */
  @NonNull
  public final AppCompatImageView thumbnailClose;

  public FbThumbnailItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView thumbnail, @NonNull AppCompatImageView thumbnailClose) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.thumbnailClose = thumbnailClose;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FbThumbnailItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FbThumbnailItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so the lookups run on the layout's own root;
    // attaching happens by hand just after, and only when requested with a non-null parent.
    View root = inflater.inflate(R.layout.fb_thumbnail_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.thumbnail;
      AppCompatImageView thumbnail = root.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnail_close;
      AppCompatImageView thumbnailClose = root.findViewById(id);
      if (thumbnailClose == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; both image views are passed straight through to the
      // fields.
      return new FbThumbnailItemLayoutBinding((FrameLayout) root, thumbnail, thumbnailClose);
    }
    // Example: if thumbnail is found but thumbnail_close is not, id holds R.id.thumbnail_close and
    // the message names it.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
