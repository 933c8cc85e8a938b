/*
 * Two callbacks: one receives a selected action as text, one reports teardown.
 */
package com.selvirix.wts.inter;

public interface ToolbarActionModeListener {
    void onActionSelected(String action);

    void onActionDestroyed();
}
