/*
 * Inflates the fragment_emoji resource into a LinearLayout root holding two RecyclerViews. The
 * binding keeps the root and both lists as public fields. The no-parent inflate delegates to the
 * three-argument form. That form inflates unattached, adds the root to parent when asked, and
 * looks up rv_emoji before rv_emoji_horizontal. The first id not found is thrown as a
 * NullPointerException.
 */
package fonts.instagram.followers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.instagram.follower.R;

/**
 * Binds fragment_emoji. rvEmoji comes from rv_emoji, and rvEmojiHorizontal comes from
 * rv_emoji_horizontal.
 */
public final class FragmentEmojiBinding implements ViewBinding {
  /**
   * This is the view getRoot returns; both lists are found beneath it by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvEmoji;

  @NonNull
  public final RecyclerView rvEmojiHorizontal;

  public FragmentEmojiBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView emojiList,
      @NonNull RecyclerView horizontalList) {
    this.rootView = rootView;
    this.rvEmoji = emojiList;
    this.rvEmojiHorizontal = horizontalList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's root, which the
    // lookups and cast below need.
    View root = inflater.inflate(R.layout.fragment_emoji, parent, false);
    if (attachToParent) {
      // This step needs a non-null parent. It runs before the lookups, so root is already in
      // parent if one of them fails.
      parent.addView(root);
    }
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported: rv_emoji is named when both lists are missing.
      id = R.id.rv_emoji;
      RecyclerView emojiList = root.findViewById(id);
      if (emojiList == null) {
        break missingId;
      }

      id = R.id.rv_emoji_horizontal;
      RecyclerView horizontalList = root.findViewById(id);
      if (horizontalList == null) {
        break missingId;
      }

      // root must be a LinearLayout here, or the cast throws ClassCastException.
      return new FragmentEmojiBinding((LinearLayout) root, emojiList, horizontalList);
    }
    // Example: if rv_emoji exists but rv_emoji_horizontal does not, the message names
    // rv_emoji_horizontal.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
