/*
 * Wraps a non-null string as a digest key; equality and hash code follow the string, and digesting
 * feeds in its UTF-8 bytes.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class TextSignature implements DigestKey {

    private final String signature;

    public TextSignature(String signature) {
        if (signature == null) {
            throw new NullPointerException("Signature cannot be null!");
        }
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true ;
        // Comparing getClass means a subclass instance never equals a TextSignature.
        if (o == null || getClass()!= o.getClass())  return false;
        TextSignature that = (TextSignature) o;
        return signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public void updateDigest(MessageDigest messageDigest)  throws  UnsupportedEncodingException {

        // A fixed UTF-8 charset keeps the digest independent of the platform's default encoding.
        messageDigest.update(signature.getBytes("UTF-8"));

    }

    @Override
    public String toString() {
       return  "StringSignature{" + "signature='"+ signature+ '\'' +'}';

    }
}
