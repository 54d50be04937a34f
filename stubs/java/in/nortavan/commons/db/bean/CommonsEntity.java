// Replacement of the maker's stored-bean base class, written for this app.
package in.nortavan.commons.db.bean;

import java.io.Serializable;

public abstract class CommonsEntity implements Serializable {
}
