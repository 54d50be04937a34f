// Replacement of the maker's criteria library (sort order), written for this app.
package in.nortavan.commons.db.criteria;

public class Order {

    private final String sql;

    private Order(String sql) {
        this.sql = sql;
    }

    public static Order asc(String property) {
        return new Order("\"" + property + "\" ASC");
    }

    public String getSql() {
        return sql;
    }
}
