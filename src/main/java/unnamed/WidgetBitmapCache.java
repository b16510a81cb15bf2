/*
 * Per-widget-id cache that holds a value with a processing flag, plus a set of update triggers
 * still waiting for each id. setResource and the processing markers create an entry when one is
 * missing, and removeMissing drops entries for ids not in the given array. Pending triggers build
 * up in addPendingOptions until extractPendingOptions returns them and removes them. The resources
 * and pendingOptions maps are separate, so removing a resource leaves that id's pending triggers
 * in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;

public class WidgetBitmapCache<T> {
    private HashMap<Integer, Resource<T>> resources;
    private HashMap<Integer, EnumSet<UpdateTrigger>> pendingOptions;

    public WidgetBitmapCache() {
        resources = new HashMap<>();
        pendingOptions = new HashMap<>();
    }

    public void removeMissing(Integer[] ids) {
        // retainAll on the key set removes the matching entries from the map itself.
        resources.keySet().retainAll(java.util.Arrays.asList(ids));

        trace("removeMissing");
    }

    public boolean isProcessing(Integer id) {
        // An id with no entry counts as not processing.
        if (resources.containsKey(id)) {
            return resources.get(id).isProcessing();
        }

        return false;
    }

    public void addPendingOptions(int id, ArrayList<UpdateTrigger> triggers) {
        if (pendingOptions.containsKey(id)) {
            // Merging into an EnumSet stores each trigger once. For example, adding [Date] and
            // then [Date, Weather] leaves {Date, Weather}.
            pendingOptions.get(id).addAll(triggers);
        } else {
            EnumSet<UpdateTrigger> newSet = EnumSet.noneOf(UpdateTrigger.class);
            newSet.addAll(triggers);
            pendingOptions.put(id, newSet);
        }

        trace("addPendingOptions");
    }

    public T getResource(int widgetId) {
        if (resources.containsKey(widgetId)) {
            return resources.get(widgetId).getValue();
        }

        // A null result can mean either no entry or an entry whose value was never set, such as
        // one created only by markStartProcessing.
        return null;
    }

    public void setResource(int widgetId, T resource) {
        Resource<T> entry = null;

        if (resources.containsKey(widgetId)) {
            entry = resources.get(widgetId);
        }

        // Reusing an existing entry keeps its processing flag when a new value is stored.
        if (entry == null) {
            entry = new Resource<>();
        }

        entry.setValue(resource);
        resources.put(widgetId, entry);

        trace("setResource");
    }

    public void markStartProcessing(int id) {
        Resource<T> entry = null;

        if (resources.containsKey(id)) {
            entry = resources.get(id);
        }

        // A missing entry is created with a null value, so isProcessing can return true before any
        // value exists.
        if (entry == null) {
            entry = new Resource<>();
        }

        entry.setProcessing(true);

        resources.put(id, entry);

        trace("markStartProcessing");
    }

    public void markEndProcessing(int id) {
        Resource<T> entry = null;

        if (resources.containsKey(id)) {
            entry = resources.get(id);
        }

        // This creates an entry even for an id that was never marked as started.
        if (entry == null) {
            entry = new Resource<>();
        }

        entry.setProcessing(false);

        resources.put(id, entry);

        trace("markEndProcessing");
    }

    public boolean hasPendingOptions(int id) {
        if (pendingOptions.containsKey(id)) {
            EnumSet<UpdateTrigger> triggers = pendingOptions.get(id);
            // An id whose stored set is empty, for example after adding an empty list, still
            // reports false.
            return triggers.size() > 0;
        }

        return false;
    }

    public ArrayList<UpdateTrigger> extractPendingOptions(int id) {
        // Call hasPendingOptions first. For an id with no stored set, triggers is null and the
        // ArrayList constructor throws NullPointerException.
        EnumSet<UpdateTrigger> triggers = pendingOptions.get(id);
        pendingOptions.remove(id);

        trace("extractPendingOptions");

        // The returned list follows the enum's declaration order, not the order in which triggers
        // were added.
        return new ArrayList<>(triggers);
    }

    // Tracing hook; intentionally does nothing.
    private void trace(String methodName) {
    }
}
