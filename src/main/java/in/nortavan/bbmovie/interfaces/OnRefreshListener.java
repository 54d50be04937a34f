/*
 * Callback contract reporting refresh state as either a boolean flag or an integer type.
 */
package in.nortavan.bbmovie.interfaces;

public interface OnRefreshListener {
    void onRefresh(boolean isRefreshing);

    void onRefresh(int refreshType);
}
