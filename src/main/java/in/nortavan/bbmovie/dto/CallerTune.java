/*
 * Plain data holder for one caller tune clip, read from and written to JSON by Jackson. It holds
 * the clip's movie and song links, a set of per-operator tone codes and a list of CallerTuneMeta
 * rows. Unknown JSON keys are skipped on read and null fields are left out on write. It extends
 * CommonsEntity and is tagged with the entity name "CallerTone", which is spelt differently from
 * the class name.
 */
package in.nortavan.bbmovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import in.nortavan.commons.db.annotation.Entity;
import in.nortavan.commons.db.bean.CommonsEntity;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Entity(name = "CallerTone")
public class CallerTune extends CommonsEntity implements Serializable{


    /**
     * Boxed Long ids stay null until set, so under NON_NULL they are left out of the JSON rather
     * than sent as 0.
     */
    private Long callerTuneId;
    private String clipName;
    private Long clipPrevFile;
    /**
     * Integer rather than int, so an absent type stays null; this class does not define what its
     * values mean.
     */
    private Integer type;
    private Long movieId;
    private Long songId;
    /**
     * A primitive boolean is never null, so NON_NULL never drops it: it defaults to false and is
     * always written.
     */
    private boolean deleted;
    /**
     * Dates are kept as the raw strings from JSON; nothing here parses them or checks their
     * format.
     */
    private String createdDate;
    private String modifiedDate;
    private String movieName;
    private String songName;
    private String operatorName;
    /**
     * Each operator has its own code string with its own getter and setter. Adding an operator
     * means adding a field and an accessor pair, so that Jackson can map its key.
     */
    private String airtelCallerToneCode;
    private String ideaCallerToneCode;
    private String vodafoneCallerToneCode;
    private String bsnlCallerToneCode;
    private String docomoCallerToneCode;
    private String aircelCallerToneCode;
    private String uninirCallerToneCode;
    private String mtsCallerToneCode;
    /**
     * Held as a String, so every character of the number is kept exactly as sent.
     */
    private String callerToneNumber;

    /**
     * Package-private, so code in this package can read it without the getter. CallerTuneMeta
     * carries its own callerTuneId field next to these rows. For Java serialization, the list
     * instance and its items must be serializable.
     */
    List<CallerTuneMeta> callerTuneMetas;

    public Long getCallerTuneId() {
        return callerTuneId;
    }

    public void setCallerTuneId(Long callerTuneId) {
        this.callerTuneId = callerTuneId;
    }

    public String getClipName() {
        return clipName;
    }

    public void setClipName(String clipName) {
        this.clipName = clipName;
    }

    public Long getClipPrevFile() {
        return clipPrevFile;
    }

    public void setClipPrevFile(Long clipPrevFile) {
        this.clipPrevFile = clipPrevFile;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getMovieId() {
        return movieId;
    }

    public void setMovieId(Long movieId) {
        this.movieId = movieId;
    }

    public Long getSongId() {
        return songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    /**
     * Bean getter named isDeleted, which Jackson maps to the JSON key "deleted".
     */
    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     * Returns null when no list was set or read.
     */
    public List<CallerTuneMeta> getCallerTuneMetas() {
        return callerTuneMetas;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setCallerTuneMetas(List<CallerTuneMeta> callerTuneMetas) {
        this.callerTuneMetas = callerTuneMetas;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getAirtelCallerToneCode() {
        return airtelCallerToneCode;
    }

    public void setAirtelCallerToneCode(String airtelCallerToneCode) {
        this.airtelCallerToneCode = airtelCallerToneCode;
    }

    public String getIdeaCallerToneCode() {
        return ideaCallerToneCode;
    }

    public void setIdeaCallerToneCode(String ideaCallerToneCode) {
        this.ideaCallerToneCode = ideaCallerToneCode;
    }

    public String getVodafoneCallerToneCode() {
        return vodafoneCallerToneCode;
    }

    public void setVodafoneCallerToneCode(String vodafoneCallerToneCode) {
        this.vodafoneCallerToneCode = vodafoneCallerToneCode;
    }

    public String getBsnlCallerToneCode() {
        return bsnlCallerToneCode;
    }

    public void setBsnlCallerToneCode(String bsnlCallerToneCode) {
        this.bsnlCallerToneCode = bsnlCallerToneCode;
    }

    public String getDocomoCallerToneCode() {
        return docomoCallerToneCode;
    }

    public void setDocomoCallerToneCode(String docomoCallerToneCode) {
        this.docomoCallerToneCode = docomoCallerToneCode;
    }

    public String getAircelCallerToneCode() {
        return aircelCallerToneCode;
    }

    public void setAircelCallerToneCode(String aircelCallerToneCode) {
        this.aircelCallerToneCode = aircelCallerToneCode;
    }

    public String getUninirCallerToneCode() {
        return uninirCallerToneCode;
    }

    public void setUninirCallerToneCode(String uninirCallerToneCode) {
        this.uninirCallerToneCode = uninirCallerToneCode;
    }

    public String getMtsCallerToneCode() {
        return mtsCallerToneCode;
    }

    public void setMtsCallerToneCode(String mtsCallerToneCode) {
        this.mtsCallerToneCode = mtsCallerToneCode;
    }

    public String getCallerToneNumber() {
        return callerToneNumber;
    }

    public void setCallerToneNumber(String callerToneNumber) {
        this.callerToneNumber = callerToneNumber;
    }

}
