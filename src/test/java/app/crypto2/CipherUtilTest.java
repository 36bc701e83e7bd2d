/*
 * Round-trips text through the cipher utility and checks that input which is not its cipher text
 * decrypts to an empty string instead of throwing.
 */
package app.crypto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CipherUtilTest {
    @Test
    public void encryptThenDecryptGivesTheTextBack() {
        // The accented character checks that non-ASCII text survives both directions.
        String secret = "uid=42&token=héllo";
        String encrypted = CipherUtil.encrypt(secret);
        assertNotEquals(secret, encrypted);
        // the second call goes through the cached cipher
        assertEquals(secret, CipherUtil.decrypt(encrypted));
        assertEquals(secret, CipherUtil.decrypt(CipherUtil.encrypt(secret)));
    }

    @Test
    public void textThatIsNotCipherTextDecryptsToEmpty() {
        assertEquals("", CipherUtil.decrypt("not cipher text"));
        assertEquals("", CipherUtil.decrypt("AAAAAAAAAAAAAAAAAAAAAA=="));
    }
}
