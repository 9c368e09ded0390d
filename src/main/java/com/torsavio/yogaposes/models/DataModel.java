/*
 * Holds the remote "data" node's ad switches and counters behind getters only. With no setters or
 * constructor, its private fields can be filled only by reflection; until then they read false and
 * 0.
 */
package com.torsavio.yogaposes.models;

/**
 * The remote "data" node: ad switches and counters.
 */
public class DataModel {
    private boolean exitIntAds;
    private boolean intAds;
    private boolean splashIntAds;
    private int intAdsCount;
    private int apiCallDayCounter;
    private int rattingCount;

    public boolean isExitIntAds() {
        return exitIntAds;
    }

    public boolean isIntAds() {
        return intAds;
    }

    public boolean isSplashIntAds() {
        return splashIntAds;
    }

    public int getIntAdsCount() {
        return intAdsCount;
    }

    public int getApiCallDayCounter() {
        return apiCallDayCounter;
    }

    public int getRattingCount() {
        return rattingCount;
    }
}
