/*
 * Single-method query reporting whether an implementer is currently active.
 */
package app.common;

public interface Active {
    boolean isActive();
}
