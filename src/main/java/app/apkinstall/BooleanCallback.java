package app.apkinstall;

/**
 * One-method callback that receives a single boolean result.
 */
public interface BooleanCallback {
    void onResult(boolean value);
}
