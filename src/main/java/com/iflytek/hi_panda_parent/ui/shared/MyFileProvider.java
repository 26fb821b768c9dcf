package com.iflytek.hi_panda_parent.ui.shared;

import androidx.core.content.FileProvider;

/**
 * 自定义继承FileProvider的子类
 */
public class MyFileProvider extends FileProvider {
}
