/*
 * Contract for a component that the manager builds by class name, initializes with a context and
 * settings, asks to run actions, and finally releases.
 */
package component;

import android.content.Context;

import com.iflytek.voiceplatform.webview.WebViewComponentManager;

/**
 * 抽象组件实现类
 */
public interface ComponentService {
	/**
	 * 初始化组件
	 */
	public abstract void init(Context context, WebViewComponentManager params);

	/**
	 * A null return is turned into an OK result by the manager.
	 */
	public abstract ComponentResult execute(String action, String args);

	/**
	 * 释放组件占用的资源，退出组件需要调用
	 */
	public abstract void release();
}
