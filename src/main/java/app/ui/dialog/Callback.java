package app.ui.dialog;

/**
 * Gets the name confirmed in the workout name dialog.
 */
public interface Callback {
    void onName(String name);
}
