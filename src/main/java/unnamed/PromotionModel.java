/*
 * Promotion text fields from the config JSON plus an icon bitmap stored later through
 * setIconBitmap; isValid checks the strings and isDisplayable also needs the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class PromotionModel {
    @SerializedName("text") String text;
    @SerializedName("summary") String summary;
    @SerializedName("icon") String icon;
    @SerializedName("package_name") String packageName;

    Bitmap iconBitmap;

    public String getText() {
        return text;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    /**
     * Each of the four strings must be non-null and longer than one character, so a
     * single-character value counts as missing.
     */
    public boolean isValid() {
        return (icon != null && icon.length() > 1 &&
                text != null && text.length() > 1 &&
                packageName != null && packageName.length() > 1 &&
                summary != null && summary.length() > 1);
    }

    /**
     * False until setIconBitmap stores a non-null bitmap, even when every text field is valid.
     */
    public boolean isDisplayable() {
        return isValid() && iconBitmap != null;
    }

    @Override
    public String toString() {
        return "PromotionModel{" +
                "text='" + text + '\'' +
                ", summary='" + summary + '\'' +
                ", icon='" + icon + '\'' +
                ", packageName='" + packageName + '\'' +
                ", iconBitmap=" + iconBitmap +
                '}';
    }
}
