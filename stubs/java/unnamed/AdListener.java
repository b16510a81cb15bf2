// Stand-in for the ad service's listener, which can't be had here.
package unnamed;

public interface AdListener<T> {
    void onLoaded(T ad);

    void onFailed(T ad);

    void onClosed(T ad);
}
