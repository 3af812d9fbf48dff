/*
 * Binds R.layout.item_emoji, a FrameLayout root stacking an image view and a text view for one
 * emoji cell. inflate builds the layout and calls bind. bind finds both children by ID before
 * constructing the binding. Callers can then show an emoji as either an image or text through the
 * two fields.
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

/**
 * The two children share a FrameLayout, so both occupy the same cell area.
 */
public final class ItemEmojiBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imEmoji;

  @NonNull
  public final AppCompatTextView tvEmoji;

  public ItemEmojiBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView imEmoji,
      @NonNull AppCompatTextView tvEmoji) {
    this.rootView = rootView;
    this.imEmoji = imEmoji;
    this.tvEmoji = tvEmoji;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false; addView attaches when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks with id holding that ID; im_emoji is tried before tv_emoji.
    missingId: {
      id = R.id.im_emoji;
      AppCompatImageView imEmoji = rootView.findViewById(id);
      if (imEmoji == null) {
        break missingId;
      }

      id = R.id.tv_emoji;
      AppCompatTextView tvEmoji = rootView.findViewById(id);
      if (tvEmoji == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new ItemEmojiBinding((FrameLayout) rootView, imEmoji, tvEmoji);
    }
    // getResourceName converts the failing ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
