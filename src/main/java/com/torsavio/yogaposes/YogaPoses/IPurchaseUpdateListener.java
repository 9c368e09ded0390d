/*
 * A callback that is handed the outcome of a purchase attempt as a single boolean status.
 */
package com.torsavio.yogaposes.YogaPoses;

public interface IPurchaseUpdateListener {
    void updatePurchase(boolean status);
}
