// Replacement of the maker's criteria library (one SQL condition with its bound values), written for this app.
package in.nortavan.commons.db.criteria;

import java.util.List;

public class Criterion {

    private final String sql;
    private final List<String> args;

    Criterion(String sql, List<String> args) {
        this.sql = sql;
        this.args = args;
    }

    public String getSql() {
        return sql;
    }

    public List<String> getArgs() {
        return args;
    }
}
