/*
 * Static helpers that pack ints into four-byte arrays, low byte first or high byte first, and read
 * them back; they also join and slice byte arrays, parse hex text and compute an 8-bit CRC. The
 * low-byte-first writers (intToLBytes, intToBytes, int2byte) pair with bytesToInt, and intToBytes2
 * pairs with bytesToInt2. The two readers and subArray do not check bounds, so an array that is
 * too short throws ArrayIndexOutOfBoundsException.
 */
package com.elsavia.tjmsdk.utils;

public class ByteUtils {
    public static byte[] intToLBytes( int number )
    {
        // Low byte first: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}. The arithmetic shift only
        // fills bits beyond the four bytes kept, so negative numbers encode the same way.
        int temp = number;
        byte[] b = new byte[4];
        for ( int i = 0; i < b.length; i++ )
        {
            b[i] = new Integer( temp & 0xff ).byteValue();
            temp = temp >> 8;
        }
        return b;
    }
    /**
     * Returns a new array one element longer with data2 at the end; neither input is changed.
     */
    public static byte[] mergerArray(byte[] data,byte data2){
        byte[] data3=new byte[data.length+1];
        System.arraycopy(data,0,data3,0,data.length);
        data3[data.length]=data2;
        return data3;
    }
    public static byte[] mergerArray(byte[] data,byte[] data2){
        byte[] data3 = new byte[data.length+data2.length];
        System.arraycopy(data,0,data3,0,data.length);
        System.arraycopy(data2,0,data3,data.length,data2.length);
        return data3;
    }

    /**
     * The third argument is a length, not an end index: it copies end bytes starting at
     * data[start], so subArray(d, 2, 3) returns d[2], d[3], d[4].
     */
    public static byte[] subArray(byte[] data,int start,int end){
        byte[] data1=new byte[end];
        for (int i = 0; i < data1.length; i++) {
            data1[i]=data[i+start];
        }
        return data1;
    }

    /**
     * Keeps only the low eight bits of each int, so 255 becomes -1 and 256 becomes 0.
     */
    public static byte[] intsToBytes(int[] data){
        byte[] datatmp=new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            datatmp[i]=(byte) data[i];
        }
        return datatmp;
    }

    /**
     * Appends spaces until the default-charset encoding is at least len bytes long; longer input
     * comes back untruncated.
     */
    public static byte[] stringToBytes(String data,int len){
        while(data.getBytes().length<len){
            data+=" ";
        }
        return  data.getBytes();
    }

    /**
     * Same low-byte-first layout as intToLBytes and int2byte; intToBytes2 below is the
     * high-byte-first counterpart.
     */
    public static byte[] intToBytes(int num){
        byte[] byteNum = new byte[4];
        byteNum[3] = (byte) ((num >> 24) & 0xFF);
        byteNum[2] = (byte) ((num >> 16) & 0xFF);
        byteNum[1] = (byte) ((num >> 8) & 0xFF);
        byteNum[0] = (byte) (num & 0xFF);
        return byteNum;
    }

    public static byte[] intToBytes2(int num){
        byte[] byteNum = new byte[4];
        byteNum[0] = (byte) ((num >> 24) & 0xFF);
        byteNum[1] = (byte) ((num >> 16) & 0xFF);
        byteNum[2] = (byte) ((num >> 8) & 0xFF);
        byteNum[3] = (byte) (num & 0xFF);
        return byteNum;
    }

    /**
     * Reads four bytes from start, low byte first, as the inverse of intToBytes. Each mask stops
     * the sign extension of byte promotion from spreading into higher bits, so {0x78, 0x56, 0x34,
     * 0x12} reads back as 0x12345678.
     */
    public static int bytesToInt(byte[] byteNum,int start) {
        int num = byteNum[start]&0xFF;
        num |= ((byteNum[start+1] << 8) & 0xFF00);
        num |= ((byteNum[start+2] << 16) & 0xFF0000);
        num |= ((byteNum[start+3] << 24) & 0xFF000000);
        return num;
    }

    /**
     * High-byte-first reader that matches intToBytes2, with the same masking against sign
     * extension.
     */
    public static int bytesToInt2(byte[] byteNum,int start) {
        int num = (byteNum[start] << 24) & 0xFF000000;
        num |= (byteNum[start+1] << 16) & 0xFF0000;
        num |= (byteNum[start+2] << 8) & 0xFF00;
        num |= byteNum[start+3]&0xFF;
        return num;
    }

    /**
     * Bitwise CRC-8, most significant bit first, with polynomial 0x07, initial value 0 and no
     * final XOR; the single byte 0x01 gives 0x07. Negative bytes sign-extend into crc, but those
     * high bits never reach the low eight and the final mask drops them.
     */
    public synchronized static int findCRC( byte[] bytes){
        int crc;
        int i;
        crc = 0x00;
        for(byte b:bytes) {
            crc = crc ^ b;
            for (i = 8; i > 0; i--) {
                if ((crc & 0x80)!=0)
                    crc = ((crc << 1) ^ 0x07) & 0xFF;
                else
                    crc <<= 1;
            }
        }
        return (crc&0xFF);
    }


    /**
     * 从int数值转换为字节
     */
    public static byte[] intToByte(int value) {
        byte[] result = new byte[1];
        result[0] = (byte) (value & 0xFF);
        return result;
    }

    /**
     * @Description: hex字符串转byte数组
     * @param inHex 待转换的Hex字符串
     * @return 转换后的byte数组结果
     */
    public static byte[] hexStringToBytes(String inHex) {

        // Null or empty input returns null, not an empty array.
        if (inHex == null || inHex.equals("")) {

            return null;
        }

        inHex = inHex.toUpperCase();

        // With an odd-length string the last character is ignored, since only whole pairs are
        // read.
        int Len = inHex.length() / 2;

        char[] inHexChars = inHex.toCharArray();

        byte[] result = new byte[Len];

        for (int i = 0; i < Len; i++) {

            int p = 2 * i;

            int l = charToByte(inHexChars[p]);

            l = l << 4;

            int r = charToByte(inHexChars[p + 1]);

            // Pairs are stored in reverse order, so the first pair lands in the last byte: "0A1B"
            // gives {0x1B, 0x0A}. A non-hex character maps to -1 and yields 0xFF, or a byte whose
            // high nibble is F, instead of an error.
            result[Len - 1 - i] = (byte) (l | r);
        }

        return result;
    }

    /**
     * @Description: Hex字符串中的字符转下标字节
     * @param inHexChar 要转换的字符
     * @return 这个字符在Hex字符串中的下标
     */
    private static byte charToByte(char inHexChar) {

        // Matches only upper-case digits, which hexStringToBytes ensures by upper-casing its input
        // first.
        return (byte) "0123456789ABCDEF".indexOf(inHexChar);

    }

    public static byte[] int2byte(int res){
        byte target[]={0,0,0,0};
        target[0]=(byte) (res & 0xff);// 最低位
        target[1]=(byte) ((res>>8) & 0xff);// 次低位
        target[2]=(byte) ((res>>16) & 0xff);// 次高位
        // The unsigned shift makes no difference after the byte cast keeps the low eight bits; the
        // layout matches intToBytes.
        target[3]=(byte) (res>>>24);// 最高位,无符号右移。
        return target;
    }
}
