/*
 * Declares a deprecated callback pair for an action mode starting and finishing.
 */
package actionbar;

@Deprecated
public interface ActionModeListener {

    void onStarted();

    void onFinished();
}
