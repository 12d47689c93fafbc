/*
 * Tests the activation check's HMAC-MD5 pieces against fixed expected values and against the JDK's
 * own MD5 and HmacMD5. The digest tests feed DigestEngine in split, repeated and very long runs,
 * and the HMAC tests cover a short input and a key longer than one block.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The activation check compares HmacCalculator.hmacHex (HMAC-MD5 over DigestEngine) with the
 * stored host entry; both must be the standard functions.
 */
public class HmacCalculatorTest {

    /**
     * Lower-case hex, two digits per byte. Masking with 0xFF turns a negative byte into 0..255, so
     * -16 becomes 240 and prints "f0".
     */
    private static String hex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    @Test
    public void hmacHexIsHmacMd5() {
        // hmacHex is expected in upper case, unlike hex() here.
        assertEquals("6CE165813BFC528D44DDBDAE5D6348ED", HmacCalculator.hmacHex("JESAS"));
    }

    @Test
    public void digestMatchesMd5AcrossBlocksAndRepeats() {
        DigestEngine engine = new DigestEngine();
        // The first digest of a fresh engine covers no input at all.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", hex(engine.digest()));
        byte[] input = new byte[100];
        java.util.Arrays.fill(input, (byte) 'a');
        // The hundred bytes arrive in two calls starting at offsets 0 and 30, so the engine must
        // carry a partial 64-byte block between calls.
        engine.updateRange(input, 0, 30);
        engine.updateRange(input, 30, 70);
        assertEquals("36a92cc94a9e0fa21f625f8bfb007adf", hex(engine.digest()));
        // The engine is reused after digest(), so digest() must leave it in a known state.
        engine.update("abc".getBytes());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hex(engine.digest()));
    }

    @Test
    public void digestCountsMessagesPast256Megabytes() throws Exception {
        DigestEngine engine = new DigestEngine();
        java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
        byte[] chunk = new byte[1 << 20];
        // 257 chunks of 2^20 bytes make 269,484,032 bytes, or 2,155,872,256 bits, past 2^31. This
        // catches a bit count kept in a signed 32-bit int.
        for (int i = 0; i < 257; i++) {
            engine.update(chunk);
            md5.update(chunk);
        }
        assertEquals(hex(md5.digest()), hex(engine.digest()));
    }

    @Test
    public void keysLongerThanABlockAreHashedFirst() throws Exception {
        // Eighty bytes exceed MD5's 64-byte block, so HMAC must hash the key before padding it.
        byte[] key = new byte[80];
        java.util.Arrays.fill(key, (byte) 0x0b);
        HmacCalculator calculator = new HmacCalculator(key);
        calculator.update("JESAS".getBytes());
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacMD5");
        mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacMD5"));
        assertEquals(hex(mac.doFinal("JESAS".getBytes())), hex(calculator.finish()));
    }
}
