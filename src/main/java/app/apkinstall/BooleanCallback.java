package app.apkinstall;

/**
 * One-method callback that receives a single boolean result. The installer also reports a ready
 * apk and errors through it; those two do nothing unless overridden.
 */
public interface BooleanCallback {
    void onResult(boolean value);

    default void onError(int errCode, String errMessage) {
    }

    default void onApkReady(String apkFile) {
    }
}
