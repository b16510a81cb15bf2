package unnamed;

import java.io.Serializable;

public class Size implements Serializable {

    int width;
    int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size(Size other) {
        width = other.width;
        height = other.height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || (obj.getClass() != Size.class))
            return false;
        else
            return width == ((Size) obj).getWidth() && height == ((Size) obj).getHeight();
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }
}
