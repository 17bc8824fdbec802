/*
 * Turns bytes into the Base64 text of their SHA-1 digest; if no SHA-1 provider exists,
 * NoSuchAlgorithmException passes straight to the caller rather than being handled here.
 */
package crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests in the text form that the app hands on.
 */
public class Digest {

    /**
     * Base64 text of the SHA-1 of data, as Base64.DEFAULT writes it, with its line end.
     */
    public static String Base64EncodedSHA1(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        return Base64.encodeToString(sha1.digest(data), Base64.DEFAULT);
    }
}
