/*
 * Receives a new height value together with the orientation it applies to.
 */
package app.ellefen;

public interface HeightCallback {
    void onHeightChanged(int height, int orientation);
}
