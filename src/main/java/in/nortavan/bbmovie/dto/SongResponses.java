/*
 * Jackson wrapper for a JSON object whose songResponses key holds a list of SongResponse items.
 * Unknown keys are skipped, and a null list is left out on write.
 */
package in.nortavan.bbmovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SongResponses {


    List<SongResponse> songResponses;

    public List<SongResponse> getSongResponses() {
        return songResponses;
    }

    public void setSongResponses(List<SongResponse> songResponses) {
        this.songResponses = songResponses;
    }
}
