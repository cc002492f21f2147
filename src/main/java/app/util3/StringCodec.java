/*
 * Standard Base64 with '=' padding, built on two lookup tables: encodeTable maps a 6-bit value to
 * its character, and decodeTable maps a 7-bit character back to its value or -1. encode packs
 * every 3 input bytes into 4 characters. decodeChars strips padding, unpacks every 4 characters
 * into up to 3 bytes, and rejects bad lengths and characters. decodeToString turns the bytes into
 * text with the platform default charset.
 */
package app.util3;

public class StringCodec {

    /**
     * 将以下ascii码存入encodeTable数组中(长度共为64)
     * A-Z的ascii为 65-90
     * a-z的ascii为 97-122
     * 0-9的ascii为 48-57
     * + / 的ascii为 43 47
     */
    public static final char[] encodeTable = new char[64];
    static {
        System.getProperty("line.separator");
        int e = 0;
        for (char c = 'A'; c <= 'Z'; c++) encodeTable[e++] = c;
        for (char c = 'a'; c <= 'z'; c++) encodeTable[e++] = c;
        for (char c = '0'; c <= '9'; c++) encodeTable[e++] = c;
        encodeTable[e++] = '+';
        encodeTable[e++] = '/';
    }

    public final static byte[] decodeTable = new byte[128];

    static {
        for (int i=0; i < decodeTable.length; i++)
            decodeTable[i] = -1;//先初始化都为-1
        // Every table character is below 128, so it indexes decodeTable directly; e.g. 'A' maps to
        // 0 and '/' to 63.
        for (int i=0; i < 64; i++)
            decodeTable[encodeTable[i]] = (byte) i;
    }


    /**
     * 编码返回字符串
     * @param data 需要编码的数据
     * @return 编码后的字符串
     */
    public static String encodeToString(byte[] data) {
        return new String(encode(data, 0, data.length));
    }

    /**
     * 解码返回字符串
     * @param s Base64字符串
     * @return 解码后的字符串
     */
    public static String decodeToString(String s) {
        return new String(decode(s));
    }


    /**
     * 将整个byte数组以Base64规则编码为字符数组
     *
     * @param buf   数据的来源
     * @param off   将byte数组进行编码时的起始位置
     * @param len   需要编码的byte数组 从off开始到后面长度为len的这段数据
     */
    public static char[] encode(byte[] buf, int off, int len) {
        // Number of meaningful characters, ceil(len*4/3); later positions become '='. For 2 input
        // bytes (8+2)/3 = 3, so the 4th character is padding.
        int finishLength = (len * 4 + 2) / 3;//最终需要编码为byte的长度
        // Rounded up to whole 4-character groups: 2 bytes give 4 characters, 4 bytes give 8, 0
        // bytes give an empty array.
        char[] output = new char[((len + 2) / 3) * 4];//Base64需要字符数是源数据长度4/3 即byte转为char时，需要的长度
        int end = off + len;//到时候原数组需要格式化的数据范围就是从off到end
        int inputIndex = off;
        int outPutIndex = 0;
        while (inputIndex < end) {
            int byte1 = buf[inputIndex++] & 0xff;//无符号byte，第一个数据

            // Missing bytes at the end read as 0 so the bit packing stays uniform; padding then
            // replaces the characters they would produce.
            int byte2 = 0;
            if (inputIndex < end)
                byte2 = buf[inputIndex++] & 0xff;//第二个数据

            int byte3 = 0;
            if (inputIndex < end)
                byte3 = buf[inputIndex++] & 0xff;//第三个据

            // Example with bytes 0x4D 0x61: c1 = 19 ('T'), c2 = (1<<4)|6 = 22 ('W'), c3 = (1<<2)|0
            // = 4 ('E'), and c4 lands at index 3, not below finishLength 3, giving "TWE=".
            int c1 = byte1 >>> 2;
            int c2 = ((byte1 & 0x3) << 4) | (byte2 >>> 4);
            int c3 = ((byte2 & 0xf) << 2) | (byte3 >>> 6);
            byte c4 = (byte) (byte3 & 0x3f);

            output[outPutIndex++] = encodeTable[c1];
            output[outPutIndex++] = encodeTable[c2];
            output[outPutIndex] = (outPutIndex < finishLength) ? encodeTable[c3] : '=';
            outPutIndex++;
            output[outPutIndex] = (outPutIndex < finishLength) ? encodeTable[c4] : '=';
            outPutIndex++;
        }
        return output;
    }

    /**
     * 将Base64 string的数据解析为byte的数组
     *
     * @param string the Base64 string
     */
    public static byte[] decode(String string) {
        return decodeChars(string.toCharArray());
    }

    /**
     * 将Base64格式的char数据解析为byte的数组
     *
     * @param buf the Base64 char array
     */
    public static byte[] decodeChars(char[] buf) {
        return decodeChars(buf, 0, buf.length);
    }

    /**
     * 将Base64格式的char数据解析为byte的数组
     * @param buf 数据源
     * @param off 起始位置
     * @param len 长度
     * @return 对应byte数组
     * @throws IllegalArgumentException 如果数据长度%4!=0就抛异常
     */
    public static byte[] decodeChars(char[] buf, int off, int len)  {
        if (len % 4 != 0)//Base64编码长度必须为4的整数倍
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        // Trailing '=' are dropped before sizing, so "TWE=" gives len 3 and outLen 9/4 = 2; an '='
        // anywhere else maps to -1 and is rejected.
        while (len > 0 && buf[off + len - 1] == '=')
            len--;
        int outLen = (len * 3) / 4;
        byte[] out = new byte[outLen];
        int end = off + len;
        int ip = off;
        int op = 0;
        while (ip < end) {
          //源数组每4位解析为新的byte数组中3个字节的数据
            char i0 = buf[ip++];
            char i1 = buf[ip++];
            // A short last group is completed with 'A', whose value 0 adds no bits.
            char i2 = (ip < end) ? buf[ip++] : 'A';
            char i3 = (ip < end) ? buf[ip++] : 'A';
            // Checked before the lookup because decodeTable has only 128 entries.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)//ascii使用7bit，因此超过127即非法
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            byte b0 = decodeTable[i0];//根据ascii字符，找到对应的字符的原始值
            byte b1 = decodeTable[i1];
            byte b2 = decodeTable[i2];
            byte b3 = decodeTable[i3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            int o0 = ( b0 <<2) | (b1>>>4);
            int o1 = ((b1 & 0xf)<<4) | (b2>>>2);
            int o2 = ((b2 & 3)<<6) | b3;
            out[op++] = (byte)o0;
            // These guards stop at outLen bytes, discarding bytes built only from filler.
            if (op<outLen) out[op++] = (byte)o1;
            if (op<outLen) out[op++] = (byte)o2;
        }
        // Empty input passes the length check and yields an empty array.
        return out;
    }
}
