/*
 * Routes action calls to components keyed by class name. A component is created by reflection on
 * first use, initialized with the shared context and settings, and cached in a concurrent map.
 * Each call returns the component's result as a JSON-like string. releaseAll releases every cached
 * component and empties the cache, so later calls create fresh instances.
 */
package component;

import android.content.Context;

import com.iflytek.voiceplatform.webview.WebViewComponentManager;
import com.iflytek.ys.core.util.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 调用组件的管理器
 */
public class ComponentsManager {

	private Context context;
	private WebViewComponentManager settings;
	private ConcurrentHashMap<String, ComponentService> components = new ConcurrentHashMap<String, ComponentService>();

	public ComponentsManager(Context context, WebViewComponentManager settings) {
		this.context = context;
		this.settings = settings;
	}

	/**
	 * 启动组件实现的方法
	 * 
	 * @param serviceName
	 *            组件类的名字，需要用fullname
	 * @param aciton
	 *            执行组件的哪个方法
	 * @param args
	 *            执行组件需要的参数
	 */
	public String execute(String serviceName, String aciton, String args) {
		Logger.info("ComponentsManager", "exec begin, serviceName and aciton is "
				+ serviceName + " , " + aciton + " , args is " + args);
		ComponentService service = components.get(serviceName);
		// Lazy creation needs a public no-argument constructor. Any failure in lookup,
		// instantiation, cast or init returns an Error result instead of throwing, and nothing is
		// cached, so the next call tries again.
		if (service == null) {
			try {
				service = (ComponentService) Class.forName(serviceName)
						.newInstance();
				service.init(context, settings);
				components.put(serviceName, service);
			} catch (Exception e) {
				Logger.error("ComponentsManager", "exec fail", e);
				return new ComponentResult("Error", "Error").toJson();
			}
		}

		ComponentResult result = service.execute(aciton, args);
		String json;
		if (result != null) {
			json = result.toJson();
		} else {
			// A null component result is reported as success.
			json = "{ code: 'OK', message: 'OK' }";
		}
		Logger.info("ComponentsManager", "exec end, result is " + json);
		return json;
	}

	/**
	 * 释放占用的所有的组件
	 */
	public void releaseAll() {
		for (Map.Entry<String, ComponentService> entry : components.entrySet()) {
			ComponentService service = entry.getValue();
			service.release();
		}
		components.clear();
	}

	/**
	 * Stored as given without calling init, and it replaces any entry already held under the same
	 * name.
	 */
	public void register(String fullname, ComponentService service) {
		components.put(fullname, service);
	}
}
