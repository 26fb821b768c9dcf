package ssl;

import com.huawei.secure.android.common.ssl.k_2;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * <p>
 * 功能描述: 证书认证
 * </p>
 */
@Deprecated
public class CertTrustManager extends k_2 {
  /**
   * Instantiates a new Cert trust manager.
   *
   * @param in the in
   * @param password the password
   * @throws CertificateException 证书异常
   * @throws NoSuchAlgorithmException 没有找到匹配的算法异常
   * @throws KeyStoreException key存储异常
   * @throws IOException IO异常
   */
  @Deprecated
  public CertTrustManager(InputStream in, String password) throws CertificateException,
      NoSuchAlgorithmException, KeyStoreException, IOException {
    // The stream and password go straight to k_2. Its checked exceptions propagate to the caller
    // unchanged.
    super(in, password);
  }
}
