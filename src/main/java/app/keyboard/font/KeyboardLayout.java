/*
 * Builds an in-memory keyboard model from an XML layout resource: rows and keys with pixel
 * positions and sizes, plus shift and alt keys collected for quick access. The constructor seeds
 * default sizes from the given width and height. parseLayout then walks the XML once: a Keyboard
 * tag resets the defaults, each Row tag takes its sizes from those defaults, and each Key tag
 * takes its sizes from its row. Positions accumulate as tags close, so the parser's running width
 * and height become each new key's x and y. Rows tied to another keyboard mode are skipped.
 */
package app.keyboard.font;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import fonts.instagram.follower.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class KeyboardLayout {
    /**
     * Layout-wide defaults in pixels; rows fall back to them, and keys fall back to their row's
     * values.
     */
    public int defaultHorizontalGap;
    public int defaultKeyWidth;
    public int defaultRowHeight;
    public int defaultVerticalGap;
    /**
     * width and height are the bases that percentage sizes resolve against; width / 10 is the
     * initial default key width.
     */
    public int height;
    public boolean isShifted;
    public List<Key> keys;
    public int keyboardMode;
    /**
     * Holds up to two keys whose first code is -1, filled in parse order; modifierKeyIndices holds
     * each one's position in keys and stays -1 while its slot is empty.
     */
    public Key[] modifierKeys = {null, null};
    public int[] modifierKeyIndices = {-1, -1};
    public int[][] proximityGrid;
    public ArrayList<Row> rows = new ArrayList();
    public List<Key> specialKeys;
    public int width;
    /**
     * The sum of the kept rows' heights and vertical gaps, minus one default vertical gap.
     */
    public int totalHeight;
    /**
     * The widest running row width seen so far, in pixels, with key gaps included.
     */
    public int maxRowWidth;
    public int cellWidth;
    public int cellHeight;
    /**
     * Set by parseKeyboardAttributes to the square of 1.8 default key widths: 108 px keys give 194
     * px, which squares to 37636.
     */
    public int minSwipeDistanceSquared;



    /**
     * One key: its codes, label and icons from XML, its pixel rectangle, and flags such as sticky,
     * modifier and repeatable. The static arrays are drawable state sets for the pressed,
     * checkable and checked combinations.
     */
    public static class Key {
        public static final int[] CHECKABLE_CHECKED_STATE = {android.R.attr.state_checkable, android.R.attr.state_checked};
        public static final int[] PRESSED_CHECKABLE_CHECKED_STATE = {android.R.attr.state_pressed, android.R.attr.state_checkable,
                android.R.attr.state_checked};
        public static final int[] CHECKABLE_STATE = {android.R.attr.state_checkable};
        public static final int[] PRESSED_CHECKABLE_STATE = {android.R.attr.state_pressed, android.R.attr.state_checkable};
        public static final int[] EMPTY_STATE = new int[0];
        public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
        public int[] codes;
        public CharSequence label;
        public int edgeFlags;
        public int gap;
        public Drawable icon;
        public Drawable iconPreview;
        public boolean modifier;
        public boolean pressed;
        public boolean on;
        public boolean repeatable;
        public int x;
        public int y;
        public int height;
        public int width;
        public KeyboardLayout keyboard;
        public int popupResId;
        public boolean sticky;
        public CharSequence popupText;
        public CharSequence hintText;


        /**
         * Starts from the row's size, gap and edge flags. parseKey then overrides width, height
         * and gap from the key's own attributes and ORs its edge flags with the row's.
         */
        public Key(Row parent) {
            this.keyboard = parent.layout;
            this.height = parent.rowHeight;
            this.width = parent.keyWidth;
            this.gap = parent.horizontalGap;
            this.edgeFlags = parent.rowEdgeFlags;
        }

        /**
         * Measures from the key's center, not its corner, and stays squared to avoid a square
         * root. For a key at (0,0) sized 108 by 100, the point (10,20) gives 44 squared plus 30
         * squared, which is 2836.
         */
        public int squaredDistanceTo(int x, int y) {
            int xDist = this.x + (this.width / 2) - x;
            int yDist = this.y + (this.height / 2) - y;
            return (xDist*xDist) + (yDist * yDist);
        }

    }



    /**
     * Holds one row's keys and the defaults its keys inherit; a nonzero rowResId names the single
     * keyboard mode the row belongs to.
     */
    public static class Row {
        public ArrayList<Key> keys = new ArrayList();
        public KeyboardLayout layout;
        public int keyWidth;
        public int rowHeight;
        public int horizontalGap;
        public int verticalGap;
        public int rowEdgeFlags;
        public int rowResId;


        public Row(KeyboardLayout parent) {
            this.layout = parent;
        }

        /**
         * Styleable indices 2 and 0 (key width and horizontal gap) resolve against the layout
         * width, and 1 and 3 (row height and vertical gap) against its height. A missing value
         * takes the layout default current when the row is parsed, so only a Keyboard tag that
         * comes earlier affects the row.
         */
        public Row(Resources res, KeyboardLayout parent, XmlResourceParser parser) {
            this.layout = parent;
            TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Keyboard);
            this.keyWidth = KeyboardLayout.readDimension(a, 2, parent.width, parent.defaultKeyWidth);
            this.rowHeight = KeyboardLayout.readDimension(a, 1, parent.height, parent.defaultRowHeight);
            this.horizontalGap = KeyboardLayout.readDimension(a, 0, parent.width, parent.defaultHorizontalGap);
            this.verticalGap = KeyboardLayout.readDimension(a, 3, parent.height, parent.defaultVerticalGap);
            a.recycle();
            a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Keyboard_Row);
            // Edge flags and rowResId both default to 0, and a rowResId of 0 keeps the row in
            // every mode.
            this.rowEdgeFlags = a.getInt(1, 0);
            this.rowResId = a.getResourceId(0, 0);
            a.recycle();
        }
    }

    /**
     * Uses the full display size as the layout bounds with mode 0, so any row with a nonzero
     * rowResId is skipped.
     */
    public KeyboardLayout(Context context, int layoutTemplateResId) {
        this(context, layoutTemplateResId, 0, context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    public KeyboardLayout(Context context, int layoutTemplateResId, int mode, int width, int height) {
        this.width = width;
        this.height = height;
        this.defaultHorizontalGap = 0;
        // These are the defaults before any Keyboard tag: key width and row height are a tenth of
        // the width (108 for 1080), and both gaps are 0.
        this.defaultKeyWidth = width / 10;
        this.defaultVerticalGap = 0;
        this.defaultRowHeight = this.defaultKeyWidth;
        this.keys = new ArrayList();
        this.specialKeys = new ArrayList();
        this.keyboardMode = mode;
        // The parser is closed in finally even if parsing throws, although parseLayout itself
        // catches and logs its exceptions.
        XmlResourceParser parser = context.getResources().getXml(layoutTemplateResId);
        try {
            parseLayout(context, parser);
        } finally {
            parser.close();
        }
    }

    /**
     * Any type other than a dimension or a fraction falls back to defValue. Both base arguments
     * are the same, so "10%" and "10%p" both give 108 for a base of 1080.
     */
    public static int readDimension(TypedArray a, int index, int base, int defValue) {
        TypedValue typedValue = a.peekValue(index);
        if (typedValue == null)
            return defValue;
        if (typedValue.type == TypedValue.TYPE_DIMENSION)
            return a.getDimensionPixelOffset(index, defValue);
        if (typedValue.type == TypedValue.TYPE_FRACTION)
            return Math.round(a.getFraction(index, base, base, defValue));
        return defValue;
    }

    /**
     * Places the key at the running position, then moves x right by the key's own gap, so the gap
     * sits before the key. Width, height and gap fall back to the row's values.
     */
    public Key parseKey(Resources res, Row currentRow, int x, int y, XmlResourceParser parser) {
        Key key = new Key(currentRow);
        key.x = x;
        key.y = y;
        TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Keyboard);
        key.width = readDimension(a, 2, key.keyboard.width, currentRow.keyWidth);
        key.height = readDimension(a, 1, key.keyboard.height, currentRow.rowHeight);
        key.gap = readDimension(a, 0, key.keyboard.width, currentRow.horizontalGap);
        a.recycle();
        a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Keyboard_Key);
        key.x += key.gap;
        TypedValue codesValue = new TypedValue();
        // If the codes attribute is absent or of another type, codes stays null and may be filled
        // from the label below.
        a.getValue(0, codesValue);
        // A decimal or hex integer gives a single code; a string holds a comma-separated list.
        if (codesValue.type == TypedValue.TYPE_INT_DEC || codesValue.type == TypedValue.TYPE_INT_HEX) {
            key.codes = new int[]{codesValue.data};
        } else if (codesValue.type == TypedValue.TYPE_STRING) {
            String codesString = codesValue.string.toString();
            // Counts the commas after the first character to size the array. A token that fails to
            // parse is logged and leaves 0 in its slot: "97,x,99" gives {97, 0, 99}.
            int numCodes = 0;
            if (codesString.length() > 0) {
                numCodes = 1;
                int lastIndex = 0;
                while (true) {
                    lastIndex = codesString.indexOf(",", lastIndex + 1);
                    if (lastIndex <= 0)
                        break;
                    numCodes++;
                }
            }
            int[] codes = new int[numCodes];
            int i = 0;
            StringTokenizer st = new StringTokenizer(codesString, ",");
            while (st.hasMoreTokens()) {
                try {
                    codes[i] = Integer.parseInt(st.nextToken());
                } catch (NumberFormatException nfe) {
                    Log.e("Keyboard", "Error parsing keycodes " + codesString);
                }
                i++;
            }
            key.codes = codes;
        }
        key.iconPreview = a.getDrawable(1);
        if (key.iconPreview != null)
            key.iconPreview.setBounds(0, 0, key.iconPreview.getIntrinsicWidth(), key.iconPreview.getIntrinsicHeight());
        key.popupText = a.getText(10);
        key.popupResId = a.getResourceId(11, 0);
        key.sticky = a.getBoolean(3, false);
        key.modifier = a.getBoolean(2, false);
        key.repeatable = a.getBoolean(4, false);
        key.edgeFlags = a.getInt(5, 0);
        // Row edge flags are added to the key's own flags, not substituted for them.
        key.edgeFlags |= currentRow.rowEdgeFlags;
        key.icon = a.getDrawable(6);
        // Icons get bounds at their intrinsic size, so they can be drawn without further sizing.
        if (key.icon != null)
            key.icon.setBounds(0, 0, key.icon.getIntrinsicWidth(), key.icon.getIntrinsicHeight());
        key.label = a.getText(7);

        key.hintText = a.getText(8);
        // Only when no codes were given does the label's first character become the single code;
        // label "a" gives code 97.
        if ((key.codes == null) && (!TextUtils.isEmpty(key.label)))
            key.codes = new int[]{key.label.charAt(0)};
        a.recycle();
        return key;
    }

    /**
     * Walks the XML events once, with totalWidth tracking the x of the next key and totalHeight
     * the y of the next row. Key and row sizes are added only on end tags, with inKey and inRow
     * telling which element just closed.
     */
    public final void parseLayout(Context context, final XmlResourceParser parser) {
        int totalHeight = 0;
        int totalWidth = 0;
        Key key = null;
        Row currentRow = null;
        Resources res = context.getResources();
        boolean skipRow = false;
        boolean inKey = false;
        boolean inRow = false;
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("Row".equals(tag)) {
                        inRow = true;
                        totalWidth = 0;
                        // The row is added to rows before the mode check, so skipped rows still
                        // appear there. They never add to totalHeight, because inRow is cleared.
                        currentRow = new Row(res, this, parser);
                        this.rows.add(currentRow);
                        int rowResId = currentRow.rowResId;
                        skipRow = (rowResId != 0) && (rowResId != this.keyboardMode);
                        if (skipRow) {
                            // Rows for another keyboard mode are skipped up to their end tag
                            while (true) {
                                // Consumes events up to this row's end tag, so the row's keys are
                                // neither parsed nor added to keys.
                                if (((event = parser.next()) == XmlPullParser.END_DOCUMENT) || ((event == XmlPullParser.END_TAG) && (parser.getName().equals("Row"))))
                                    break;
                            }
                            inRow = false;
                            skipRow = false;
                        }
                    } else if ("Key".equals(tag)) {
                        key = parseKey(res, currentRow, totalWidth, totalHeight, parser);
                        this.keys.add(key);
                        // -1 is the shift key code, -6 the alt key code
                        int firstCode = (key.codes != null && key.codes.length > 0) ? key.codes[0] : 0;
                        // A third or later -1 key finds no free slot and is added only to
                        // specialKeys.
                        if (firstCode == -1) {
                            for (int i = 0; i < this.modifierKeys.length; i++) {
                                if (this.modifierKeys[i] == null) {
                                    this.modifierKeys[i] = key;
                                    this.modifierKeyIndices[i] = this.keys.size() - 1;
                                    break;
                                }
                            }
                            this.specialKeys.add(key);
                        } else if (firstCode == -6) {
                            this.specialKeys.add(key);
                        }
                        currentRow.keys.add(key);
                        inKey = true;
                    } else if ("Keyboard".equals(tag)) {
                        parseKeyboardAttributes(res, parser);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    // End tags are matched by state, not by name. After a Key tag, the next end
                    // tag closes the key and advances x by gap plus width; otherwise, inside a
                    // row, it closes the row and advances y by the row's vertical gap and height.
                    if (inKey) {
                        inKey = false;
                        // Two keys with gap 0 and width 108 end at 108 and 216, and the second is
                        // placed at x 108.
                        totalWidth += key.gap + key.width;
                        if (totalWidth > this.maxRowWidth)
                            this.maxRowWidth = totalWidth;
                    } else if (inRow) {
                        inRow = false;
                        totalHeight += currentRow.verticalGap;
                        totalHeight += currentRow.rowHeight;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Keyboard", "Parse error:" + ex);
            ex.printStackTrace();
        }
        // Removes one default vertical gap: two rows of height 100, each with a vertical gap of 10
        // and a default gap of 10, give 220 - 10 = 210.
        this.totalHeight = totalHeight - this.defaultVerticalGap;
    }

    /**
     * Replaces the layout defaults from the Keyboard tag. Missing values fall back to a tenth of
     * the width for key width, 50 px for row height and 0 for both gaps, not to the constructor's
     * values.
     */
    public final void parseKeyboardAttributes(Resources res, XmlResourceParser parser) {
        TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Keyboard);
        this.defaultKeyWidth = KeyboardLayout.readDimension(a, 2, this.width, this.width / 10);
        this.defaultRowHeight = KeyboardLayout.readDimension(a, 1, this.height, 50);
        this.defaultHorizontalGap = KeyboardLayout.readDimension(a, 0, this.width, 0);
        this.defaultVerticalGap = KeyboardLayout.readDimension(a, 3, this.height, 0);
        this.minSwipeDistanceSquared = (int) (defaultKeyWidth * 1.8f);
        this.minSwipeDistanceSquared *= minSwipeDistanceSquared;
        a.recycle();
    }

}
