/*
 * Serializable record of one file entry, with display values derived from its fields. The helpers
 * split the filename on its last '/', give a bare name only for .pcm and .wav extensions, turn the
 * size into an hh:mm:ss string through secToTime, and reshape the underscore-separated touch
 * string into a short timestamp. Every path helper calls getFilename each time it runs, so
 * filename must be set first; a null filename throws NullPointerException at lastIndexOf.
 */
package com.elsavia.tjmsdk.m1s.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class M1sFileEntity implements Serializable {
    private String filename;
    private long size;
    private String touch;
    private String change;
    private int time;
    private int status;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTouch() {
        return touch;
    }

    public void setTouch(String touch) {
        this.touch = touch;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Passes size / 32 to secToTime as milliseconds: a size of 3,200,000 gives 100,000 ms, which
     * is 100 s and shows as 00:01:40.
     */
    public String getMethodDuration() {
        return secToTime(getSize() / 32);
    }

    /**
     * Takes milliseconds and drops the sub-second part. Hours are not capped at two digits, so
     * 360,000,000 ms gives 100:00:00.
     */
    public static String secToTime(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (time <= 0) {
            return "00:00:00";
        } else {
            long secondTemp = time / 1000;
            minute = secondTemp / 60;
            time %= 1000;
            if (secondTemp < 60) {
                timeStr = "00:00:" + unitFormat(secondTemp);
            } else if (minute < 60) {
                second = secondTemp % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                // Example: 3,725,000 ms gives 3725 s and 62 minutes, so hour 1, minute 2 and
                // second 3725 - 3600 - 120 = 5, printed as 01:02:05.
                hour = minute / 60;
                minute = minute % 60;
                second = secondTemp - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Zero-pads only 0 to 9; negatives and values of 10 or more come back unchanged.
     */
    public static String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    /**
     * Returns the last path segment without its extension, or an empty string when the extension
     * is not .pcm or .wav. For example, /rec/a.b.WAV gives a.b and /rec/a.mp3 gives an empty
     * string.
     */
    public String getMethodFileName() {
        int indexs = getFilename().lastIndexOf("/");
        String tmpFileName = getFilename().substring(indexs + 1);
        int index = getIndexSuffix(tmpFileName);
        if (index == -1) {
            return "";
        }
        return tmpFileName.substring(0, index);
    }

    /**
     * Returns the index of the last dot when the name ends in .pcm or .wav in any letter case,
     * otherwise -1; an empty name or one with no dot also gives -1.
     */
    private int getIndexSuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        int index = name.lastIndexOf(".");
        if (index == -1) {
            return -1;
        }
        int length=name.length();
        String suffix = name.substring(index);
        if (".pcm".equalsIgnoreCase(suffix) || ".wav".equalsIgnoreCase(suffix)) {
            return index;
        }
        return -1;
    }

    /**
     * A filename with no '/' comes back whole, because lastIndexOf gives -1 and substring then
     * starts at 0.
     */
    public String getMethodFileNameWithSuffix() {
        int index = getFilename().lastIndexOf("/");
        String fileNameSuffix = getFilename().substring(index + 1);
        return fileNameSuffix;
    }

    /**
     * Keeps everything before the last '/' and adds the slash back, so /rec/a.wav gives /rec/. A
     * filename with no '/' makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    public String getFilePath() {
        int indexs = getFilename().lastIndexOf("/");
        String tmpFileName = getFilename().substring(0, indexs);
        return tmpFileName + "/";
    }

    /**
     * 取到文件创建时间
     */
    public String getMethodCreateTime() {
        String touchTime = getTouch();
        if (TextUtils.isEmpty(touchTime)) {
            return "";
        }
        // Uses the string only if it splits into exactly six underscore-separated parts. Parts 1
        // to 4 become "p1-p2 p3:p4", so a_b_c_d_e_f gives b-c d:e; parts 0 and 5 are dropped, and
        // any other count gives an empty string.
        String[] tempTouchs = touchTime.split("_");
        if (tempTouchs.length == 6) {
            return tempTouchs[1] + "-" + tempTouchs[2] + " " + tempTouchs[3] + ":" + tempTouchs[4];
        } else {
            return "";
        }
    }
}
