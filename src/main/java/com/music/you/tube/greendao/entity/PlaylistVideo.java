/*
 * Pairs a playlist id with a video id and a text time stamp in plain fields, with getters, setters
 * and a readable toString.
 */
package com.music.you.tube.greendao.entity;

public class PlaylistVideo {



    public PlaylistVideo(){

    }

    public PlaylistVideo(String playListId, String videoId, String updateTime) {
        this.playListId = playListId;
        this.videoId = videoId;
        this.updateTime = updateTime;
    }

    private String playListId;

    private String videoId;

    /**
     * The initializer runs before either constructor body. The no-argument constructor therefore
     * keeps the creation time in milliseconds as text, for example 1234 becomes "1234". The
     * three-argument constructor overwrites it with its argument, even null.
     */
    private String updateTime = "" + System.currentTimeMillis();

    public String getPlayListId() {
        return playListId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
    @Override
    public String toString() {
        return "PlaylistVideo{" +
                "playListId='" + playListId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
