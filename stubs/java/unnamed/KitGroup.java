// Stand-in for the crash-report SDK's kit group: a kit made of other kits.
package unnamed;

import java.util.Collection;

public interface KitGroup {
    Collection<? extends Kit> getKits();
}
