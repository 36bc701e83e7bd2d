/*
 * Static helpers that convert between hex strings, bytes, bit strings, bit arrays, text and
 * "0x"-style escapes, plus counting helpers and a Chinese-unit number formatter. The conversions
 * come in pairs: hexToBinary and binaryToHex, hexToBinaryDigits and intArrayToHex, hexToBytes and
 * bytesToHex, toUnicodeEscape and unicodeEscapeToText. hexToText builds on hexToBytes, and
 * stringToHex builds on bytesToHex. The only shared state is the read-only HEX_DIGITS table.
 */
package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 十六进制转换工具类
 */
public class HexUtils {

    /**
     * Lowercase digit table indexed by nibble value 0–15; bytesToHex and bytesToHexDigits both
     * read it.
     */
    public static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte decoded by hexToBytes becomes one char directly, so "41" gives "A", while a byte
     * above 0x7f is negative and sign-extends, e.g. 0x80 becomes char 0xFF80.
     */
    public static String hexToText(String hex) {
        StringBuilder sb = new StringBuilder();
        byte[] bs = hexToBytes(hex);
        for (byte i : bs) {
            sb.append((char) i);
        }
        return sb.toString();
    }

    /**
     * Null or empty input returns null; a character other than 0 or 1 that is not a digit throws
     * NumberFormatException.
     */
    public static String binaryToHex(String bit) {
        if (bit == null || bit.equals("")) {
            return null;
        }
        // Left-pads to whole bytes so every 4-bit group maps to one hex digit and the output
        // length is even, e.g. "101" becomes "00000101" and then "05".
        while (bit.length() % 8 != 0) {
            bit = "0" + bit;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bit.length(); i += 4) {
            int sum = 0;
            for (int j = 0; j < 4; j++) {
                // Weights 8, 4, 2, 1 run from the leftmost bit of the group.
                sum = (int) (sum + Integer.parseInt(bit.substring(i + j, i + j + 1)) * Math.pow(2, 3 - j));
            }
            sb.append(Integer.toHexString(sum));
        }
        return sb.toString();
    }

    /**
     * Inverse of hexToBinaryDigits: int01 holds bits with index 0 as the least significant bit,
     * and its length must be a non-zero multiple of forceHexN * 4 or null is returned; forceHexN
     * of 0 makes the modulo throw ArithmeticException. Example: {1,0,0,0,0,0,0,0} with forceHexN 2
     * gives "00000001" and then "01".
     */
    public static String intArrayToHex(int[] int01, int forceHexN) {
        if (!ArrayChecks.isNotEmpty(int01)) return null;
        if (int01.length % (forceHexN * 4) != 0) return null;
        StringBuilder sb1 = new StringBuilder();
        // Prepending each value reverses the array, so the last element becomes the leading bit.
        for (int i : int01) {
            sb1.insert(0, i);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sb1.length(); i += 4) {
            int sum = 0;
            for (int j = 0; j < 4; j++) {
                // The compound assignment casts the double product back to int.
                sum += Integer.parseInt(sb1.substring(i + j, i + j + 1)) * Math.pow(2, 3 - j);
            }
            sb.append(Integer.toHexString(sum));
        }
        while (sb.length() < forceHexN) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }

    /**
     * Negative bytes get 256 added to reach 0–255, then /16 and %16 pick the two digits, e.g. -1
     * becomes 255 and then "ff"; an empty array gives "".
     */
    public static String bytesToHex(byte[] bin) {
        char[] buf = new char[2 * bin.length];
        int i = 0;

        for (byte b : bin) {
            int ubyte;
            ubyte = b;
            if (ubyte < 0) {
                ubyte = 256 + ubyte;
            }
            buf[i++] = HEX_DIGITS[ubyte / 16];
            buf[i++] = HEX_DIGITS[ubyte % 16];
        }

        return new String(buf);
    }

