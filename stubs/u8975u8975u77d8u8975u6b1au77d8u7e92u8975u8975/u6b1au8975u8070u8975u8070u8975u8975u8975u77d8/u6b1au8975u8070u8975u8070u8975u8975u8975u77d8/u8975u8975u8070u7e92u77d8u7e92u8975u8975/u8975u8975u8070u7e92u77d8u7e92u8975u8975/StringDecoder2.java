// Stand-in for the app's string-hiding runtime, whose data was removed: answers the key as text.
package u8975u8975u77d8u8975u6b1au77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975;

public final class StringDecoder2 {
    public static String 襵襵聰纒矘纒襵襵(byte[] data, int key) {
        return String.valueOf(key);
    }
}
