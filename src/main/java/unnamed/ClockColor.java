/*
 * Serializable colour entry holding an id, an optional localized name and three byte-sized
 * components that pack to and from a 24-bit RGB int. Equality compares ids only, so two entries
 * with the same id but different components are equal.
 */
package unnamed;

import android.content.Context;

import java.io.Serializable;

public class ClockColor implements Serializable {
    int id;
    String name;
    int hue, saturation, value;

    public ClockColor() {

    }

    public ClockColor(Context c, int id, String resName, int hue, int saturation, int value) {
        this.id = id;
        if (resName != null) {
            // resName is looked up as a string resource of this package at construction; a null
            // resName leaves name null.
            this.name = c.getString(c.getResources().getIdentifier(resName, "string", c.getPackageName()));
        }
        this.hue = hue;
        this.saturation = saturation;
        this.value = value;
    }

    public ClockColor(int hue, int saturation, int value) {
        this.hue = hue;
        this.saturation = saturation;
        this.value = value;
    }

    public ClockColor(ClockColor color) {
        this.id = color.id;
        this.name = color.name;
        this.hue = color.hue;
        this.saturation = color.saturation;
        this.value = color.value;
    }

    public static ClockColor fromRgb(int rgb) {
        ClockColor color = new ClockColor();
        // Example: 0x123456 gives hue 0x12, saturation 0x34 and value 0x56; any bits above the low
        // 24 are dropped.
        color.hue = (rgb & 0xFFFFFF)>> 16;
        color.saturation = (rgb & 0xFFFF)>>8;
        color.value = rgb & 0xFF;

        return color;
    }

    public int toRgb() {
        // Packs the components back in the same byte order with a zero top byte. Components above
        // 255 would overlap the next byte, so they must stay within 0–255.
        return (0 << 24)
                | (hue << 16)
                | (saturation << 8)
                | (value);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setBlack() {
        hue = 0;
        saturation = 0;
        value = 0;
    }

    public void setWhite() {
        hue = 255;
        saturation = 255;
        value = 255;
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared, and the argument is cast directly, so it must be a ClockColor.
        return this.id == ((ClockColor)o).id;
    }

    @Override
    public String toString() {
        return "ClockColor{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", hue=" + hue +
                ", sat=" + saturation +
                ", val=" + value +
                '}';
    }
}
