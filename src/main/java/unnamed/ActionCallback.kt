/*
 * Runs one of two handler actions: mode 0 calls onPrimary on the target, mode 1 calls onSecondary.
 */
package unnamed

import sdk.core.base.common.app.ApplicationBase

public class ActionCallback(@JvmField val mode: Int, @JvmField val target: Any) : Function0<Unit> {
    public override fun invoke() {
        if (mode != 0) {
            if (mode != 1) {
                // Any mode other than 0 or 1 throws NullPointerException when invoked.
                throw NullPointerException()
            }
            (target as ApplicationBase.ActionHandler).onSecondary()
        } else {
            (target as ApplicationBase.ActionHandler).onPrimary()
        }
    }
}
