package com.belveren.common.model;

/**
 * What a beApp gives to init: its id and key on the platform and its beApp manifest, an XML
 * resource (res/xml).
 */
public class BeAppConfig {
    /**
     * Immutable; all three values are fixed when the config is built.
     */
    private final int beAppId;
    private final String beAppKey;
    /**
     * An XML resource id such as R.xml.example_manifest, read through the app's resources.
     */
    private final int beAppManifestResId;

    public BeAppConfig(int beAppId, String beAppKey, int beAppManifestResId) {
        this.beAppId = beAppId;
        this.beAppKey = beAppKey;
        this.beAppManifestResId = beAppManifestResId;
    }

    public int getBeAppId() {
        return beAppId;
    }

    public String getBeAppKey() {
        return beAppKey;
    }

    public int getBeAppManifestResId() {
        return beAppManifestResId;
    }
}
