/*
 * Hooks for an AlertDialog's lifecycle: show, dismiss, cancel, button presses, progress as a
 * current and total count, and updates. It also has queries for whether the dialog is showing and
 * whether it is enabled.
 */
package app.apkinstall;

import androidx.appcompat.app.AlertDialog;

public interface DialogController {

    boolean isShowing();

    void onShow(AlertDialog dialog);

    void onDismiss(AlertDialog dialog);

    void onCancel(AlertDialog dialog);

    void onProgress(AlertDialog dialog, long currentProgress, long totalProgress);

    void onButton(AlertDialog dialog, int which);

    boolean isEnabled();

    void onUpdate(AlertDialog dialog);
}
