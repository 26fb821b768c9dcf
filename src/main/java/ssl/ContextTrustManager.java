package ssl;

import android.content.Context;

import com.huawei.secure.android.common.ssl.k_2;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * <p>
 * 功能描述:信任证书配置类
 * </p>
 */
@Deprecated
public class ContextTrustManager extends k_2 {
  /**
   * Instantiates a new Context trust manager.
   *
   * @param context the context
   * @throws KeyStoreException key存储异常
   * @throws CertificateException 证书异常
   * @throws NoSuchAlgorithmException 没有找到匹配的算法异常
   * @throws IOException IO异常
   * @throws IllegalAccessException 非法访问异常
   */
  @Deprecated
  public ContextTrustManager(Context context) throws IOException,
      NoSuchAlgorithmException, CertificateException, KeyStoreException,
      IllegalAccessException {
    // The context goes straight to k_2. Its checked exceptions, including IllegalAccessException,
    // reach the caller unchanged.
    super(context);
  }
}
