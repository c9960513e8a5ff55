/*
 * Holds one area parsed from a JSON object and orders areas by the first letter of their initial,
 * so a sorted list forms alphabetical groups followed by one '#' group for areas with no initial.
 * The JSON constructor sets every field once and the setters can overwrite them later; compareTo
 * reads the other area's letter through its getter.
 */
package com.lordenia.liveabroad.entity;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class AreaBean implements Comparable<AreaBean>{
    private String  areaName;//地点
    private String  firstLetter;//所属拼音的首字母
    private int  areaLevel;//区域等级
    private int  childCount;//子节点数量
    private int  areaId;//区域id

    public AreaBean(JSONObject json) {
        this.areaName = json.optString("areaName");
        // An initial that is missing or empty becomes "#"; otherwise only its first character is
        // kept, e.g. "beijing" gives "b".
        if(json.optString("areaInitial","").length()>0){
            this.firstLetter =  json.optString("areaInitial").substring(0,1);
        }else{
            this.firstLetter = "#";
        }
        this.areaLevel = json.optInt("areaLevel");
        this.areaId = json.optInt("areaId");
        this.childCount = json.optInt("childCount");
    }

    @Override
    public int compareTo(@NonNull AreaBean o) {
        // '#' always sorts after any letter: "#" against "A" returns 1. Two '#' areas fall through
        // to compareToIgnoreCase and compare equal, as do any two areas with the same letter.
        // firstLetter must not be null, or equals throws.
        if(firstLetter.equals("#") && !o.getFirstLetter().equals("#")) return  1;
        if(!firstLetter.equals("#") && o.getFirstLetter().equals("#")) return -1;
        return firstLetter.compareToIgnoreCase(o.getFirstLetter());

    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getAreaLevel() {
        return areaLevel;
    }

    public void setAreaLevel(int areaLevel) {
        this.areaLevel = areaLevel;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
