/*
 * Callback contract for reporting an event id, optionally with an attached data object.
 */
package in.nortavan.bbmovie.interfaces;

public interface OnEventListener {
    void onEvent(int eventId);

    void onEvent(int eventId, Object data);
}
