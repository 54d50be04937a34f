/*
 * JSON body carrying the cast as a list of stars and a list of movie infos. Unknown JSON fields
 * are ignored when reading, and null fields are left out when writing.
 */
package in.nortavan.bbmovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CastResponse {

    private List<Star> stars;
    private List<MovieInfo> movieInfos;

    public List<Star> getStars() {
        return stars;
    }

    public void setStars(List<Star> stars) {
        this.stars = stars;
    }

    public List<MovieInfo> getMovieInfos() {
        return movieInfos;
    }

    public void setMovieInfos(List<MovieInfo> movieInfos) {
        this.movieInfos = movieInfos;
    }
}
