package com.lorvalio.abroad.countrypick;

/**
 * Language of the country names; key is the name's field in the country data.
 */
public enum Language {
    ENGLISH("en"),
    TRADITIONAL_CHINESE("zh_TW");

    public final String key;

    Language(String key) {
        this.key = key;
    }
}
