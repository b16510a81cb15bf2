/*
 * Checked wrapper UpdateRequest hands its listener for any failure it catches.
 */
package unnamed;

public class UpdateError extends Exception {

    public UpdateError(Throwable cause) {
        super(cause);
    }
}
