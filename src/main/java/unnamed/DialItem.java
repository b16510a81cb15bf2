/*
 * Public mutable holder for one dial's data; toString returns only the title, null if unset.
 */
package unnamed;

public class DialItem {

    public int dialId;
    public int version;
    public String dbRecord;
    public String packageName;
    public String title;
    public String previewUrl;
    public boolean checked;
    public boolean selected;

    @Override
    public String toString() {
        return title;
    }
}
