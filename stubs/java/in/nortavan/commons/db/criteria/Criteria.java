// Replacement of the maker's criteria library (conditions joined by AND, plus sort orders), written for this app.
package in.nortavan.commons.db.criteria;

import java.util.ArrayList;
import java.util.List;

public class Criteria {

    private final List<Criterion> criterions = new ArrayList<Criterion>();
    private final List<Order> orders = new ArrayList<Order>();

    Criteria() {
    }

    public Criteria add(Criterion criterion) {
        criterions.add(criterion);
        return this;
    }

    public Criteria addOrderBy(Order order) {
        orders.add(order);
        return this;
    }

    public String getWhere() {
        if (criterions.isEmpty()) {
            return null;
        }
        StringBuilder where = new StringBuilder();
        for (Criterion criterion : criterions) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append(criterion.getSql());
        }
        return where.toString();
    }

    public String[] getWhereArgs() {
        List<String> args = new ArrayList<String>();
        for (Criterion criterion : criterions) {
            args.addAll(criterion.getArgs());
        }
        return args.toArray(new String[args.size()]);
    }

    public String getOrderBy() {
        if (orders.isEmpty()) {
            return null;
        }
        StringBuilder orderBy = new StringBuilder();
        for (Order order : orders) {
            if (orderBy.length() > 0) {
                orderBy.append(", ");
            }
            orderBy.append(order.getSql());
        }
        return orderBy.toString();
    }
}
