/*
 * Represents one song: identifiers, title and artist, file and image ids, an RTSP stream URL, and
 * the playing and callerTune flags. It is a Serializable JSON bean that skips unknown properties
 * and omits nulls when written. A decoded thumbnail Bitmap can be attached, but neither Jackson
 * nor Java serialization carries it.
 */
package in.nortavan.bbmovie.dto;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import in.nortavan.commons.db.annotation.Entity;
import in.nortavan.commons.db.bean.CommonsEntity;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Entity(name = "Song")
public class Song extends CommonsEntity implements Serializable {

    private Long songId;
    private int songIndex;
    private String title;
    private String artist;
    /**
     * Boxed, so it can be null when absent, whereas ringtoneFileId below is a primitive that
     * defaults to 0.
     */
    private Integer fileId;
    private int ringtoneFileId;
    private int thumbnail;
    private Long coverImageId;
    private String streamUrlRtsp;
    /**
     * Both flags are primitives that default to false and, being never null, are always written
     * under NON_NULL.
     */
    private boolean playing;
    private boolean callerTune;
    private transient Bitmap thumbnailBitmap;

    public Long getSongId() {
        return songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public int getSongIndex() {
        return songIndex;
    }

    public void setSongIndex(int songIndex) {
        this.songIndex = songIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public Integer getFileId() {
        return fileId;
    }

    public void setFileId(Integer fileId) {
        this.fileId = fileId;
    }

    public int getRingtoneFileId() {
        return ringtoneFileId;
    }

    public void setRingtoneFileId(int ringtoneFileId) {
        this.ringtoneFileId = ringtoneFileId;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Long getCoverImageId() {
        return coverImageId;
    }

    public void setCoverImageId(Long coverImageId) {
        this.coverImageId = coverImageId;
    }

    public String getStreamUrlRtsp() {
        return streamUrlRtsp;
    }

    public void setStreamUrlRtsp(String streamUrlRtsp) {
        this.streamUrlRtsp = streamUrlRtsp;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isCallerTune() {
        return callerTune;
    }

    public void setCallerTune(boolean callerTune) {
        this.callerTune = callerTune;
    }

    @JsonIgnore
    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    @JsonIgnore
    public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }
}
