/*
 * Builds the makeup item lists and the face makeup combos from fixed tables, returning new lists
 * on every call. getMakeupItems also fills in BeautyParams.levelsByName with default levels, so a
 * panel that looks a level up by item name always finds one. getFaceMakeups calls getMakeupItems
 * for each category to build its one-item looks, so both lists always name the same items and
 * bundles.
 */
package com.lordenia.liveabroad.faceunity.data;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.callback.MakeupItem;
import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.faceunity.config.BeautyParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The makeup choices of the host's makeup panels. Categories 0..6 are lipstick, blusher, eyebrow,
 * eye shadow, eye liner, eyelash and contact lens (the title order of QavHostActivity). Each
 * category lists a "none" item first (no bundle, level 0), then its makeup items, each with the
 * FaceUnity bundle it loads. The face makeups (combos) are "none" first, then one look per
 * category made of that category's first item.
 */
public final class MakeupDataProvider {

    /** Title string and bundle folder of each category, by category index. */
    private static final int[] CATEGORY_TITLES = {
            R.string.makeup_radio_lipstick, R.string.makeup_radio_blusher, R.string.makeup_radio_eyebrow,
            R.string.makeup_radio_eye_shadow, R.string.makeup_radio_eye_liner, R.string.makeup_radio_eyelash,
            R.string.makeup_radio_contact_lens};
    /**
     * Indexed together with CATEGORY_TITLES by category number, so both arrays must keep the same
     * length and order.
     */
    private static final String[] CATEGORY_FOLDERS = {
            "lipstick", "blusher", "eyebrow", "eyeshadow", "eyeliner", "eyelash", "pupil"};
    /**
     * Number of real items after the "none" entry, so each category list holds ITEMS_PER_CATEGORY
     * + 1 entries.
     */
    private static final int ITEMS_PER_CATEGORY = 3;
    private static final float DEFAULT_LEVEL = 0.5f;

    private MakeupDataProvider() {
    }

    /**
     * The items of one category, a new list on each call. Every item past the first gets its
     * default level in BeautyParams.levelsByName unless a level is already stored there.
     */
    public static List<MakeupItem> getMakeupItems(int category) {
        List<MakeupItem> items = new ArrayList<>(ITEMS_PER_CATEGORY + 1);
        // A category outside 0..6 gives the empty list instead of an exception.
        if (category < 0 || category >= CATEGORY_FOLDERS.length) {
            return items;
        }
        String folder = CATEGORY_FOLDERS[category];
        int title = CATEGORY_TITLES[category];
        // Position 0 has an empty bundle path and level 0, standing for no makeup in this
        // category.
        items.add(new MakeupItem(folder + "_none", "", category, title, 0, 0f));
        for (int i = 1; i <= ITEMS_PER_CATEGORY; i++) {
            // A name such as "lipstick_1" is both the key in levelsByName and part of the bundle
            // path makeup/lipstick/lipstick_1.bundle.
            String name = folder + "_" + i;
            MakeupItem item = new MakeupItem(name, "makeup/" + folder + "/" + name + ".bundle", category, title, 0,
                    DEFAULT_LEVEL);
            items.add(item);
            // Fills in only missing keys, so a level already stored under this name survives later
            // calls.
            if (!BeautyParams.levelsByName.containsKey(name)) {
                BeautyParams.levelsByName.put(name, DEFAULT_LEVEL);
            }
        }
        return items;
    }

    /** The face makeups: position 0 applies no makeup, each other one a single-category look. */
    public static List<LevelBadge> getFaceMakeups() {
        List<LevelBadge> makeups = new ArrayList<>(CATEGORY_FOLDERS.length + 1);
        // Position 0 is an empty item list labelled with R.string.cancel.
        makeups.add(new LevelBadge(new ArrayList<MakeupItem>(), R.string.cancel, 0));
        for (int category = 0; category < CATEGORY_FOLDERS.length; category++) {
            List<MakeupItem> look = new ArrayList<>(1);
            // Index 1 is the category's first real item, since index 0 is "none"; the look sets it
            // to level 1.0 instead of the default 0.5.
            MakeupItem first = getMakeupItems(category).get(1).copy();
            first.setLevel(1.0f);
            look.add(first);
            makeups.add(new LevelBadge(look, CATEGORY_TITLES[category], 0));
        }
        return makeups;
    }
}
