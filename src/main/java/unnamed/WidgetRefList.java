/*
 * Collects widget ids together with the name of the provider they belong to, across the five
 * provider classes listed in providerClasses. loadAll asks the AppWidgetManager for every
 * provider's ids, findProviderName searches those lists for a single id, and fromIds applies that
 * search to each given id. The result can be walked with its read-only iterator or flattened with
 * getIds.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.lormenix.fluffybunnyclockwidget.SWAppWidgetProvider1x1;
import com.lormenix.fluffybunnyclockwidget.SWAppWidgetProvider2x2;
import com.lormenix.fluffybunnyclockwidget.SWAppWidgetProvider3x3;
import com.lormenix.fluffybunnyclockwidget.SWAppWidgetProvider4x4;
import com.lormenix.fluffybunnyclockwidget.SWAppWidgetProvider5x4;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class WidgetRefList implements Iterable<WidgetRef>, Serializable {
    /**
     * Order here sets the order of loadAll's results: all widgets of the 1x1 provider first, then
     * 2x2, up to 5x4.
     */
    private static Class[] providerClasses;
    private ArrayList<WidgetRef> widgetRefs;

    static {
        Class[] classes = new Class[5];
        classes[0] = SWAppWidgetProvider1x1.class;
        classes[1] = SWAppWidgetProvider2x2.class;
        classes[2] = SWAppWidgetProvider3x3.class;
        classes[3] = SWAppWidgetProvider4x4.class;
        classes[4] = SWAppWidgetProvider5x4.class;
        providerClasses = classes;
    }

    private WidgetRefList(WidgetRef widgetRef) {
        this.widgetRefs = new ArrayList();
        this.widgetRefs.add(widgetRef);
    }

    private WidgetRefList() {
        this.widgetRefs = new ArrayList(16);
    }

    /**
     * Returns boxed ids in list order, or null only when the list field is null; an empty list
     * gives an empty array.
     */
    public Integer[] getIds() {
        if (this.widgetRefs == null) {
            return null;
        }
        Integer[] ids = new Integer[this.widgetRefs.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Integer.valueOf(((WidgetRef) this.widgetRefs.get(i)).getWidgetId());
        }
        return ids;
    }

    public boolean isEmpty() {
        return this.widgetRefs == null || this.widgetRefs.size() == 0;
    }

    public static WidgetRefList ofWidget(WidgetRef widgetRef) {
        return new WidgetRefList(widgetRef);
    }

    /**
     * A missing AppWidgetManager yields an empty list; a provider whose lookup throws
     * SecurityException is skipped so the remaining providers still contribute.
     */
    public static WidgetRefList loadAll(Context context) {
        WidgetRefList widgetRefList = new WidgetRefList();
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        if (instance == null) {
            return widgetRefList;
        }
        for (Class cls : providerClasses) {
            ComponentName componentName = new ComponentName(context, cls);
            String providerName = AppUtils.getProviderName(cls);
            try {
                for (int widgetId : instance.getAppWidgetIds(componentName)) {
                    widgetRefList.widgetRefs.add(new WidgetRef(widgetId, providerName));
                }
            } catch (SecurityException e) {
            }
        }
        return widgetRefList;
    }

    /**
     * Returns the name for the first provider whose id list holds widgetId, or null when none does
     * or no manager exists. Each call queries every provider again.
     */
    public static String findProviderName(int widgetId, Context context) {
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        if (instance == null) {
            return null;
        }
        for (Class cls : providerClasses) {
            ComponentName componentName = new ComponentName(context, cls);
            try {
                int[] ids = instance.getAppWidgetIds(componentName);
                if (ids != null) {
                    for (int id : ids) {
                        if (id == widgetId) {
                            return AppUtils.getProviderName(cls);
                        }
                    }
                }
            } catch (SecurityException e) {
            }
        }
        return null;
    }

    /**
     * Ids with no owning provider are dropped, so the result can be shorter than ids, which must
     * be non-null. Cost grows with the number of ids times providers, since findProviderName runs
     * once per id.
     */
    public static WidgetRefList fromIds(int[] ids, Context context) {
        WidgetRefList widgetRefList = new WidgetRefList();
        for (int widgetId : ids) {
            String findProviderName = findProviderName(widgetId, context);
            if (findProviderName != null) {
                widgetRefList.widgetRefs.add(new WidgetRef(widgetId, findProviderName));
            }
        }
        return widgetRefList;
    }

    @Override
    public Iterator<WidgetRef> iterator() {
        // Walks widgetRefs by index; hasNext reads the live size, and calling next past the end
        // gets ArrayList's IndexOutOfBoundsException rather than NoSuchElementException.
        return new Iterator<WidgetRef>() {
            private int index = 0;

            public WidgetRef current() {
                ArrayList refs = WidgetRefList.this.widgetRefs;
                int i = this.index;
                this.index = i + 1;
                return (WidgetRef) refs.get(i);
            }

            @Override
            public boolean hasNext() {
                return this.index < WidgetRefList.this.widgetRefs.size();
            }

            @Override
            public WidgetRef next() {
                return current();
            }

            // Removal is refused, so iteration cannot change the list.
            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
