/*
 * Checks a 15- or 18-character identity number and returns a decoded message for the first check
 * that fails. A 15-character number is expanded by inserting a decoded string after its first six
 * characters; an 18-character number drops its last character. The 17-character body is then
 * checked in order: against a pattern, for a date of birth that is well formed, not more than 150
 * years back and not in the future, for month and day ranges, for a two-character prefix found in
 * getProvinceCodes, and, for 18-character input, for a weighted mod-11 check character. The check
 * arrays and tables hold decoded strings that are parsed as numbers.
 */
package app.module.base.validate;

import app.common.shared.text.codec.StringCipher;
import app.common.shared.text.codec.StringCodec;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {
    /**
     * Compiles the decoded pattern on each call and needs the whole string to match, not a
     * substring.
     */
    public static boolean matchesPattern(String str) {
        Pattern pattern = Pattern.compile(StringCipher.decode(new byte[]{}, 178));
        Matcher m = pattern.matcher(str);
        if (m.matches()) {
            return true;
        }
        return false;
    }


    public static String validateIdCard(String line) {
        //校验码
        String checkCode[] = {
                StringCodec.decode(new byte[]{}, 203),
                StringCipher.decode(new byte[]{}, 141),
                StringCipher.decode(new byte[]{}, 92),
                StringCipher.decode(new byte[]{}, 186),
                StringCodec.decode(new byte[]{}, 92),
                StringCipher.decode(new byte[]{}, 128),
                StringCipher.decode(new byte[]{}, 203),
                StringCipher.decode(new byte[]{}, 167),
                StringCipher.decode(new byte[]{}, 221),
                StringCipher.decode(new byte[]{}, 93),
                StringCipher.decode(new byte[]{}, 195)
        };

        //加权因子
        String weightedFactors[] = {
                StringCodec.decode(new byte[]{}, 12),
                StringCipher.decode(new byte[]{}, 124),
                StringCodec.decode(new byte[]{}, 57),
                StringCodec.decode(new byte[]{}, 229),
                StringCipher.decode(new byte[]{}, 11),
                StringCodec.decode(new byte[]{}, 197),
                StringCipher.decode(new byte[]{}, 200),
                StringCipher.decode(new byte[]{}, 41),
                StringCodec.decode(new byte[]{}, 71),
                StringCodec.decode(new byte[]{}, 129),
                StringCodec.decode(new byte[]{}, 79),
                StringCipher.decode(new byte[]{}, 160),
                StringCipher.decode(new byte[]{}, 208),
                StringCipher.decode(new byte[]{}, 108),
                StringCodec.decode(new byte[]{}, 246),
                StringCipher.decode(new byte[]{}, 63),
                StringCodec.decode(new byte[]{}, 98)
        };

        try {
            // Any other length returns its message at once, before any parsing.
            if (line.length() != 15 && line.length() != 18) {
                return StringCipher.decode(new byte[]{}, 51);
            }
            String ai;
            if (line.length() == 18) {
                ai = line.substring(0, 17);
            } else if (line.length() == 15) {
                // The later substring calls and the 17-step loop rely on ai holding at least 17
                // characters after this insertion.
                ai = line.substring(0, 6) + StringCodec.decode(new byte[]{}, 230) + line.substring(6, 15);
            } else {
                ai = "";
            }
            if (!matchesPattern(ai)) {
                return StringCodec.decode(new byte[]{}, 70);
            }
            // Characters 6–9, 10–11 and 12–13 of the body are taken as the year, month and day.
            String year = ai.substring(6, 10);
            String month = ai.substring(10, 12);
            String day = ai.substring(12, 14);
            // The parts are joined with decoded separators and matched against the decoded date
            // pattern before any number is parsed.
            if (!matchesDate(year + StringCipher.decode(new byte[]{}, 5) + month + StringCipher.decode(new byte[]{}, 27) + day)) {
                return StringCipher.decode(new byte[]{}, 252);
            }
            GregorianCalendar calendar = new GregorianCalendar();
            SimpleDateFormat format = new SimpleDateFormat(StringCodec.decode(new byte[]{}, 13));
            // 出生年份不能早于150年前，出生日期不能晚于今天
            if (calendar.get(Calendar.YEAR) - Integer.parseInt(year) > 150
                    || calendar.getTime().getTime() - format.parse(year + StringCodec.decode(new byte[]{}, 70) + month
                    + StringCipher.decode(new byte[]{}, 45) + day).getTime() < 0L) {
                return StringCipher.decode(new byte[]{}, 49);
            }
            // Only the ranges 1–12 and 1–31 are checked here; a day too large for its month is
            // caught only if the date pattern rejects it.
            if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                return StringCipher.decode(new byte[]{}, 103);
            }
            if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                return StringCipher.decode(new byte[]{}, 52);
            }
            // A new table is built on each call, and only the presence of the first two characters
            // as a key is tested.
            if (getProvinceCodes().get(ai.substring(0, 2)) == null) {
                return StringCipher.decode(new byte[]{}, 44);
            }
            //计算十七位数字的校验码
            int sum = 0;
            for (int index = 0; index < 17; index++) {
                // Multiplies each body digit by its weight. Integer.parseInt throws
                // NumberFormatException for a non-digit character, which the catch below handles.
                sum += Integer.parseInt(String.valueOf(ai.charAt(index))) * Integer.parseInt(weightedFactors[index]);
            }
            // sum % 11 is always in 0–10, one index per entry of the 11-entry checkCode array.
            // Example: a sum of 145 gives 145 % 11 = 2, so checkCode[2] is appended.
            String expected = ai + checkCode[sum % 11];
            // For 18-character input the whole rebuilt string is compared with equals, so the
            // check character must match exactly, including case; 15-character input has no check
            // character to compare.
            if (line.length() == 18 && !expected.equals(line)) {
                return StringCodec.decode(new byte[]{}, 84);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringCodec.decode(new byte[]{}, 79);
    }

    public static boolean matchesDate(String str) {
        // Like matchesPattern, it compiles the decoded pattern on each call and needs a
        // whole-string match.
        Pattern pattern = Pattern.compile(StringCipher.decode(new byte[]{}, 47));

        Matcher m = pattern.matcher(str);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    public static Hashtable getProvinceCodes() {
        // A new Hashtable on every call, so callers may change the returned table without
        // affecting later calls.
        Hashtable hashtable = new Hashtable();

        hashtable.put(StringCodec.decode(new byte[]{}, 173), StringCodec.decode(new byte[]{}, 251));
        hashtable.put(StringCipher.decode(new byte[]{}, 6), StringCodec.decode(new byte[]{}, 118));
        hashtable.put(StringCodec.decode(new byte[]{}, 20), StringCipher.decode(new byte[]{}, 132));
        hashtable.put(StringCipher.decode(new byte[]{}, 47), StringCipher.decode(new byte[]{}, 194));
        hashtable.put(StringCipher.decode(new byte[]{}, 22), StringCodec.decode(new byte[]{}, 115));
        hashtable.put(StringCodec.decode(new byte[]{}, 166), StringCodec.decode(new byte[]{}, 188));
        hashtable.put(StringCipher.decode(new byte[]{}, 73), StringCipher.decode(new byte[]{}, 158));
        hashtable.put(StringCipher.decode(new byte[]{}, 2), StringCodec.decode(new byte[]{}, 62));
        hashtable.put(StringCipher.decode(new byte[]{}, 52), StringCipher.decode(new byte[]{}, 143));
        hashtable.put(StringCipher.decode(new byte[]{}, 184), StringCodec.decode(new byte[]{}, 100));
        hashtable.put(StringCodec.decode(new byte[]{}, 115), StringCodec.decode(new byte[]{}, 209));
        // This key was already put earlier with another value; Hashtable.put replaces it, and
        // since validateIdCard only tests key presence, the value does not affect the result.
        hashtable.put(StringCipher.decode(new byte[]{}, 6), StringCipher.decode(new byte[]{}, 54));
        hashtable.put(StringCodec.decode(new byte[]{}, 128), StringCodec.decode(new byte[]{}, 71));
        hashtable.put(StringCipher.decode(new byte[]{}, 69), StringCipher.decode(new byte[]{}, 76));
        hashtable.put(StringCipher.decode(new byte[]{}, 230), StringCodec.decode(new byte[]{}, 1));
        hashtable.put(StringCipher.decode(new byte[]{}, 30), StringCodec.decode(new byte[]{}, 198));
        hashtable.put(StringCipher.decode(new byte[]{}, 166), StringCipher.decode(new byte[]{}, 160));
        hashtable.put(StringCodec.decode(new byte[]{}, 39), StringCipher.decode(new byte[]{}, 190));
        hashtable.put(StringCodec.decode(new byte[]{}, 28), StringCipher.decode(new byte[]{}, 140));
        hashtable.put(StringCodec.decode(new byte[]{}, 51), StringCodec.decode(new byte[]{}, 158));
        hashtable.put(StringCodec.decode(new byte[]{}, 91), StringCodec.decode(new byte[]{}, 17));
        hashtable.put(StringCipher.decode(new byte[]{}, 149), StringCodec.decode(new byte[]{}, 247));
        // Same key as the line above, so only this later value remains in the table.
        hashtable.put(StringCipher.decode(new byte[]{}, 149), StringCipher.decode(new byte[]{}, 173));
        hashtable.put(StringCipher.decode(new byte[]{}, 44), StringCipher.decode(new byte[]{}, 101));
        hashtable.put(StringCodec.decode(new byte[]{}, 198), StringCipher.decode(new byte[]{}, 98));
        hashtable.put(StringCodec.decode(new byte[]{}, 142), StringCodec.decode(new byte[]{}, 248));
        hashtable.put(StringCipher.decode(new byte[]{}, 38), StringCodec.decode(new byte[]{}, 152));
        hashtable.put(StringCodec.decode(new byte[]{}, 171), StringCodec.decode(new byte[]{}, 246));
        hashtable.put(StringCodec.decode(new byte[]{}, 227), StringCodec.decode(new byte[]{}, 26));
        hashtable.put(StringCipher.decode(new byte[]{}, 157), StringCodec.decode(new byte[]{}, 225));
        hashtable.put(StringCipher.decode(new byte[]{}, 205), StringCodec.decode(new byte[]{}, 98));
        hashtable.put(StringCipher.decode(new byte[]{}, 98), StringCodec.decode(new byte[]{}, 56));
        hashtable.put(StringCodec.decode(new byte[]{}, 226), StringCodec.decode(new byte[]{}, 25));
        hashtable.put(StringCipher.decode(new byte[]{}, 131), StringCodec.decode(new byte[]{}, 229));
        hashtable.put(StringCodec.decode(new byte[]{}, 247), StringCodec.decode(new byte[]{}, 70));

        return hashtable;
    }

}
