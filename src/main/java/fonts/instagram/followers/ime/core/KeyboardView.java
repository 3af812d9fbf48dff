/*
 * Renders a key layout and turns touches into key events. Each event goes to touchTracker and the
 * gesture detector first, and an event the detector consumes ends the touch without a key.
 * Otherwise DOWN finds the key with getKeyIndex, pressKey highlights it and shows the preview, and
 * the main-thread handler schedules the repeat or longPress runnable; MOVE re-presses the key
 * under the finger, and UP sends currentKey unless abortKey is set. keyboard and
 * keyboardActionListener must be set before a touch lands on a key, since those paths use both
 * without null checks.
 */
package fonts.instagram.followers.ime.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.keyboard.font.DismissListener;
import app.keyboard.font.FontKeyboardView;
import app.keyboard.font.KeyboardActionForwarder;
import app.keyboard.font.KeyboardLayout;
import app.keyboard.font.SwipeDetector;
import fonts.instagram.followers.databinding.KeyBoardPreviewBinding;
import fonts.instagram.followers.databinding.KeyboardPopupLayoutBinding;

/**
 * Draws the keys of a KeyboardLayout and turns touches into key events for its listener: a preview
 * of the pressed key, repeat for repeatable keys, the long-press popup of a key's popup characters
 * and swipes (SwipeDetector).
 */
public class KeyboardView extends View {
    /**
     * Sentinel for no key, used by currentKey, repeatKey, downKey and getKeyIndex misses.
     */
    public static final int NOT_A_KEY = -1;
    /**
     * A repeatable key is sent on DOWN, again 400 ms later, then every 50 ms: a one-second hold
     * sends it 14 times (at 0, then 400, 450 and so on up to 1000 ms).
     */
    private static final int REPEAT_START_DELAY = 400;
    private static final int REPEAT_INTERVAL = 50;

    public interface KeyboardActionListener {
        void onKey(int primaryCode, int[] keyCodes);

        void onPress(int primaryCode);

        void onRelease(int primaryCode);

        void onText(CharSequence text);

        void onSwipeDown();

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();
    }

    /**
     * The last few touch points of a gesture (oldest first, at most 200 ms old); a time of 0 ends
     * the list. SwipeDetector reads them and writes the velocities it finds.
     */
    public static class TouchTracker {
        /**
         * At most 4 points are kept, and on each new point those more than 200 ms older than it
         * are dropped.
         */
        static final int NUM_PAST = 4;
        static final int LONGEST_PAST_TIME = 200;
        public final float[] pastX = new float[NUM_PAST];
        public final float[] pastY = new float[NUM_PAST];
        public final long[] pastTime = new long[NUM_PAST];
        public float xVelocity;
        public float yVelocity;

        /**
         * Zeroing the first time marks the list empty; the other slots are simply overwritten
         * later.
         */
        public void clear() {
            pastTime[0] = 0;
        }

        public void addMovement(MotionEvent ev) {
            for (int i = 0; i < ev.getHistorySize(); i++) {
                addPoint(ev.getHistoricalX(i), ev.getHistoricalY(i), ev.getHistoricalEventTime(i));
            }
            addPoint(ev.getX(), ev.getY(), ev.getEventTime());
        }

        /**
         * Example: pastTime [100, 250, 300, 0] and time 420 give a cutoff of 220, so drop is 1 and
         * count 3; 250 and 300 move to the front, 420 goes to slot 2 and slot 3 becomes the 0 end
         * mark. A full list with no stale point drops its oldest point.
         */
        private void addPoint(float x, float y, long time) {
            int drop = 0;
            int count = 0;
            while (count < NUM_PAST && pastTime[count] != 0) {
                // Oldest-first order makes drop end one past the newest stale point, so that point
                // and all before it go.
                if (pastTime[count] < time - LONGEST_PAST_TIME) drop = count + 1;
                count++;
            }
            if (count == NUM_PAST && drop == 0) drop = 1;
            int keep = count - drop;
            System.arraycopy(pastX, drop, pastX, 0, keep);
            System.arraycopy(pastY, drop, pastY, 0, keep);
            System.arraycopy(pastTime, drop, pastTime, 0, keep);
            pastX[keep] = x;
            pastY[keep] = y;
            pastTime[keep] = time;
            if (keep + 1 < NUM_PAST) pastTime[keep + 1] = 0;
        }
    }

