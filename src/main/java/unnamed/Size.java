/*
 * Immutable pair of an id and a rate with value equality.
 */
package unnamed;

import java.io.Serializable;

public class Size implements Serializable {

    int id;
    int rate;

    public Size(int id, int rate) {
        this.id = id;
        this.rate = rate;
    }

    public Size(Size other) {
        id = other.id;
        rate = other.rate;
    }

    public int getId() {
        return id;
    }

    public int getRate() {
        return rate;
    }

    /**
     * Equal only to an object of exactly this class with the same id and rate, so a subclass
     * instance never compares equal.
     */
    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || (obj.getClass() != Size.class))
            return false;
        else
            return id == ((Size) obj).getId() && rate == ((Size) obj).getRate();
    }

    /**
     * Combines the same two fields equals compares, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return 31 * id + rate;
    }
}
