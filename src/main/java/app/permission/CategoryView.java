package app.permission;

import java.util.Map;

import q.a.e0;
import u.a.a.b.b_2;

/**
 * Shows a category by id, and a map from key to on/off selection for it.
 */
public interface CategoryView extends e0 {
    public void showCategory(int categoryId, b_2 args);

    public void showSelections(int categoryId, Map<String, Boolean> selections);
}
