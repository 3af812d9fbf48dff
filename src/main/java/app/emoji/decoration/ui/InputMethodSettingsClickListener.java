package app.emoji.decoration.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.config2.MainConfig;
import fonts.instagram.followers.main.InputGuideActivity;
import fonts.instagram.followers.main.fragment.SettingFragment;

import kotlin.Pair;

public final class InputMethodSettingsClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public InputMethodSettingsClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.INPUT_METHOD_SETTINGS");
        o.n.a.m hostFragment = this.fragment;
        o.n.a.x host = hostFragment.t_3;
        // A fragment that is not attached has no host, so the click throws IllegalStateException
        // without opening the settings.
        if (host != null) {
            Context context = host.b;
            Object obj = o.h.b.a.a_4;
            o.h.b.a.a_2.b(context, intent, null);

            // Posted to the main looper, so the guide activity starts only after this click
            // handler has returned and the settings intent has been sent.
            new Handler(Looper.getMainLooper()).post(() -> t.a.a.c.a.b(
                    SettingFragment.getActivityContext(fragment), InputGuideActivity.class, new Pair[0]));

            // The earlier timer is cancelled first, so repeated clicks never leave two polling
            // timers running.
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

            MainConfig.getInstance().putBoolean("KeyBoard", false);
        } else {
            throw new IllegalStateException("Fragment " + hostFragment + " not attached to Activity");
        }
    }

    /**
     * Runs for 5 s and ticks every 500 ms, sending about ten messages per run, then restarts until
     * the input method is enabled.
     */
    private CountDownTimer createCustomCountDownTimer() {
        return new CountDownTimer(5000L, 500L) {
            @Override
            public void onFinish() {
                // Keep polling until the input method has been enabled
                if (!fragment.isInputMethodEnabled()) {
                    // This restarts whichever timer the fragment holds now, which may be a newer
                    // one; a null field ends the polling.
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
