/*
 * Describes one video or radio item: its display text, paging data, playlist membership and play
 * type. It is Serializable so it can be passed in bundles and events. Identity is the id alone:
 * equals and hashCode ignore every other field, so copies that come from different lists match in
 * sets and lookups. Favorite state lives in two places, a stored field read by getIsFavorite and a
 * live database check through isFavorite, and the two can disagree.
 */
package com.music.you.tube.greendao.entity;

import com.music.you.tube.greendao.operator.YoutubeVideoOperator;
import com.music.you.tube.net.model.RadioVideo;

import java.io.Serializable;

public class YouTubeVideo implements Serializable {

    private static final long serialVersionUID = 1;

    /**
     * Values for videoType; each new instance starts as a music item unless setVideoType changes
     * it.
     */
    public static int VIDEO_TYPE_MUSIC = 1;
    public static int VIDEO_TYPE_RADIO = 2;

    private String id;

    private String title;

    private String thumbnailURL;

    private String duration;

    private String viewCount;

    private String desc;

    private String nextToken;

    private int pageEnd;

    private String playlistId;

    private boolean isFavorite;

    private String historyTime;

    private String playlistTitle;

    private int videoType = VIDEO_TYPE_MUSIC;

    private RadioVideo radioVideoParam;

    private String sourcePage;

    /**
     * The text fields a list row shows start empty rather than null; desc, nextToken, historyTime,
     * playlistId and sourcePage stay null.
     */
    public YouTubeVideo(){
        id = "";
        title = "";
        thumbnailURL = "";
        duration = "";
        viewCount = "";
        playlistTitle = "";
    }

    /**
     * Copies only id, title, thumbnail, duration, view count and playlist title. The favorite
     * flag, playlist id, radio parameters and source page return to their defaults, and a copied
     * radio item becomes a music item again.
     */
    public YouTubeVideo(YouTubeVideo video){
        this.id = video.id;
        this.title = video.title;
        this.thumbnailURL = video.thumbnailURL;
        this.duration = video.duration;
        this.viewCount = video.viewCount;
        this.playlistTitle = video.playlistTitle;
    }

    /**
     * Unlike the no-argument constructor, this one leaves playlistTitle null.
     */
    public YouTubeVideo(String id, String title, String thumbnailURL, String duration, String viewCount) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.duration = duration;
        this.viewCount = viewCount;
    }

    public YouTubeVideo(String id, String title, String thumbnailURL, String duration, String viewCount,
                        String desc, boolean isFavorite, String historyTime) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.duration = duration;
        this.viewCount = viewCount;
        this.desc = desc;
        this.isFavorite = isFavorite;
        this.historyTime = historyTime;
    }

    /**
     * Only ids are compared, and two null ids count as equal; for example, two objects with id
     * "abc" but different titles or playlists are equal. The getClass check keeps a subclass
     * instance from matching.
     */
    @Override
    public boolean equals(Object other){
        if(this == other){
            return true;
        }
        if(other == null || getClass() != other.getClass()){
            return false;
        }
        YouTubeVideo o = (YouTubeVideo) other;
        return this.id != null ? this.id.equals(o.id) : o.id == null;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone to stay consistent with equals, using 0 for a null id.
        return id != null ? id.hashCode() : 0;
    }

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        return duration;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public String getId() {
        return id;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public String getNextToken() {
        return nextToken;
    }

    public int getPageEnd() {
        return pageEnd;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistTitle() {
        return playlistTitle;
    }

    public RadioVideo getRadioVideoParam() {
        return radioVideoParam;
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

    public int getVideoType() {
        return videoType;
    }

    public String getViewCount() {
        return viewCount;
    }

    /**
     * Asks the database through the operator on every call instead of reading the field, so it
     * follows the stored favorites. getIsFavorite returns the field, which changes only through
     * the setters or the eight-argument constructor.
     */
    public boolean isFavorite() {
        return YoutubeVideoOperator.getInstance().isFavorite(id);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Same effect as setIsFavorite: both change only the field, so the answer from isFavorite()
     * stays as it was.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public void setPageEnd(int pageEnd) {
        this.pageEnd = pageEnd;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistTitle(String playlistTitle) {
        this.playlistTitle = playlistTitle;
    }

    public void setRadioVideoParam(RadioVideo radioVideoParam) {
        this.radioVideoParam = radioVideoParam;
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

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Shows the stored isFavorite field, not the database answer from isFavorite().
     */
    @Override
    public String toString() {
        return "YouTubeVideo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", thumbnailURL='" + thumbnailURL + '\'' +
                ", duration='" + duration + '\'' +
                ", viewCount='" + viewCount + '\'' +
                ", desc='" + desc + '\'' +
                ", nextToken='" + nextToken + '\'' +
                ", pageEnd=" + pageEnd +
                ", playlistId='" + playlistId + '\'' +
                ", isFavorite=" + isFavorite +
                ", historyTime='" + historyTime + '\'' +
                ", playlistTitle='" + playlistTitle + '\'' +
                ", videoType=" + videoType +
                ", radioVideoParam=" + radioVideoParam +
                ", sourcePage=" + sourcePage +
                '}';
    }
}
