package app.apkinstall;

import android.annotation.SuppressLint;
import android.content.Intent;

/**
 * Intent helper keyed by a MIME type. The launcher field holds an EmptyHolder.
 */
public class IntentLauncher {

    public EmptyHolder launcher;

    @SuppressLint("NewApi")
    public final void launch() {
        throw null;
    }

    public final Intent createIntent(String mimeType) {
        throw null;
    }
}
