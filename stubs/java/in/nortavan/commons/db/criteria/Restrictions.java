// Replacement of the maker's criteria library (eq and or restrictions), written for this app.
package in.nortavan.commons.db.criteria;

import java.util.ArrayList;
import java.util.List;

public class Restrictions {

    public static Criterion eq(String property, Object value) {
        List<String> args = new ArrayList<String>();
        if (value == null) {
            return new Criterion("\"" + property + "\" = NULL", args);
        }
        if (value instanceof Boolean) {
            args.add((Boolean) value ? "1" : "0");
        } else {
            args.add(String.valueOf(value));
        }
        return new Criterion("\"" + property + "\" = ?", args);
    }

    public static Criterion or(Criterion first, Criterion second) {
        List<String> args = new ArrayList<String>(first.getArgs());
        args.addAll(second.getArgs());
        return new Criterion("(" + first.getSql() + " OR " + second.getSql() + ")", args);
    }
}
