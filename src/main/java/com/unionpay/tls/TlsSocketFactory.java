/*
 * Builds TLS sockets for the HTTP client's scheme registry, with server trust decided by a
 * CertTrustManager created from the Android context. The SSLContext is created on first socket
 * request and then reused, so every socket from one factory shares it. Both connectSocket and the
 * layered createSocket check the certificate against the requested host name before returning the
 * socket.
 */
package com.unionpay.tls;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * ssl连接socket工厂类.
 * 
 */
public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

	/**
	 * Stays null until getSslContext first runs, then is reused for all later sockets.
	 */
	private SSLContext sslContext = null;

	private Context context;

	/**
	 * 构造方法.
	 * 
	 * @param context
	 *            上下文信息
	 */
	public TlsSocketFactory(Context context) {
		this.context = context;
	}

	/**
	 * Null key managers and a null random source leave those choices to the provider defaults. Any
	 * setup failure, including one from the CertTrustManager constructor, is rethrown as an
	 * IOException that carries only the message.
	 */
	private static SSLContext createSslContext(Context context) throws IOException {
		SSLContext result = null;
		try {
			result = SSLContext.getInstance("TLS");
			TrustManager certTrustManager = new CertTrustManager(context);
			TrustManager[] tms = { certTrustManager };
			result.init(null, tms, null);
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
		return result;
	}

	public final SSLContext getSslContext() throws IOException {
		if (sslContext == null) {
			sslContext = createSslContext(context);
		}
		return sslContext;
	}

	@Override
	public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		// A timeout of zero from the params means the connect or read waits with no limit.
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A null socket is replaced by a new unconnected one from createSocket. A socket passed in
		// must be an SSLSocket, or the cast throws ClassCastException.
		SSLSocket sslSocket = socket == null ? (SSLSocket) createSocket() : (SSLSocket) socket;

		// Binds only when a local address or a positive port is given. A negative port becomes 0,
		// which lets the system pick one.
		if (localAddress != null || localPort > 0) {
			// we need to bind explicitly
			if (localPort < 0) {
				// 如果端口小于0，则将端口初始化为0.
				localPort = 0;
			}
			InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslSocket.bind(isa);
		}
		sslSocket.connect(remoteAddress, connTimeout);
		sslSocket.setSoTimeout(soTimeout);
		// The certificate must also be issued for this host name; a mismatch fails with SSLException.
		SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSocket);

		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over a socket that is already connected. When autoClose is true, closing the
		// TLS socket also closes the underlying one.
		SSLSocket sslSocket = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares the class only, so any two instances count as equal whatever their context.
		// hashCode matches this.
		return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
	}

	@Override
	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}

	@Override
	public boolean isSecure(Socket s) {
		return true;
	}

}
