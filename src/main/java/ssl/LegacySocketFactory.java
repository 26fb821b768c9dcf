package ssl;

import android.content.Context;

import com.huawei.secure.android.common.ssl.f_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * <p>
 * 功能描述:SSL套接字工厂
 * </p>
 */
@Deprecated
public class LegacySocketFactory extends SSLSocketFactory {

  /**
   * 功能描述:返回浏览器兼容检查对象
   */
  public static final X509HostnameVerifier BROWSER_COMPAT_VERIFIER =
      new BrowserCompatHostnameVerifier();

  /**
   * 功能描述:返回严格模式检查对象
   */
  public static final X509HostnameVerifier STRICT_VERIFIER =
      new StrictHostnameVerifier();

  /**
   * Shared by both getInstance methods. The first call fixes the context and random for all later
   * calls.
   */
  private static volatile LegacySocketFactory instance = null;

  /**
   * Every constructor assigns this before returning.
   */
  private javax.net.ssl.SSLContext sslContext = null;

  private Context context;

  private LegacySocketFactory(Context context, SecureRandom random)
      throws IOException, NoSuchAlgorithmException, CertificateException,
      KeyStoreException, KeyManagementException, IllegalAccessException {
    this.context = context;
    sslContext = f_2.i();
    // Trust comes only from ContextTrustManager. Null key managers and a null random fall back to
    // provider defaults.
    sslContext.init(null, new X509TrustManager[] { new ContextTrustManager(this.context) }, random);
  }

  /**
   * Gets instance.
   *
   * @param context the context
   * @return the instance
   * @throws IOException IO异常
   * @throws NoSuchAlgorithmException 没有找到匹配的算法异常
   * @throws CertificateException 证书异常
   * @throws KeyStoreException key存储异常
   * @throws IllegalAccessException 非法访问异常
   * @throws KeyManagementException key管理异常
   */
  @Deprecated
  public static LegacySocketFactory getInstance(Context context) throws IOException,
      NoSuchAlgorithmException, CertificateException, KeyStoreException,
      IllegalAccessException, KeyManagementException {
    if (instance == null) {
      synchronized (LegacySocketFactory.class) {
        if (instance == null) {
          instance = new LegacySocketFactory(context, null);
        }
      }
    }
    return instance;
  }

  /**
   * Get instance with random legacy socket factory.
   *
   * @param context the context
   * @param random the random
   * @return the legacy socket factory
   * @throws IOException IO异常
   * @throws NoSuchAlgorithmException 没有找到匹配的算法异常
   * @throws CertificateException 证书异常
   * @throws KeyStoreException key存储异常
   * @throws IllegalAccessException 非法访问异常
   * @throws KeyManagementException key管理异常
   */
  @Deprecated
  public static LegacySocketFactory getInstanceWithRandom(Context context, SecureRandom random)
      throws IOException, NoSuchAlgorithmException, CertificateException,
      KeyStoreException, IllegalAccessException, KeyManagementException {
    if (instance == null) {
      synchronized (LegacySocketFactory.class) {
        if (instance == null) {
          instance = new LegacySocketFactory(context, random);
        }
      }
    }
    return instance;
  }

  /**
   * Instantiates a new Legacy socket factory.
   *
   * @param certIn CA证书输入流
   * @param certPassword CA 证书密码
   * @throws IOException IO异常
   * @throws NoSuchAlgorithmException no such algorithm exception
   * @throws CertificateException 证书异常
   * @throws KeyStoreException key存储异常
   * @throws KeyManagementException key管理异常
   */
  @Deprecated
  public LegacySocketFactory(InputStream certIn, String certPassword)
      throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
      KeyManagementException {
    // Public constructors are not cached. Each call builds a new context trusting what
    // CertTrustManager loads from the stream.
    sslContext = f_2.i();
    sslContext.init(null,
        new X509TrustManager[] { new CertTrustManager(certIn, certPassword) }, null);
  }

  /**
   * Instantiates a new Legacy socket factory.
   *
   * @param certIn CA证书输入流
   * @param certPassword CA 证书密码
   * @param random the random
   * @throws IOException IO异常
   * @throws NoSuchAlgorithmException no such algorithm exception
   * @throws CertificateException 证书异常
   * @throws KeyStoreException key存储异常
   * @throws KeyManagementException key管理异常
   */
  @Deprecated
  public LegacySocketFactory(InputStream certIn, String certPassword, SecureRandom random)
      throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
      KeyManagementException {
    sslContext = f_2.i();
    sslContext.init(null,
        new X509TrustManager[] { new CertTrustManager(certIn, certPassword) }, random);
  }

  /**
   * Called only after an instanceof check, so the cast holds.
   */
  private void configureSocket(Socket socket) {
    SSLSocket sslSocket = (SSLSocket) socket;
    f_2.g(sslSocket);
    f_2.f(sslSocket);
  }

  @Override
  public String[] getDefaultCipherSuites() {
    // Returns empty arrays rather than the context's suites, so callers reading these see none.
    return new String[0];
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return new String[0];
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
    Socket socket = sslContext.getSocketFactory().createSocket(host, port);
    // The check keeps configureSocket's cast from throwing on a non-TLS socket.
    if (socket instanceof SSLSocket) {
      configureSocket(socket);
    }
    return socket;
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
      throws IOException {
    Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port,
        autoClose);
    if (sslSocket instanceof SSLSocket) {
      configureSocket(sslSocket);
    }
    return sslSocket;
  }

  @Override
  public Socket createSocket(InetAddress address, int port) throws IOException {
    // Uses the literal address string and reuses the host and port path, so configuration is
    // applied the same way.
    return createSocket(address.getHostAddress(), port);
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localAddress,
      int localPort) throws IOException, UnknownHostException {
    // localAddress and localPort are not used. This behaves the same as createSocket(host, port).
    return createSocket(host, port);
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
      int localPort) throws IOException {
    // Local address and port are not used. This behaves the same as createSocket with the address
    // string and port.
    return createSocket(address.getHostAddress(), port);
  }
}
