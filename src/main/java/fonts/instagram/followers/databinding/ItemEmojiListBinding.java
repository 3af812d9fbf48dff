/*
 * Binds R.layout.item_emoji_list, a LinearLayout root holding a RecyclerView of emoji and a text
 * view for the emoji type. The inflate overloads build the layout and pass its root to bind. bind
 * checks both children exist before building the binding. A missing child ends binding with a
 * NullPointerException that names it.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

/**
 * The list and its type label are exposed as final fields, so callers attach an adapter and set
 * the heading through them.
 */
public final class ItemEmojiListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvItemEmoji;

  @NonNull
  public final AppCompatTextView tvEmojiType;

  public ItemEmojiListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvItemEmoji,
      @NonNull AppCompatTextView tvEmojiType) {
    this.rootView = rootView;
    this.rvItemEmoji = rvItemEmoji;
    this.tvEmojiType = tvEmojiType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false; attaching is left to addView, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_emoji_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The RecyclerView is looked up first; a break leaves id at the ID that failed.
    missingId: {
      id = R.id.rv_item_emoji;
      RecyclerView rvItemEmoji = rootView.findViewById(id);
      if (rvItemEmoji == null) {
        break missingId;
      }

      id = R.id.tv_emoji_type;
      AppCompatTextView tvEmojiType = rootView.findViewById(id);
      if (tvEmojiType == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemEmojiListBinding((LinearLayout) rootView, rvItemEmoji, tvEmojiType);
    }
    // The missing ID's resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
