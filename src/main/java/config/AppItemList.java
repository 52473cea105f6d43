/*
 * Enum singleton holding a fixed list of two promoted apps.
 */
package config;

import java.util.Arrays;
import java.util.List;

import appitem.AppItem;

/**
 * The apps this app promotes on its gift screen.
 */
public enum AppItemList {
    INSTANCE;

    /**
     * Arrays.asList gives a fixed-size list: add or remove throws UnsupportedOperationException,
     * and every caller shares this one instance.
     */
    private final List<AppItem> items = Arrays.asList(
            new AppItem("Equalizer", "com.example.equalizer"),
            new AppItem("Music Player", "com.example.musicplayer"));

    public List<AppItem> getItems() {
        return items;
    }
}
