/*
 * Keeps a device's cached WiFi list in step with a remote data-storage service, using HTTP POST
 * requests with JSON bodies built by Gson. fetchData reads one key and saveData writes one, and
 * each reports through a RequestTimer whose callback fires once with 0, the server's result code
 * or an error code. updateWifiItem chains a fetch, a local edit and a save. The identity fields
 * set by configure go into every request as headers and object ids. Changes to the list and to the
 * online and running flags are announced by local broadcasts.
 */
package com.telbetia.sr.mobile.coding.controller;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import com.obsalin.android.common.request.HttpClient;
import com.telbetia.sr.mobile.framework.AppManager;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;

public class DataStorageClient {
	/**
	 * Storage key under which the whole WiFi list is kept as one JSON array. It is the only case
	 * the switch statements handle.
	 */
	private static final String KEY_WIFI_LIST = "3803";
	private String productType;
	private String deviceType;
	private String objectId;
	private String hashToken;
	private String version;
	/**
	 * Status flags held for callers. Setting online or running also sends a broadcast.
	 */
	private boolean online = false;
	private boolean running = false;
	private boolean ready;

	/**
	 * Posts a get_data request for one key and parses data_list. For the WiFi key it replaces the
	 * cache and broadcasts. A null timer is replaced by one whose callback does nothing.
	 */
	private void fetchData(String key, RequestTimer timer) {
		Gson gson = new GsonBuilder()
				.create();
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("getter_id", objectId);
		JsonArray jsonArray = new JsonArray();
		JsonObject dataItem = new JsonObject();
		dataItem.addProperty("object_id", objectId);
		dataItem.addProperty("key", key);
		dataItem.addProperty("handle", 0);
		dataItem.add("push_receiver_list", new JsonArray());
		jsonArray.add(dataItem);
		jsonObject.add("get_data_list", jsonArray);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(HttpClient.redirect(ApiEndpoints.idcTcApiUrl("data_storage/get_data"))).openConnection();
			// 默认TIMEOUT结果
			if(timer==null){
				timer = new RequestTimer(new RequestTimer.ResultCallback() {
					@Override
					public void onResult(int result) {

					}
				});
			}
			// When the 15 s RequestTimer expires, disconnecting makes the blocked connect or read
			// throw. The finish call from that catch is then ignored, because the timer has
			// already reported a timeout.
			timer.setListener(new RequestTimer.TimeoutCallback() {
				@Override
				public void onTimeout() {
					connection.disconnect();
				}
			});
			// Each socket timeout matches the RequestTimer's own 15 s limit, so whichever fires
			// first decides the reported error.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.addRequestProperty("product-type", productType);
			connection.addRequestProperty("device-type", deviceType);
			connection.addRequestProperty("version", version);
			connection.addRequestProperty("hash-token", hashToken);
			DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.write(gson.toJson(jsonObject).getBytes());
			outputStream.flush();
			outputStream.close();
			// Sends the request and blocks until the status line arrives.
			int responseCode = connection.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
				JsonObject jsonMsg = gson.fromJson(bufferedReader, JsonObject.class);
				bufferedReader.close();
				inputStream.close();
				try {
					// If result, data_list or an entry's key is missing, or has the wrong type,
					// the code lands in the catch below and reports CODE_RESPONSE_DATA.
					int result = jsonMsg.get("result").getAsInt();
					if (result == 0) {
						JsonArray jsonArray2 = jsonMsg.get("data_list").getAsJsonArray();
						for (JsonElement element : jsonArray2) {
							if (element instanceof JsonObject && key.equals(element.getAsJsonObject().get("key").getAsString())) {
								JsonElement value = element.getAsJsonObject().get("value");
								// A stored value given as the string "NULL" is skipped, so the
								// cached list stays as it was.
								if (value.isJsonPrimitive() && "NULL".equals(value.getAsString())) {
									continue;
								}
								switch (key) {
									case KEY_WIFI_LIST:
										wifiList = gson.fromJson(value, new TypeToken<ArrayList<WifiItem>>() {
										}.getType());
										// Iterates over a copy so that removing from wifiList does
										// not disturb the loop. Entries with a null or empty id
										// are dropped.
										for(WifiItem wifiItem : new ArrayList<>(wifiList)){
											if(TextUtils.isEmpty(wifiItem.getId())){
												wifiList.remove(wifiItem);
											}
										}
										// The broadcast carries no extras. Receivers read the list
										// through getWifiList.
										Intent intent2 = new Intent("BROADCAST_ACTION_WIFI_LIST");
										LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent2);
										break;
								}
							}
						}
						// Reports success even when no entry in data_list matched the key.
						timer.finish(0);
					} else {
						// A nonzero server result is passed through unchanged as the callback
						// value.
						timer.finish(result);
					}
				} catch (Exception e) {
					switch (key) {
						case KEY_WIFI_LIST:
							break;
					}
					timer.finish(ErrorMessages.CODE_RESPONSE_DATA);
					return;
				}
			} else {
				timer.finish(ErrorMessages.CODE_NETWORK_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A socket timeout maps to CODE_NETWORK_TIMEOUT. Any other failure, including the one
			// caused by disconnect, maps to CODE_NETWORK_ERROR.
			if(e instanceof SocketTimeoutException){
				timer.finish(ErrorMessages.CODE_NETWORK_TIMEOUT);
			}else{
				timer.finish(ErrorMessages.CODE_NETWORK_ERROR);
			}
		}
	}

	/**
	 * Writes data as the value of one key through set_data. The timer must be non-null, since
	 * setListener is called on it directly. On success the cache for the WiFi key is replaced.
	 */
	private void saveData(final String key, Object data, RequestTimer timer) {
		Gson gson = new GsonBuilder()
				.create();
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("setter_id", objectId);
		JsonArray jsonArray = new JsonArray();
		JsonObject dataItem = new JsonObject();
		dataItem.addProperty("object_id", objectId);
		dataItem.addProperty("key", key);
		dataItem.add("value", gson.toJsonTree(data));
		// The push receivers are sent as a two-element array: "P" followed by this object's id.
		dataItem.add("push_receiver_list", gson.toJsonTree(new String[]{"P", objectId}));
		jsonArray.add(dataItem);
		jsonObject.add("set_data_list", jsonArray);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(HttpClient.redirect(ApiEndpoints.idcTcApiUrl("data_storage/set_data"))).openConnection();
			timer.setListener(new RequestTimer.TimeoutCallback() {
				@Override
				public void onTimeout() {
					connection.disconnect();
				}
			});
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.addRequestProperty("product-type", productType);
			connection.addRequestProperty("device-type", deviceType);
			connection.addRequestProperty("version", version);
			connection.addRequestProperty("hash-token", hashToken);
			DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.write(gson.toJson(jsonObject).getBytes());
			outputStream.flush();
			outputStream.close();

			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
				JsonObject jsonMsg = gson.fromJson(bufferedReader, JsonObject.class);
				bufferedReader.close();
				inputStream.close();
				try {
					int result = jsonMsg.get("result").getAsInt();
					if (result == 0) {
						switch (key) {
							case KEY_WIFI_LIST:
								// The cache now holds the very list that was sent. The cast
								// assumes data is an ArrayList of WifiItem.
								wifiList = (ArrayList<WifiItem>) data;
								Intent intent2 = new Intent("BROADCAST_ACTION_WIFI_LIST");
								LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent2);
								break;
						}
						timer.finish(0);
					} else {
						timer.finish(result);
					}
				} catch (Exception e) {
					timer.finish(ErrorMessages.CODE_RESPONSE_DATA);
					return;
				}
			} else {
				timer.finish(ErrorMessages.CODE_NETWORK_ERROR);
			}
		} catch (Exception e) {
			switch (key) {
				case KEY_WIFI_LIST:
					break;
			}
			e.printStackTrace();
			if(e instanceof SocketTimeoutException){
				timer.finish(ErrorMessages.CODE_NETWORK_TIMEOUT);
			}else{
				timer.finish(ErrorMessages.CODE_NETWORK_ERROR);
			}
		}
	}


	/**
	 * WIFI列表
	 */
	private ArrayList<WifiItem> wifiList;

	public String getObjectId() {
		return objectId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getHashToken() {
		return hashToken;
	}

	public String getProductType() {
		return productType;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Returns the live cached list. When the cache is null, it returns a fresh empty list that is
	 * not stored.
	 */
	public ArrayList<WifiItem> getWifiList() {
		return wifiList == null ? new ArrayList<>() : wifiList;
	}

	/**
	 * 配置客户端
	 *
	 * @param productType 产品型号
	 * @param deviceType  顶层分类
	 * @param hashToken   哈希令牌
	 * @param version     版本号
	 * @param objectId    对象ID
	 */
	public void configure(String productType, String deviceType, String hashToken, String version, String objectId) {
		// These values become request headers and ids, so call this before any fetch or save. It
		// also clears the cached list.
		setProductType(productType);
		setDeviceType(deviceType);
		setObjectId(objectId);
		setHashToken(hashToken);
		setVersion(version);
		resetWifiList();
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isRunning() {
		return running;
	}

	public void fetchWifiList(RequestTimer timer) {
		// Passing a null timer is allowed; fetchData then supplies a default whose callback does
		// nothing.
		fetchData(KEY_WIFI_LIST, timer);
	}

	/**
	 * 更新单个WIFI。
	 */
	public void updateWifiItem(String id, WifiItem wifiItem, RequestTimer timer) {
		// Fetches first so the edit applies to the server's latest list. A null wifiItem deletes
		// the entry with the given id; otherwise the item replaces that entry or is appended.
		// Every result reaches the caller's timer.
		fetchWifiList(new RequestTimer(new RequestTimer.ResultCallback() {
			@Override
			public void onResult(int result) {
				if (result == 0) {
					ArrayList<WifiItem> newList = new ArrayList<>(getWifiList());
					boolean found = false;
					// Counts the entries before the match. If no id matches, it ends equal to the
					// list size.
					int index = 0;
					// Names of all entries are collected, so the clash check sees every item;
					// index stays at the matched entry.
					ArrayList<String> nameList = new ArrayList<>();
					for (WifiItem item : getWifiList()) {
						nameList.add(item.getName());
						if (found) {
							continue;
						}
						if (item.getId().equals(id)) {
							found = true;
							continue;
						}
						index++;
					}
					if (found) {
						if (wifiItem == null) {
							newList.remove(index);
						} else {
							// A name clash counts only when the first entry with that name is not
							// the one being replaced. With names [x, y], renaming entry 1 to "x"
							// finds index 0 ≠ 1 and reports -91001, while keeping "y" finds index
							// 1 and passes.
							if (nameList.contains(wifiItem.getName()) && nameList.indexOf(wifiItem.getName()) != index) {
								timer.finish(-91001);
								return;
							} else {
								newList.set(index, wifiItem);
							}
						}
					} else {
						// A delete of an id that is not in the list reports 0 straight away.
						if (wifiItem == null) {
							timer.finish(0);
						} else if (nameList.contains(wifiItem.getName())) {
							timer.finish(-91001);
							return;
						} else {
							newList.add(wifiItem);
						}
					}
					// Checked after the change, so an add that would make 18 entries reports
					// -91000 and nothing is saved.
					if (newList.size() > 17) {
						timer.finish(-91000);
						return;
					}
					// Reuses the caller's timer, so the save result goes straight to the caller.
					saveData(KEY_WIFI_LIST, newList, timer);
				} else {
					// A failed fetch passes its code through, and no save is tried.
					timer.finish(result);
				}
			}
		}));
	}

	public void resetWifiList() {
		wifiList = new ArrayList<>();
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setHashToken(String hashToken) {
		this.hashToken = hashToken;
	}

	public void setOnline(boolean online) {
		this.online = online;
		// Sends this broadcast on every call, even when the value does not change; setRunning does
		// the same.
		Intent intent = new Intent("BROADCAST_ACTION_DEVICE_ONLINE");
		LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setRunning(boolean running) {
		this.running = running;
		Intent intent = new Intent("BROADCAST_ACTION_DEVICE_IS_RUNNING");
		LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
	}

	public void setReady(boolean ready) {
		// Unlike online and running, changes to ready are not broadcast.
		this.ready = ready;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setWifiList(ArrayList<WifiItem> wifiList) {
		this.wifiList = wifiList;
	}

	public boolean isReady() {
		return ready;
	}
}
