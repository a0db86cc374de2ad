package com.music.you.tube.greendao.entity;

/**
 * One submitted search query and when it was made. The text is the key, so a query is stored
 * once.
 */
public class SearchHistory {

    private String searchContent;

    /**
     * Epoch milliseconds stored as a decimal string.
     */
    private String time;

    public SearchHistory() {

    }

    public SearchHistory(String searchContent, String time) {
        this.searchContent = searchContent;
        this.time = time;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public String getTime() {
        return time;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "SearchHistory{" +
                "searchContent='" + searchContent + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