    /**
     * Produces the same text as bytesToHex by masking: the int is sign-extended, but & 0xF after
     * >>> 4 keeps only bits 4–7, so -1 still gives "ff".
     */
    public static String bytesToHexDigits(byte[] bin) {
        int i = 0;
        int ubyte;
        char[] buf = new char[2 * bin.length];
        for (byte b : bin) {
            ubyte = b;
            buf[i++] = HEX_DIGITS[(ubyte >>> 4) & 0xF];
            buf[i++] = HEX_DIGITS[ubyte & 0xF];
        }
        return new String(buf);
    }

    /**
     * Same output again, using "%02x" on the unsigned value from & 0xff.
     */
    public static String bytesToHexFormat(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte value : b) {
            sb.append(String.format("%02x", value & 0xff));
        }
        return sb.toString();
    }

    public static String toUnicodeEscape(String s) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);

            sb.append("\\u");
            sb.append(Integer.toHexString(ch));
        }
        // The regex "\\\\" matches a single backslash.
        return sb.toString().replaceAll("\\\\", "0x");
    }

    /**
     * Computes C(M, m) as the product of the M − m largest factors M down to m + 1, divided by (M
     * − m)!. Divisor factors are cancelled as soon as they divide a factor. Example C(5,2): visit
     * is [3,2]; 5 stays, 4/2 = 2, 3/3 = 1, giving 5*2*1 = 10. M == m returns 1 and m > M returns
     * 0.
     */
    public static int combinations(int M, int m) {
        int Cmn = M - m;
        int n;
        List<Integer> visit = new ArrayList<>();
        // Divisor factors from M − m down to 2; 1 is left out as it changes nothing.
        for (int i = Cmn; i > 1; i--) {
            visit.add(i);
        }
        if (Cmn > 0) {
            n = M;
            long result = 1;
            for (int i = Cmn; i > 0; n--, i--) {
                int temp = n;
                for (Integer integer : new ArrayList<>(visit)) {
                    // Iterating over a copy lets matched divisors be removed from visit inside the
                    // loop.
                    if (temp % integer == 0) {
                        temp = temp / integer;
                        visit.remove(visit.indexOf(integer));
                    }
                }
                result *= temp;
            }
            // Divisors that never divided a single factor are applied to the full product here.
            if (visit.size() > 0) {
                for (Integer integer : visit) {
                    result /= integer;
                }
            }
            // A result outside int range throws NumberFormatException instead of being truncated.
            return Integer.valueOf(String.valueOf(result));
        }
        if (Cmn == 0)
            return 1;
        else
            return 0;
    }

    /**
     * Adds at most one leading zero to reach even length, e.g. 5 becomes "101" and then "0101";
     * negative input is already 32 characters.
     */
    public static String toBinaryPadded(int intNumber) {
        String binaryNumber = Integer.toBinaryString(intNumber);
        while (binaryNumber.length() % 2 != 0) binaryNumber = "0" + binaryNumber;
        return binaryNumber;
    }

    /**
     * 10 gives "0a" and 255 gives "ff"; negatives give eight digits.
     */
    public static String toHexPadded(int intNumber) {
        String hexNumber = Integer.toHexString(intNumber);
        while (hexNumber.length() % 2 != 0) hexNumber = "0" + hexNumber;
        return hexNumber;
    }

    /**
     * Pads to a multiple of length, e.g. 0x123 with length 4 gives "0123"; a length of 0 throws
     * ArithmeticException.
     */
    public static String toHexPaddedTo(int intNumber, int length) {
        String hexNumber = Integer.toHexString(intNumber);
        while (hexNumber.length() % length != 0) hexNumber = "0" + hexNumber;
        return hexNumber;
    }

    /**
     * Multiplies m falling factors M, M−1 and so on, e.g. P(5,2) = 20; m ≤ 0 returns 1, and int
     * overflow wraps silently.
     */
    public static int permutations(int M, int m) {
        int result = 1;

        for (int i = 0; i < m; ++i, --M) {
            result *= M;
        }
        return result;
    }

    /**
     * Null or odd-length input returns null; each digit is prefixed with "0000" and the last four
     * characters kept, so "0a" gives "00001010".
     */
    public static String hexToBinary(String hex) {
        if (hex == null || hex.length() % 2 != 0) return null;
        String bin = "";
        String binFragment;
        for (int i = 0; i < hex.length(); i++) {

            binFragment = "0000" + Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
            bin += binFragment.substring(binFragment.length() - 4);
        }
        return bin;
    }

    /**
     * Unlike hexToBinary, odd length is padded with a leading zero; the bits are reversed so
     * result[0] is the least significant bit, e.g. "a" becomes "0a", then "00001010", then
     * {0,1,0,1,0,0,0,0}.
     */
    public static int[] hexToBinaryDigits(String hex) {
        StringBuilder hex1 = new StringBuilder(hex);
        if (TextUtils.isEmpty(hex1)) return null;
        while (hex1.length() % 2 != 0) {
            hex1.insert(0, "0");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex1.length(); i++) {
            String binFragment = "0000" + Integer.toBinaryString(Integer.parseInt(hex1.substring(i, i + 1), 16));
            sb.append(binFragment.substring(binFragment.length() - 4));
        }
        int[] result = new int[sb.length()];
        // reverse() works in place and returns the same builder, so sb and sb1 are one object of
        // unchanged length.
        StringBuilder sb1 = sb.reverse();
        for (int i = 0; i < sb.length(); i++) {
            result[i] = Integer.valueOf(sb1.substring(i, i + 1));
        }
        return result;
    }

    /**
     * Null or blank input gives an empty array; a trailing odd character is dropped because
     * length/2 rounds down, and the byte cast keeps the low 8 bits, so "ff" gives -1.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.trim().equals("")) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            bytes[i] = (byte) (Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16));
        }
        return bytes;
    }

    public static String stringToHex(String s) {
        // Encodes with the platform default charset, so a non-ASCII character can yield several
        // bytes.
        return bytesToHex(s.getBytes());
    }

    public static String unicodeEscapeToText(String unicode) {
        unicode = unicode.replace("0x", "\\");

        StringBuilder sb = new StringBuilder();

        String[] hex = unicode.split("\\\\u");

        for (int i = 1; i < hex.length; i++) {
            int data = Integer.parseInt(hex[i], 16);
            sb.append((char) data);
        }
        return sb.toString();
    }

    /**
     * Null or numeric zero gives "0", and text that is not numeric is returned unchanged through
     * the catch. Otherwise the digit count of the integer part picks 百亿 (≥11), 亿 (≥9) or 万 (≥5),
     * and fewer digits return String.valueOf(symbol) as-is. Example: 123456 has 6 digits, giving
     * 12.3456 and then "12.3万".
     */
    public static String formatLargeNumber(Object symbol) {
        if (symbol == null) {
            return "0";
        }
        String symbolStr = String.valueOf(symbol);
        try {
            double d = Double.parseDouble(symbolStr);
            if (d == 0) {
                return "0";
            }
            Double symbolD = d;
            // longValue drops the fraction and abs drops the sign, so -50000 counts 5 digits and
            // yields "-5.0万".
            String symbolA = String.valueOf(Math.abs(symbolD.longValue()));

            if (symbolA.length() >= 11) {
                d = d / 1e10;
                // Cutting one character past the point truncates rather than rounds: 19900000000
                // gives 1.99 and then "1.9百亿".
                symbolStr = String.valueOf(d).substring(0, String.valueOf(d).indexOf(".") + 2) + "百亿";
            } else if (symbolA.length() >= 9) {
                d = d / 1e8;
                symbolStr = String.valueOf(d).substring(0, String.valueOf(d).indexOf(".") + 2) + "亿";
            } else if (symbolA.length() >= 5) {
                d = d / 10000;
                symbolStr = String.valueOf(d).substring(0, String.valueOf(d).indexOf(".") + 2) + "万";
            }
        } catch (Exception e) {
            return symbolStr;
        }
        return symbolStr;
    }


}
