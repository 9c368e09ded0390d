package com.torsavio.yogaposes.YogaPoses;

/**
 * EventBus events of the app.
 */
public class YogaPosesEvents {

    /**
     * Posted when the remove-ads purchase is known; the screens hide their ads.
     */
    public static class PurchasedEvents {
    }
}
