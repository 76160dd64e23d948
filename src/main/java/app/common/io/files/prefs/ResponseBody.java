/*
 * Builds string constants in a static initializer by unmasking byte arrays, each with its own key,
 * and keeps some as public fields.
 */
package app.common.io.files.prefs;

public class ResponseBody {
    public static final String DECODED_84;
    public static final String DECODED_46;
    public static final String DECODED_112;
    public static final String DECODED_38;
    public static final String DECODED_143;
    public static final String DECODED_159;
    public static final String DECODED_0;

    static {
        // Each decode must run before its new String call, because decode changes the array that
        // the String is built from.
        byte[] bytes0 = {};
        decode(bytes0, 0);
        DECODED_0 = new String(bytes0);
        byte[] bytes38 = {};
        decode(bytes38, 38);
        DECODED_38 = new String(bytes38);
        byte[] bytes159 = {};
        decode(bytes159, 159);
        DECODED_159 = new String(bytes159);
        byte[] bytes132 = {};
        decode(bytes132, 132);
        new String(bytes132);
        byte[] bytes112 = {};
        // One boxed key is passed to two decode calls.
        Integer key112 = 112;
        decode(bytes112, key112);
        DECODED_112 = new String(bytes112);
        byte[] bytes112Unused = {};
        decode(bytes112Unused, key112);
        new String(bytes112Unused);
        byte[] bytes46 = {};
        decode(bytes46, 46);
        DECODED_46 = new String(bytes46);
        byte[] bytes143 = {};
        decode(bytes143, 143);
        DECODED_143 = new String(bytes143);
        byte[] bytes84 = {};
        decode(bytes84, 84);
        DECODED_84 = new String(bytes84);
        byte[] bytes90 = {};
        decode(bytes90, 90);
        new String(bytes90);
    }

    /**
     * Unmasks in place and returns the same array: from the last byte down, each byte is XORed
     * with the byte before it, then the first byte is XORed with the low byte of num; e.g. {5,3,6}
     * with key 1 gives {4,6,5}.
     */
    public static byte[] decode(byte[] bArr, Integer num) {
        for (int i = bArr.length - 1; i > 0; i--) {
            bArr[i] ^= bArr[i - 1];
        }
        byte b = bArr[0];
        bArr[0] = (byte) (num.byteValue() ^ b);
        return bArr;
    }
}
