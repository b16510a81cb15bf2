// Stand-in for the licence check, whose server can't be reached here: it always refuses.
package unnamed;

public class LicenseManager {
    private static LicenseManager instance;

    public static LicenseManager getInstance() {
        if (instance == null) {
            instance = new LicenseManager();
        }
        return instance;
    }

    public boolean isLicensed() {
        return false;
    }
}
