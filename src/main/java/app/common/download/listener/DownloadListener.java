/*
 * Receives either a typed success result or a failure given as a Resource.
 */
package app.common.download.listener;

import app.common.download.Resource;

public interface DownloadListener<SUCCESS> {

    void onSuccess(SUCCESS result);

    void onFailure(Resource error);
}
