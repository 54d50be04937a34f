/*
 * Holds one featured header item as a plain bean. Jackson fills it from JSON, skips unknown
 * properties and leaves nulls out when writing. It is Serializable so FeaturedFragment can pass it
 * through a Bundle.
 */
package in.nortavan.bbmovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import in.nortavan.commons.db.annotation.Entity;
import in.nortavan.commons.db.bean.CommonsEntity;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Entity(name = "Featured")
public class Featured extends CommonsEntity implements Serializable {

    private Long id;
    private String title;
    /**
     * When this is null or empty, FeaturedFragment shows the picture from imageId. Otherwise it
     * shows this video's thumbnail with a play icon.
     */
    private String videoId;
    private Long imageId;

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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }
}
