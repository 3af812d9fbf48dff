package app.data.callback;

import app.config.model.CommonRecommend;
import app.config.model.VersionUpdate;

import app.ui.PresenterCallback;

/**
 * Presenter callback for reporting a named event with detail, code and value, for adding, removing
 * and changing CommonRecommend items, for selecting a VersionUpdate, for loading a page by number
 * and source, and for clearing all.
 */
public interface AdEventListener extends PresenterCallback {
    void reportEvent(String name, String detail, int code, int value);

    void onItemAdded(CommonRecommend commonRecommend);

    void onItemRemoved(CommonRecommend commonRecommend);

    void onItemChanged(CommonRecommend commonRecommend);

    void onSelect(VersionUpdate versionUpdate);

    void loadPage(int page, String source);

    void clearAll();
}
