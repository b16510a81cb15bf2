/*
 * Callback with two outcomes and no payload: implementers receive either onSuccess or onFailure.
 */
package unnamed;

public interface ResultCallback {
    public void onSuccess();
    public void onFailure();
}
