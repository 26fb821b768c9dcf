package ssl;

import android.content.Context;

import com.huawei.secure.android.common.ssl.f_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * <p>
 * 功能描述:套接字连接工具类
 * </p>
 */
@Deprecated
public class SecureSocketFactory extends SSLSocketFactory {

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
   * Shared by both getInstance methods. Whichever runs first fixes the key store, context and
   * random for all later calls.
   */
  private static volatile SecureSocketFactory instance = null;

  /**
   * All socket creation goes through this context rather than the key store handed to the
   * superclass.
   */
  private SSLContext sslContext;

  /**
   * Used to build ContextTrustManager. The stream-based constructors never set it.
   */
  private Context context;

  /**
   * Instantiates a new Secure socket factory without an SSL context.
   *
   * @param keyStore the key store
   * @throws NoSuchAlgorithmException 没有找到匹配的算法异常
   * @throws KeyManagementException key管理异常
   * @throws KeyStoreException key存储异常
   * @throws UnrecoverableKeyException 无法恢复的异常
   */
  private SecureSocketFactory(KeyStore keyStore)
      throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
      UnrecoverableKeyException {
    super(keyStore);
  }

  /**
   * Instantiates a new Secure socket factory.
   *
   * @param keyStore the key store
   * @param context the context
   * @param random the random
   * @throws NoSuchAlgorithmException 没有找到匹配的算法异常
   * @throws KeyManagementException key管理异常
   * @throws KeyStoreException key存储异常
   * @throws UnrecoverableKeyException 无法恢复的异常
   * @throws CertificateException 证书异常
   * @throws IOException IO异常
   * @throws IllegalAccessException 非法访问异常
   */
  private SecureSocketFactory(KeyStore keyStore, Context context, SecureRandom random)
      throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
      UnrecoverableKeyException, CertificateException, IOException, IllegalAccessException {
    super(keyStore);
    this.context = context;
    sslContext = f_2.i();
    // Trust comes only from ContextTrustManager. Null key managers and a null random make
    // SSLContext fall back to provider defaults.
    sslContext.init(null, new X509TrustManager[] { new ContextTrustManager(this.context) }, random);
  }

  /**
   * Get instance secure socket factory.
   *
   * @param keyStore the key store
   * @param context the context
   * @return the secure socket factory
   * @throws NoSuchAlgorithmException 没有找到匹配的算法异常
   * @throws KeyManagementException key管理异常
   * @throws KeyStoreException key存储异常
   * @throws UnrecoverableKeyException 无法恢复的异常
   * @throws CertificateException 证书异常
   * @throws IOException IO异常
   * @throws IllegalAccessException 非法访问异常
   */
  @Deprecated
  public static SecureSocketFactory getInstance(KeyStore keyStore, Context context)
      throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
      UnrecoverableKeyException, CertificateException, IOException, IllegalAccessException {
    if (instance == null) {
      synchronized (SecureSocketFactory.class) {
        if (instance == null) {
          // A null random lets SSLContext.init choose its default SecureRandom.
          instance = new SecureSocketFactory(keyStore, context, null);
        }
      }
    }
    return instance;
  }

  /**
   * Get instance with random secure socket factory.
   *
   * @param keyStore the key store
   * @param context the context
   * @param random the random
   * @return the secure socket factory
   * @throws NoSuchAlgorithmException 没有找到匹配的算法异常
   * @throws KeyManagementException key管理异常
   * @throws KeyStoreException key存储异常
   * @throws UnrecoverableKeyException 无法恢复的异常
   * @throws CertificateException 证书异常
   * @throws IOException IO异常
   * @throws IllegalAccessException 非法访问异常
   */
  @Deprecated
  public static SecureSocketFactory getInstanceWithRandom(KeyStore keyStore, Context context,
      SecureRandom random) throws NoSuchAlgorithmException, KeyManagementException,
      KeyStoreException, UnrecoverableKeyException, CertificateException, IOException,
      IllegalAccessException {
    if (instance == null) {
      synchronized (SecureSocketFactory.class) {
        if (instance == null) {
          // The random takes effect only if this call creates the instance. Otherwise it is
          // ignored.
          instance = new SecureSocketFactory(keyStore, context, random);
        }
      }
    }
    return instance;
  }

  /**
   * Instantiates a new Secure socket factory.
   *
   * @param truststore the truststore
   * @param in the in
   * @param certPassword the cert password
   * @throws NoSuchAlgorithmException no such algorithm exception
   * @throws KeyManagementException the key management exception
   * @throws KeyStoreException the key store exception
   * @throws UnrecoverableKeyException unrecoverable key exception
   * @throws CertificateException the certificate exception
   * @throws IOException the io exception
   */
  @Deprecated
  public SecureSocketFactory(KeyStore truststore, InputStream in, String certPassword)
      throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
      UnrecoverableKeyException, CertificateException, IOException {
    // Public constructors build a fresh factory on each call, outside the singleton, trusting what
    // CertTrustManager loads from the stream.
    super(truststore);
    sslContext = f_2.i();
    sslContext
        .init(null, new X509TrustManager[] { new CertTrustManager(in, certPassword) }, null);
  }

  /**
   * Instantiates a new Secure socket factory.
   *
   * @param keyStore the key store
   * @param in the in
   * @param certPassword the cert password
   * @param random the random
   * @throws NoSuchAlgorithmException no such algorithm exception
   * @throws KeyManagementException the key management exception
   * @throws KeyStoreException the key store exception
   * @throws UnrecoverableKeyException unrecoverable key exception
   * @throws CertificateException the certificate exception
   * @throws IOException the io exception
   */
  @Deprecated
  public SecureSocketFactory(KeyStore keyStore, InputStream in, String certPassword,
      SecureRandom random) throws NoSuchAlgorithmException, KeyManagementException,
      KeyStoreException, UnrecoverableKeyException, CertificateException, IOException {
    super(keyStore);
    sslContext = f_2.i();
    sslContext.init(null,
        new X509TrustManager[] { new CertTrustManager(in, certPassword) }, random);
  }

  /**
   * Both f_2 calls run on every socket before it is returned.
   */
  private void configureSocket(final Socket socket) {
    SSLSocket sslSocket = (SSLSocket) socket;
    f_2.g(sslSocket);
    f_2.f(sslSocket);
  }

  @Override
  public Socket createSocket() throws IOException {
    // Returned unconnected. The caller connects it.
    final Socket socket = sslContext.getSocketFactory().createSocket();
    configureSocket(socket);
    return socket;
  }

  @Override
  public Socket createSocket(final Socket socket, String host, int port,
      boolean autoClose) throws IOException {
    // Layers TLS over an existing socket. autoClose decides whether closing the TLS socket also
    // closes the underlying one.
    final Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port,
        autoClose);
    configureSocket(sslSocket);
    getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
    return sslSocket;
  }
}
