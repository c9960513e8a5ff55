/*
 * Adapts SearchResult to the adapter library's SectionEntity, so one list can mix header rows and
 * result rows.
 */
package com.lordenia.liveabroad.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SearchSection extends SectionEntity<SearchResult> {

    /**
     * @param isHeader  是否是标题
     * @param header    标题名称
     */
    public SearchSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Builds a non-header row that wraps one result.
     */
    public SearchSection(SearchResult searchResult) {
        super(searchResult);
    }


}
