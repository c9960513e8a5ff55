/*
 * Holds the display text of one report reason, fixed at construction; it is null if the caller
 * passes null.
 */
package com.lordenia.liveabroad.entity;

/**
 * One reason row of the report dialog.
 */
public class ReportItem {
    private String name;

    public ReportItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
