/*
 * Holds one playlist's display data and paging token as a Serializable bean, so it can travel
 * through Bundle arguments as UserListFragment does. The constructors fill different subsets of
 * fields. The no-argument one sets the text fields to empty strings, the count-based one leaves
 * isFromUserCreated false, and the flag-based one leaves numberOfVideos at 0. kind, desc,
 * sourcePage and nextToken start as null in all three.
 */
package com.music.you.tube.greendao.entity;

import java.io.Serializable;

public class YouTubePlaylist  implements Serializable {

    /**
     * Changing this number makes instances serialized under the old value fail to deserialize, for
     * example a playlist held in saved fragment arguments.
     */
    private static final long serialVersionUID = 2;

    private String title;

    private String thumbnailURL;

    private String id;

    private long numberOfVideos;

    private String kind;

    private String desc;

    private String sourcePage;

    private String nextToken;

    private boolean isFromUserCreated = false;


    /**
     * Leaves isFromUserCreated false and the four remaining text fields null.
     */
    public YouTubePlaylist(){
        title = "";
        thumbnailURL = "";
        id = "";
        numberOfVideos = 0;
    }


    public YouTubePlaylist(String title, String thumbnailURL, String id, long numberOfVideos) {
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.id = id;
        this.numberOfVideos = numberOfVideos;
    }

    /**
     * The parameter order differs from the other four-argument constructor; the type of the last
     * parameter, boolean here and long there, decides which one a call reaches.
     */
    public YouTubePlaylist(String id,String title,String thumbnailURL,boolean isFromUserCreated) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.isFromUserCreated = isFromUserCreated;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public boolean getIsFromUserCreated() {
        return isFromUserCreated;
    }

    public String getKind() {
        return kind;
    }

    public String getNextToken() {
        return nextToken;
    }

    public long getNumberOfVideos() {
        return numberOfVideos;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFromUserCreated(boolean isFromUserCreated) {
        this.isFromUserCreated = isFromUserCreated;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public void setNumberOfVideos(long numberOfVideos) {
        this.numberOfVideos = numberOfVideos;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * sourcePage, nextToken and isFromUserCreated are left out of this text.
     */
    @Override
    public String toString() {
        return "YouTubePlaylist {" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", number of videos=" + numberOfVideos +
                ", thumbnailURL=" + thumbnailURL +
                ", kind=" + kind +
                ", desc=" + desc +
                '}';
    }
}
