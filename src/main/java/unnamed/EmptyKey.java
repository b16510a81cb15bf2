/*
 * Supplies one shared digest key whose updateDigest adds no bytes, so it never changes any digest
 * it is used in.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class EmptyKey implements DigestKey {

    private EmptyKey() { }


    private static final EmptyKey INSTANCE = new EmptyKey();

    public static EmptyKey getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
    }
}
