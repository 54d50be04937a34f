// Replacement of the maker's criteria library (criteria factory), written for this app.
package in.nortavan.commons.db.criteria;

public class CriteriaFactory {

    public static Criteria create(Class<?> entityClass) {
        return new Criteria();
    }
}
