package com.iflytek.pelrenia.util;

import text.StringUtils;

public class Base64Length {
    /**
     * 获取base64解码后的长度
     */
    public static Integer base64DecodedLength(String base64Audio) {
        if (StringUtils.isEmpty(base64Audio)) {
            return 0;
        }

        // 跳过前 22 个字符
        base64Audio = base64Audio.substring(22);
        Integer index = base64Audio.indexOf("=");
        if (base64Audio.indexOf("=") > 0) {
            base64Audio = base64Audio.substring(0, index);
        }
        Integer strLength = base64Audio.length();
        // Removes 2 of every 8 characters, which is 3 bytes per 4 characters in whole groups: 16
        // characters give 16 - 4 = 12.
        Integer fileLength = strLength - (strLength / 8) * 2;

        return fileLength;
    }
}
