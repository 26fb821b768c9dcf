/*
 * Converts 16-bit samples between two bytes and a short in either byte order and mixes two
 * samples, either by halving each or by weighting each. Each mix method decodes both samples with
 * bytesToShort before combining them.
 */
package com.telbetia.sr.mobile.utility.AudioCompose;

public class PcmSamples{

    /**
     * 两个采样各取一半后混合
     */
    public static byte[] mixSamplesToBytes(byte first1, byte first2,
            byte second1, byte second2,boolean isBigEndian) {
        short sh1 = bytesToShort(first1, first2,isBigEndian);
        short sh2 = bytesToShort(second1, second2,isBigEndian);
        
        //混合
        return shortToBytes((short)(sh1/2 + sh2/2),isBigEndian);
    }
    
    public static short mixWeightedToShort(byte first1, byte first2,
            byte second1, byte second2, float weight1, float weight2, boolean isBigEndian){
        short sh1 = bytesToShort(first1, first2,isBigEndian);
        short sh2 = bytesToShort(second1, second2,isBigEndian);
        
        //混合
        return (short)(sh1 * weight1 + sh2 * weight2);
    }
    
    
    /**
     *<p>
     *Short转化为字节数组
     *</p>
     */
    public static byte[] shortToBytes(short a, boolean isBigEndian) {
        byte[] ret = new byte[2];
        // Big-endian puts the high byte at index 0; little-endian puts the low byte there.
        if (isBigEndian) {
            ret[1] = (byte) (a & 0xFF);
            ret[0] = (byte) (a >> 8 & 0xFF);
        } else {
            ret[0] = (byte) (a & 0xFF);
            ret[1] = (byte) (a >> 8 & 0xFF);
        }
        return ret;
    }

    /**
     *<p>
     *字节数组转化为Short
     *</p>
     */
    public static short bytesToShort(byte v1, byte v2, boolean isBigEndian) {
        short result = 0;
        // v1 is the high byte in big-endian order and the low byte otherwise, e.g. little-endian
        // v1 0x34, v2 0x12 gives 0x1234.
        if (isBigEndian) {
            short s1 = 0;
            s1 = (short) (v2 & 0xFF);
            result |= s1;
            s1 = (short) (v1 & 0xFF);
            s1 <<= 8;
            result |= s1;
        } else {
            short s = 0;
            s = (short) (v1 & 0xFF);
            result |= s;
            s = (short) (v2 & 0xFF);
            s <<= 8;
            result |= s;
        }
        return result;
    }
}
