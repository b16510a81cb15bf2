// Stand-in for the ad service's ad, which can't be had here.
package unnamed;

public class AdItem {
}
