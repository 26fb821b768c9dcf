package com.telbetia.sr.mobile.coding.ui;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * web交互相关
 */
public class CodingWebChromeClient extends WebChromeClient {

}
