/*
 * Describes one video: id, title, stream URL, a group number and a list of group metadata. It is a
 * Serializable JSON bean that ignores unknown properties and omits null fields when written.
 * VideoGroupMeta is Serializable too, so the list can go along.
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
@Entity(name = "Video")
public class Video extends CommonsEntity implements Serializable {

    private Long videoId;
    private String title;
    private String streamUrl;
    /**
     * A primitive int, so a video with no group in the JSON reads as 0 and is always written.
     */
    private int groupId;
    private List<VideoGroupMeta> videoGroups;

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<VideoGroupMeta> getVideoGroups() {
        return videoGroups;
    }

    public void setVideoGroups(List<VideoGroupMeta> videoGroups) {
        this.videoGroups = videoGroups;
    }
}
