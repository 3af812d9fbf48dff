/*
 * Forwards the value, both flags and a zero-based index to IndexedOps.applyIndexed. Modes 0 and 1
 * behave the same, and other modes throw NullPointerException.
 */
package unnamed

import support.text.IndexedOps

public class IndexedCallback(@JvmField val mode: Int, @JvmField val position: Int, @JvmField val flagOne: Boolean, @JvmField val flagTwo: Boolean) : (Any?) -> Any? {
    public override fun invoke(value: Any?): Any? {
        if (mode != 0) {
            if (mode != 1) {
                throw NullPointerException()
            }
            // Position is treated as one-based, so position 1 becomes index 0.
            return IndexedOps.applyIndexed(value, flagOne, flagTwo, position - 1)
        } else {
            return IndexedOps.applyIndexed(value, flagOne, flagTwo, position - 1)
        }
    }
}
