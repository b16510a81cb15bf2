/*
 * Pairs a cached value with a flag that tells whether it is being produced. They start as false
 * and null.
 */
package unnamed;

public class Resource<T> {
    private boolean processing;
    private T value;

    public boolean isProcessing() { return this.processing; }
    public void setProcessing(boolean value) { this.processing = value; }

    public T getValue() { return this.value; }
    public void setValue(T value) { this.value = value; }
}
