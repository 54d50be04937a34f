/*
 * Callback contract delivering a result object, optionally with a code, or an error object.
 */
package in.nortavan.bbmovie.interfaces;

public interface ResultCallback {

    void onResultListener(Object resultObj);

    void onResultListener(Object resultObj, int resultCode);

    void onErrorListener(Object errorObj);
}
