package com.jieli.bluetooth.interfaces.bluetooth;

/**
 * jielib 库加载器
 */
public interface JieLiLibLoader {
    /**
     * 加载库
     * @param soPath 库
     */
    void loadLibrary(String soPath);
}
