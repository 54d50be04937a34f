/*
 * Describes one promotion: a title and message, a numeric type, a target identifier, a cover image
 * id and a stream URL. It is a Serializable JSON bean that skips unknown properties and omits null
 * fields when written.
 */
package in.nortavan.bbmovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Promotion implements Serializable {

    private Long id;
    private String title;
    private String message;
    /**
     * A boxed Integer, so an absent type stays null; unboxing it to int without a check would
     * throw NullPointerException.
     */
    private Integer type;
    private String targetID;
    /**
     * Kept as a String here, while Gallery, Star and Featured hold image ids as Long.
     */
    private String coverImageId;
    private String streamUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTargetID() {
        return targetID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public String getCoverImageId() {
        return coverImageId;
    }

    public void setCoverImageId(String coverImageId) {
        this.coverImageId = coverImageId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
