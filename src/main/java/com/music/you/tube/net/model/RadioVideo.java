/*
 * Gson model of one radio track, with field names equal to the JSON keys, view_ct included, so
 * renaming a field breaks parsing. vid, cid, pid, genre and artistNames match the parameters that
 * RadioRequest sends.
 */
package com.music.you.tube.net.model;

import java.io.Serializable;

/**
 * A radio track; its parameters go back with the feedback and the next tracks request.
 */
public class RadioVideo implements Serializable {
    private String vid;
    private String title;
    private String artistNames;
    private String cid;
    private String genre;
    private String pid;
    private Thumbnail thumbnail;
    private StatisticInfo statisticInfo;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistNames() {
        return artistNames;
    }

    public String getCid() {
        return cid;
    }

    public String getGenre() {
        return genre;
    }

    public String getPid() {
        return pid;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public StatisticInfo getStatisticInfo() {
        return statisticInfo;
    }

    public static class StatisticInfo implements Serializable {
        /**
         * The snake-case name is the JSON key; the value is 0 when absent.
         */
        private long view_ct;

        public long getView_ct() {
            return view_ct;
        }
    }
}
