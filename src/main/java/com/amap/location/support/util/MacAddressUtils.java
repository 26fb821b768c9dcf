package com.amap.location.support.util;

public class MacAddressUtils {

	/**
	 * 空的Mac地址
	 */
	public static final long EMPTY_MAC = 0;

	/**
	 * 格式化 Mac 地址，并且 MAC 地址的范围[0,0xFFFFFFFFFFFF]
	 */
	public static String formatMac(long mac) {

		// MAC 地址的范围[0,0xFFFFFFFFFFFF]
		if (mac < 0 || mac > 0xFFFFFFFFFFFFL) {
			return null;
		}

		// 格式化 Mac 地址
		byte[] buffer = HexUtils.longToBytes(mac, 6, true);

		// 以 : 分隔的 Mac 地址
		return HexUtils.toHexString(buffer, null, ":");

	}

	/**
	 * 解析文本形式的 Mac 地址
	 */
	public static long parseMac(String macAddress) {

		// 本身就是一个空的 MAC 地址
		if (macAddress == null || macAddress.length() == 0) {
			return EMPTY_MAC;
		}

		// Digits are read from the end, 4 bits each, and ':' or '|' is skipped anywhere.
		// "00:1A:2B:3C:4D:5E" gives 0x001A2B3C4D5E; any other character returns EMPTY_MAC.
		int macLength = macAddress.length();

		// 解析结果
		long result = 0;

		// 从后面，开始第一次移位数
		int shift = 0;

		// 解析每个字符，从后面开始
		for (int i = macLength - 1; i >= 0; i--) {

			// 字符取得
			char c = macAddress.charAt(i);

			// 解析所得
			long parsedValue = 0;

			// 文本编码解析正文本
			if ((c >= 48L) && (c <= 57L)) {
				parsedValue = c - 48;
			} 
            //小写
			else if ((c >= 97L) && (c <= 102L)) {
				parsedValue = c - 97 + 10;
			}
			//大写
			else if ((c >= 65L) && (c <= 70L)) {
				parsedValue = c - 65 + 10;
			}
			//分隔符，跳过
			else if (c == 58 || c == '|') {
				continue;
			}
			//不合法字符
			else{
			    return EMPTY_MAC;
			}

			result += parsedValue << shift;
			// 解析完成后，移位数多4位
			shift += 4;

		}

		//Mac格式长度应当是48bit
        if (shift != 48) {
            // Exactly 12 hex digits give shift 48; 11 or 13 digits return EMPTY_MAC.
            return EMPTY_MAC;
        }
        
		return result;
	}

}
