/*
 * Holds a movie's id, title and description as a JSON bean that ignores unknown properties, omits
 * nulls when written, and is Serializable.
 */
package in.nortavan.bbmovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import in.nortavan.commons.db.annotation.Entity;
import in.nortavan.commons.db.bean.CommonsEntity;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Entity(name = "MovieInfo")
public class MovieInfo extends CommonsEntity implements Serializable {

    /**
     * A boxed Long, so an unset id stays null and is left out of written JSON rather than sent as
     * 0.
     */
    private Long id;
    private String title;
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
