package com.iflytek.ys.core.net.common;

/**
 * @ClassName: StringConverter
 * @Description: 字符串转换接口
 */
public interface StringConverter {

    /**
     *
     * @Description: 转换字符串
     */
     String convert(String str);
}
