package unnamed;

import java.util.Locale;

/**
 * The date language a widget starts with: the device's own. The code is stored in DATE_LANG_ID
 * and read back through AppUtils.getLocale; the name is stored in DATE_LANG.
 */
public class DateLanguage {

    public static String getDefaultCode() {
        return Locale.getDefault().toString();
    }

    public static String getDefaultName() {
        return Locale.getDefault().getDisplayName();
    }
}
