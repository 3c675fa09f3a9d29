/*
 * Supplies TLS sockets to the Apache HTTP client through a lazily built SSLContext. Its trust
 * manager first checks that the server's leaf certificate is within its validity dates, then
 * defers to the platform's default trust manager. getSSLContext builds the context on first use
 * and caches it in sslcontext, and both createSocket overloads and connectSocket go through it.
 * Building the context also installs its socket factory as the process-wide default for
 * HttpsURLConnection. connectSocket binds, connects, applies the read timeout and verifies the
 * host name before handing back the socket.
 */
package com.torraro.retail.fragment.question.certificates;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FTEasySSLSocketFactory implements LayeredSocketFactory {

	/**
	 * Null until the first getSSLContext call, then reused for every socket.
	 */
	private SSLContext sslcontext = null;

	private SSLContext createEasySSLContext() throws IOException {
		try {
			// Platform trust store used to verify the server chain
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted CAs. The first
			// trust manager it returns is taken as the X509 one.
			trustManagerFactory.init((KeyStore) null);
			final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

			// Certificate verification
			TrustManager easyTrustManager = new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] x509CertificateArray, String s) {
					// Do nothing
				}

				@Override
				public void checkServerTrusted(X509Certificate[] x509CertificateArray, String s) throws CertificateException {
					// A null or empty chain is rejected with IllegalArgumentException, not
					// CertificateException.
					if (x509CertificateArray == null) {
						throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
					}
					if (!(x509CertificateArray.length > 0)) {
						throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
					}
					try {
						// Only the leaf's dates are checked here. An expired or not-yet-valid leaf
						// fails with CertificateException before the chain reaches the default
						// trust manager.
						x509CertificateArray[0].checkValidity();
					} catch (Exception e) {
						throw new CertificateException("Certificate not valid or trusted.");
					}
					// The platform trust manager handles path and CA checks and throws
					// CertificateException for an untrusted chain.
					defaultTrustManager.checkServerTrusted(x509CertificateArray, s);
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			};
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// No key managers are given, so no client certificate is offered.
			sslContext.init(null, new TrustManager[]{easyTrustManager}, new SecureRandom());

			// From here on, every HttpsURLConnection in the process uses sockets from this
			// context, not only sockets from this factory.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

			return sslContext;

		} catch (Exception e) {
			// Any setup failure is rethrown as an IOException that carries only the message text,
			// not the cause.
			throw new IOException(e.getMessage());
		}
	}

	public SSLContext getSSLContext() throws IOException {
		if (this.sslcontext == null)
			this.sslcontext = createEasySSLContext();
		return this.sslcontext;
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params)
			throws IOException, UnknownHostException, ConnectTimeoutException {
		// Both timeouts come from the client's HttpParams. A value of 0 means no timeout for
		// connect and for reads.
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket passed in by the caller is reused and must be an SSLSocket, or the cast throws
		// ClassCastException. Otherwise an unconnected socket comes from the cached context.
		SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

		// Binding happens only when a local address or a positive port was given. With an address
		// and a negative port, port 0 lets the system pick one.
		if ((localAddress != null) || (localPort > 0)) {
			// we need to bind explicitly
			if (localPort < 0)
				localPort = 0; // indicates "any"

			InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslsock.bind(isa);
		}

		sslsock.connect(remoteAddress, connTimeout);
		sslsock.setSoTimeout(soTimeout);
		try {
			// A host name mismatch throws an IOException. The socket is closed before rethrowing
			// so a rejected connection is not left open.
			SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsock);
		} catch (IOException e) {
			sslsock.close();
			throw e;
		}
		return sslsock;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSSLContext().getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		// Layers TLS over an already connected socket. autoClose decides whether closing the TLS
		// socket also closes the underlying one.
		return getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public boolean equals(Object obj) {
		// Every instance equals every other, and hashCode is one constant for all, so the two stay
		// consistent.
		return ((obj != null) && obj.getClass().equals(FTEasySSLSocketFactory.class));
	}

	@Override
	public int hashCode() {
		return FTEasySSLSocketFactory.class.hashCode();
	}

	@Override
	public boolean isSecure(Socket sock) throws IllegalArgumentException {
		// Reports any socket as secure without inspecting it.
		return true;
	}
}
