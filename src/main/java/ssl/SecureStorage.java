package ssl;

import android.content.Context;

import storage.StorageUtil;

/**
 * <p>
 * 功能描述:委托给{@link StorageUtil}的存取方法
 * </p>
 */
@Deprecated
public abstract class SecureStorage {
  /**
   * Store secret boolean.
   *
   * @param context the context
   * @param prefsName the prefs name
   * @param key the key
   * @param value the value
   * @return the boolean
   */
  @Deprecated
  public static boolean storeSecret(Context context, String prefsName, String key, String value) {
    // Each method here forwards its arguments unchanged to the StorageUtil method of the same name
    // and returns that result directly.
    return StorageUtil.storeSecret(context, prefsName, key, value);
  }

  /**
   * Store value boolean.
   *
   * @param context the context
   * @param key the key
   * @param value the value
   * @return the boolean
   */
  @Deprecated
  public static boolean storeValue(Context context, String key, String value) {
    // Takes no preferences name, unlike storeSecret.
    return StorageUtil.storeValue(context, key, value);
  }

  /**
   * Load bytes byte [ ].
   *
   * @param context the context
   * @param preferencesName the preferences name
   * @return the byte [ ]
   */
  @Deprecated
  public static byte[] loadBytes(Context context, String preferencesName) {
    // Passes the preferences name through and returns StorageUtil's result as is.
    return StorageUtil.loadBytes(context, preferencesName);
  }

  /**
   * Load string string.
   *
   * @param context the context
   * @param preferencesName the preferences name
   * @return the string
   */
  @Deprecated
  public static String loadString(Context context, String preferencesName) {
    return StorageUtil.loadString(context, preferencesName);
  }

  /**
   * Load secret bytes byte [ ].
   *
   * @param context the context
   * @param prefsName the prefs name
   * @return the byte [ ]
   */
  @Deprecated
  public static byte[] loadSecretBytes(Context context, String prefsName) {
    // Secret loaders differ from plain loaders only in which StorageUtil method they call.
    return StorageUtil.loadSecretBytes(context, prefsName);
  }

  /**
   * Load secret string.
   *
   * @param context the context
   * @param preferencesName the preferences name
   * @return the string
   */
  @Deprecated
  public static String loadSecret(Context context, String preferencesName) {
    return StorageUtil.loadSecret(context, preferencesName);
  }
}
