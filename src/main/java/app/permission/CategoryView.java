/*
 * Coroutine-scoped view that shows a category from a permission request builder and shows per-key
 * boolean selections for a category id.
 */
package app.permission;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;
import permission.request.PermissionRequestBuilder;

public interface CategoryView extends CoroutineScope {
    public void showCategory(int categoryId, PermissionRequestBuilder args);

    public void showSelections(int categoryId, Map<String, Boolean> selections);
}