    /**
     * Called without a null check on DOWN and in sendKey, so it must be set before any key is
     * touched.
     */
    public KeyboardActionListener keyboardActionListener;
    public KeyboardLayout keyboard;
    public final TouchTracker touchTracker = new TouchTracker();
    /**
     * Not touchable, so it never takes touches; with clipping off it may reach past the screen
     * edge.
     */
    public final PopupWindow previewPopup;
    public final PopupWindow popupKeyboard;
    /** The view inside popupKeyboard while it shows. */
    public KeyboardView miniKeyboard;
    public boolean miniKeyboardOnScreen;
    /** Set while more than one finger is down: flings are then no swipes. */
    public boolean possiblePoly;
    public boolean disambiguateSwipe = true;
    /**
     * 500 dp in pixels: at density 2.0 it is 1000.
     */
    public int swipeThreshold;
    public int downKey = NOT_A_KEY;
    public int startX;
    public int startY;
    /**
     * The key drawn as pressed; only pressKey changes it, clearing the old key's pressed flag
     * first.
     */
    private int currentKey = NOT_A_KEY;
    /**
     * Holds a key only while repeating; resetting it stops the repeat runnable, which checks it
     * before each send.
     */
    private int repeatKey = NOT_A_KEY;
    /** Set once the touch has delivered its key (or must not deliver one). */
    private boolean abortKey;
    /**
     * Its own long press is off; this view times long presses itself with the longPress runnable.
     */
    private final GestureDetector gestureDetector;
    /**
     * Runs the runnables on the main thread, the thread that also delivers touches, so both work
     * on the same fields.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final KeyBoardPreviewBinding preview;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF keyRect = new RectF();
    private final float density;

    /**
     * Posted on DOWN for a non-repeatable key and removed on a key change, UP or CANCEL. If a
     * popup opens, abortKey keeps the coming UP from sending; otherwise UP still sends the key.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (openPopupKeyboard(currentKey)) {
                abortKey = true;
                dismissPreview();
            }
        }
    };

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (repeatKey != NOT_A_KEY) {
                sendKey(repeatKey);
                handler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        swipeThreshold = (int) (500 * density);
        preview = KeyBoardPreviewBinding.inflate(LayoutInflater.from(context));
        previewPopup = new PopupWindow(preview.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        previewPopup.setTouchable(false);
        previewPopup.setClippingEnabled(false);
        popupKeyboard = new PopupWindow(context);
        popupKeyboard.setBackgroundDrawable(new ColorDrawable(0));
        popupKeyboard.setOnDismissListener(new DismissListener(this));
        gestureDetector = new GestureDetector(context, new SwipeDetector(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * releaseKey runs before the swap so the pressed flag is cleared on the old layout's key, not
     * on the key at that index in the new one; requestLayout follows because the size comes from
     * the layout.
     */
    public void setKeyboard(KeyboardLayout keyboard) {
        releaseKey();
        this.keyboard = keyboard;
        requestLayout();
        invalidateAllKeys();
    }

    public void invalidateAllKeys() {
        invalidate();
    }

