package app.apkinstall;

import android.annotation.SuppressLint;
import android.content.Intent;

/**
 * Intent helper keyed by a MIME type. The launcher field holds an EmptyHolder.
 */
public class IntentLauncher {

    public EmptyHolder launcher;

    /**
     * The download this notification belongs to; its tag goes on every intent.
     */
    public DownloadTaskState mConfig;

    @SuppressLint("NewApi")
    public final void launch() {
        throw null;
    }

    public final Intent createIntent(String action) {
        return new Intent(action).putExtra("tag", mConfig.getTag());
    }
}
