/*
 * Bundles the setup data for a movie into one JSON object: song, caller tune, gallery, featured
 * and video lists plus a cast response. Any list absent from the JSON stays null, so callers must
 * check each one before iterating. Null parts are also omitted when the object is written, and the
 * class itself is not Serializable.
 */
package in.nortavan.bbmovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MovieSetupInfo {

    private List<Song> songs;
    private List<CallerTune> callerTunes;
    private List<Gallery> galleries;
    /**
     * The JSON property is featuredItems, taken from the getter name, not featured.
     */
    private List<Featured> featuredItems;
    private List<Video> videos;
    private CastResponse castResponse;

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    public List<CallerTune> getCallerTunes() {
        return callerTunes;
    }

    public void setCallerTunes(List<CallerTune> callerTunes) {
        this.callerTunes = callerTunes;
    }

    public List<Gallery> getGalleries() {
        return galleries;
    }

    public void setGalleries(List<Gallery> galleries) {
        this.galleries = galleries;
    }

    public List<Featured> getFeaturedItems() {
        return featuredItems;
    }

    public void setFeaturedItems(List<Featured> featuredItems) {
        this.featuredItems = featuredItems;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public CastResponse getCastResponse() {
        return castResponse;
    }

    public void setCastResponse(CastResponse castResponse) {
        this.castResponse = castResponse;
    }
}
