/*
 * Listener contract with three hooks: app opened by name, shown, dismissed with reason.
 */
package lt.aldeto.libraries.apps_promo.parent_interfaces;

public interface Callbacks {
    void onAppOpened(String appName);
    void onShow();
    void onDismiss(int reason);
}
