/*
 * Mutable value object for one makeup entry, holding a name, a path, a type, string and icon
 * resource ids and a float level. Only type and level can change after construction, while the
 * other fields keep their constructor values.
 */
package com.lordenia.liveabroad.callback;

public class MakeupItem {
    private String name;//名字
    private String path;
    private int type;
    private int iconId;//图标id
    private int strId;
    private float level;

    public MakeupItem(String name, String path, int type, int strId, int iconId) {
        // The five-argument form delegates here with the level defaulted to 0.5f.
        this(name, path, type, strId, iconId, 0.5f);
    }

    public MakeupItem(String name, String path, int type, int strId, int iconId, float level) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.strId = strId;
        this.iconId = iconId;
        this.level = level;
    }

    public MakeupItem copy() {
        // Builds a separate item with the same field values, so a later setType or setLevel call
        // on either object leaves the other unchanged.
        return new MakeupItem(name, path, type, strId, iconId, level);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconId() {
        return iconId;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "MakeupItem{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", type=" + type +
                ", iconId=" + iconId +
                ", strId=" + strId +
                ", level=" + level +
                '}';
    }

}
