/*
 * Describes one gallery image: imageId locates the picture, groupId ties it to a group, and
 * galleryGroups carries group metadata. It is Serializable so ImageViewFragment can receive it
 * through a Bundle. Jackson ignores unknown JSON properties and leaves nulls out when writing.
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
@Entity(name = "Gallery")
public class Gallery extends CommonsEntity implements Serializable {

    private Long id;
    /**
     * ImageViewFragment builds both the display URL and the saved file name from this value, so
     * image 42 is saved as 42.jpg.
     */
    private Long imageId;
    private String title;
    private int groupId;
    private List<GalleryGroupMeta> galleryGroups;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<GalleryGroupMeta> getGalleryGroups() {
        return galleryGroups;
    }

    public void setGalleryGroups(List<GalleryGroupMeta> galleryGroups) {
        this.galleryGroups = galleryGroups;
    }
}
