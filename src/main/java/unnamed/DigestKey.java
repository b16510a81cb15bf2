package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A cache key that adds its identifying bytes to a digest.
 */
public interface DigestKey {
    void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