    /**
     * Width is the widest row plus padding, cut to the offered size unless UNSPECIFIED; height is
     * always totalHeight plus padding. With maxRowWidth 1000 and 10 px padding per side, EXACTLY
     * 900 gives 900 and AT_MOST 1200 gives 1020.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            setMeasuredDimension(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
            return;
        }
        int width = keyboard.maxRowWidth + getPaddingLeft() + getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(widthMeasureSpec) < width) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(width, keyboard.totalHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyboard == null) return;
        // Keys are inset 3 dp per side with a corner radius twice that: at density 2, 6 px and 12
        // px.
        float inset = density * 3;
        for (KeyboardLayout.Key key : keyboard.keys) {
            float left = getPaddingLeft() + key.x;
            float top = getPaddingTop() + key.y;
            keyRect.set(left + inset, top + inset, left + key.width - inset, top + key.height - inset);
            paint.setColor(key.pressed ? 0xFFBDBDBD : key.on ? 0xFFEE5988 : key.modifier ? 0xFFD5D5D5 : 0xFFFFFFFF);
            canvas.drawRoundRect(keyRect, inset * 2, inset * 2, paint);
            if (key.icon != null) {
                int dx = (int) (left + (key.width - key.icon.getIntrinsicWidth()) / 2f);
                int dy = (int) (top + (key.height - key.icon.getIntrinsicHeight()) / 2f);
                canvas.translate(dx, dy);
                key.icon.draw(canvas);
                canvas.translate(-dx, -dy);
            } else if (key.label != null) {
                String label = key.label.toString();
                paint.setColor(0xFF222222);
                paint.setTextAlign(Paint.Align.CENTER);
                // Counting code points lets a label of one surrogate-pair character count as
                // single and get the larger 20 dp size.
                paint.setTextSize(density * (label.codePointCount(0, label.length()) > 1 ? 16 : 20));
                // Ascent is negative and descent positive, so subtracting their half-sum puts the
                // text's visual middle on the key's middle.
                float baseline = top + key.height / 2f - (paint.descent() + paint.ascent()) / 2f;
                canvas.drawText(label, left + key.width / 2f, baseline, paint);
            }
        }
    }

    /** Index in keyboard.keys of the key under the point, or NOT_A_KEY. */
    public int getKeyIndex(int x, int y) {
        if (keyboard == null) return NOT_A_KEY;
        for (int i = 0; i < keyboard.keys.size(); i++) {
            KeyboardLayout.Key key = keyboard.keys.get(i);
            // Bounds are half-open, so a point on a shared edge belongs to the right or lower key;
            // the first match in list order wins.
            if (x >= key.x && x < key.x + key.width && y >= key.y && y < key.y + key.height) return i;
        }
        return NOT_A_KEY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        int action = me.getActionMasked();
        if (miniKeyboardOnScreen) {
            // A touch beside the open popup closes it.
            if (action == MotionEvent.ACTION_DOWN) dismissPopupKeyboard();
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) touchTracker.clear();
        touchTracker.addMovement(me);
        possiblePoly = me.getPointerCount() > 1;
        // The tracker already holds this event's point when the detector judges it, so a fling
        // sees the latest movement.
        if (gestureDetector.onTouchEvent(me)) {
            // A swipe took the gesture: no key for this touch.
            abortKey = true;
            cancelTimers();
            releaseKey();
            return true;
        }
        int x = (int) me.getX() - getPaddingLeft();
        int y = (int) me.getY() - getPaddingTop();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                abortKey = false;
                startX = x;
                startY = y;
                downKey = getKeyIndex(x, y);
                pressKey(downKey);
                if (downKey != NOT_A_KEY) {
                    KeyboardLayout.Key key = keyboard.keys.get(downKey);
                    keyboardActionListener.onPress(key.codes[0]);
                    if (key.repeatable) {
                        repeatKey = downKey;
                        // The key is sent at once, and abortKey stops UP from sending it again.
                        sendKey(downKey);
                        abortKey = true;
                        handler.postDelayed(repeat, REPEAT_START_DELAY);
                    } else {
                        handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int index = getKeyIndex(x, y);
                // Timers stop only when the finger crosses to another key or off all keys; UP then
                // sends the key under the finger, not downKey.
                if (index != currentKey) {
                    cancelTimers();
                    pressKey(index);
                }
                break;
            case MotionEvent.ACTION_UP:
                cancelTimers();
                if (!abortKey && !miniKeyboardOnScreen) detectAndSendKey(currentKey, x, y, me.getEventTime());
                releaseKey();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelTimers();
                abortKey = true;
                releaseKey();
                break;
        }
        return true;
    }

    /** Sends the key at index to the listener (a swipe that is no swipe also lands here). */
    public void detectAndSendKey(int index, int x, int y, long eventTime) {
        // A miss, a missing layout or an index past the list's end sends nothing; otherwise
        // abortKey is set before sending.
        if (index == NOT_A_KEY || keyboard == null || index >= keyboard.keys.size()) return;
        abortKey = true;
        sendKey(index);
    }

    private void sendKey(int index) {
        KeyboardLayout.Key key = keyboard.keys.get(index);
        keyboardActionListener.onKey(key.codes[0], key.codes);
        keyboardActionListener.onRelease(key.codes[0]);
    }

    private void pressKey(int index) {
        if (currentKey != NOT_A_KEY && currentKey < keyboard.keys.size()) keyboard.keys.get(currentKey).pressed = false;
        currentKey = index;
        if (index == NOT_A_KEY) {
            dismissPreview();
        } else {
            KeyboardLayout.Key key = keyboard.keys.get(index);
            key.pressed = true;
            showPreview(key);
        }
        invalidateAllKeys();
    }

    private void releaseKey() {
        pressKey(NOT_A_KEY);
        repeatKey = NOT_A_KEY;
    }

    private void cancelTimers() {
        handler.removeCallbacks(longPress);
        handler.removeCallbacks(repeat);
        repeatKey = NOT_A_KEY;
    }

    private void showPreview(KeyboardLayout.Key key) {
        // Modifier keys, unlabeled keys and a view without a window token get no preview, since
        // showAtLocation needs the token.
        if (key.modifier || key.label == null || getWindowToken() == null) {
            dismissPreview();
            return;
        }
        preview.rootView.setText(key.label);
        preview.rootView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // The preview is at least key-wide, centred over the key and placed just above it: a key
        // at x 100, 80 wide, with a 120 px preview gives x = window offset + padding + 80.
        int width = Math.max(preview.rootView.getMeasuredWidth(), key.width);
        int height = preview.rootView.getMeasuredHeight();
        int[] location = new int[2];
        getLocationInWindow(location);
        int x = location[0] + getPaddingLeft() + key.x + (key.width - width) / 2;
        int y = location[1] + getPaddingTop() + key.y - height;
        if (previewPopup.isShowing()) {
            previewPopup.update(x, y, width, height);
        } else {
            previewPopup.setWidth(width);
            previewPopup.setHeight(height);
            previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        }
    }

    public void dismissPreview() {
        if (previewPopup.isShowing()) previewPopup.dismiss();
    }

    /**
     * Opens the popup of the key's popup characters, written in the current font; a key without a
     * popup keyboard opens nothing.
     */
    public boolean openPopupKeyboard(int index) {
        if (index == NOT_A_KEY || keyboard == null) return false;
        KeyboardLayout.Key key = keyboard.keys.get(index);
        // Without both a popup resource and popup text nothing opens, and the touch carries on
        // normally.
        if (key.popupResId == 0 || key.popupText == null) return false;
        KeyboardPopupLayoutBinding container = KeyboardPopupLayoutBinding.inflate(LayoutInflater.from(getContext()));
        miniKeyboard = container.keyboardView;
        miniKeyboard.keyboardActionListener = new KeyboardActionForwarder(this);
        miniKeyboard.setKeyboard(new FontKeyboardView(getContext(), key.popupResId, key.popupText, -1,
                miniKeyboard.getPaddingLeft() + miniKeyboard.getPaddingRight()));
        // Width is limited to this view's width, or to the screen width when getWidth is still 0;
        // height is left free.
        container.getRoot().measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = container.getRoot().getMeasuredWidth();
        int height = container.getRoot().getMeasuredHeight();
        int[] location = new int[2];
        getLocationInWindow(location);
        // The popup's right edge lines up with the key's right edge, clamped at 0: key right edge
        // 700 with popup width 300 gives x 400, with width 800 gives 0.
        int x = Math.max(0, location[0] + getPaddingLeft() + key.x + key.width - width);
        int y = location[1] + getPaddingTop() + key.y - height;
        popupKeyboard.setContentView(container.getRoot());
        popupKeyboard.setWidth(width);
        popupKeyboard.setHeight(height);
        popupKeyboard.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        // The flag routes later touches to the dismiss path; releaseKey clears the highlight and
        // preview of the key that opened it.
        miniKeyboardOnScreen = true;
        releaseKey();
        return true;
    }

    public void dismissPopupKeyboard() {
        if (popupKeyboard.isShowing()) popupKeyboard.dismiss();
        // Cleared even when the popup is not showing, so touches reach the keys again.
        miniKeyboardOnScreen = false;
        invalidateAllKeys();
    }

    /** Closes the preview and the popup, as when the key page is left. */
    public void hideKeyboard() {
        cancelTimers();
        dismissPreview();
        dismissPopupKeyboard();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Timers and popups are dropped so neither outlives the window.
        super.onDetachedFromWindow();
        hideKeyboard();
    }
}
