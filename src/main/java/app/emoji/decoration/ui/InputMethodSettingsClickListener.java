/*
 * On a click, opens the system input method settings and then starts InputGuideActivity. It
 * replaces the fragment's countdown timer with a fresh one, starts it, and stores false under
 * "KeyBoard" in MainConfig. The timer shares state with the fragment: it lives in
 * fragment.countDownTimer and sends message 1 to fragment.handler on each tick. When a round ends
 * and the input method is still not enabled, it restarts itself.
 */
package app.emoji.decoration.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.config2.MainConfig;
import fonts.instagram.followers.main.InputGuideActivity;
import fonts.instagram.followers.main.fragment.SettingFragment;

import kotlin.Pair;
import org.jetbrains.anko.AnkoInternals;

public final class InputMethodSettingsClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public InputMethodSettingsClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.INPUT_METHOD_SETTINGS");
        Fragment hostFragment = this.fragment;
        Context context = hostFragment.getContext();
        if (context != null) {
            ContextCompat.startActivity(context, intent, null);

            // Posting to the main looper defers the guide launch until this click handler has
            // returned, so it is started after the settings screen.
            new Handler(Looper.getMainLooper()).post(() -> {
                Context activityContext = SettingFragment.getActivityContext(fragment);
                activityContext.startActivity(AnkoInternals.createIntent(
                        activityContext, InputGuideActivity.class, new Pair[0]));
            });

            // The old timer is cancelled before it is replaced. Otherwise it would keep ticking
            // and restarting alongside the new one.
            CountDownTimer countDownTimer = this.fragment.countDownTimer;
            if (countDownTimer != null) {
                if (!(countDownTimer == null)) {
                    countDownTimer.cancel();
                }
                this.fragment.countDownTimer = null;
            }
            this.fragment.countDownTimer = createCustomCountDownTimer();

            CountDownTimer newCountDownTimer = this.fragment.countDownTimer;
            if (!(newCountDownTimer == null)) {
                newCountDownTimer.start();
            }

            MainConfig.Companion.getInstance().putBoolean("KeyBoard", false);
        } else {
            // A null context means the fragment is not attached, so nothing is launched and no
            // timer is touched.
            throw new IllegalStateException("Fragment " + hostFragment + " not attached to Activity");
        }
    }

    private CountDownTimer createCustomCountDownTimer() {
        // Each round lasts 5000 ms with a tick every 500 ms, so about ten handler messages are
        // sent per round.
        return new CountDownTimer(5000L, 500L) {
            @Override
            public void onFinish() {
                // Keep polling until the input method has been enabled
                if (!fragment.isInputMethodEnabled()) {
                    // Restarts whatever timer the fragment currently holds, so polling stops once
                    // that field is cleared.
                    CountDownTimer countDownTimer = fragment.countDownTimer;
                    if (!(countDownTimer == null)) {
                        countDownTimer.start();
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                fragment.handler.sendEmptyMessage(1);
            }
        };
    }
}
