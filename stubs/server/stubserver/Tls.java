/*
 * The stub server's https side (test and start classpath only): the JVM's https proxy is this tunnel. It answers
 * CONNECT, ends TLS with a certificate for the host asked (signed by a CA made for this run with the JDK's keytool;
 * the JVM's trust store holds that CA), and passes the plain requests on to the stub server, which answers them by
 * host and path like any other.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class Tls {
    private static final String PASS = "stubserver";
    private final File dir;
    private final int httpPort;
    private final Map<String, SSLContext> contexts = new HashMap<>();

    private Tls(int httpPort) throws IOException {
        this.httpPort = httpPort;
        dir = Files.createTempDirectory("stub-tls").toFile();
        keytool("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=stub server CA",
                "-ext", "bc:c", "-validity", "3650", "-keystore", file("ca.p12"), "-storepass", PASS, "-storetype", "PKCS12");
        keytool("-exportcert", "-rfc", "-alias", "ca", "-keystore", file("ca.p12"), "-storepass", PASS, "-file", file("ca.pem"));
        keytool("-importcert", "-noprompt", "-alias", "ca", "-file", file("ca.pem"), "-keystore", file("trust.p12"),
                "-storepass", PASS, "-storetype", "PKCS12");
    }

    /** Starts the tunnel, makes the JVM trust its CA, and gives its port (for https.proxyPort). */
    static int start(int httpPort) throws IOException {
        Tls tls = new Tls(httpPort);
        System.setProperty("javax.net.ssl.trustStore", tls.file("trust.p12"));
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket client = server.accept();
                daemon(() -> tls.tunnel(client));
            }
        });
        return server.getLocalPort();
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Throwable e) {
                System.err.println("stub: https " + e);
            }
        }, "stub-https");
        t.setDaemon(true);
        t.start();
    }

    private void tunnel(Socket client) throws Exception {
        InputStream in = client.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString(StandardCharsets.ISO_8859_1.name()).endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                client.close();
                return;
            }
            head.write(b);
        }
        String[] request = head.toString(StandardCharsets.ISO_8859_1.name()).split("\\s+");
        if (!"CONNECT".equals(request[0])) {
            client.close();
            return;
        }
        String host = request[1].replaceAll(":\\d+$", "");
        SSLSocket tls;
        StubServer.inFlight.incrementAndGet();
        try {
            SSLContext context = context(host);
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            tls = (SSLSocket) context.getSocketFactory().createSocket(client, null, client.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
        } finally {
            StubServer.lastActivity = System.currentTimeMillis();
            StubServer.inFlight.decrementAndGet();
        }
        Socket plain = new Socket(InetAddress.getLoopbackAddress(), httpPort);
        daemon(() -> pipe(tls.getInputStream(), plain.getOutputStream(), plain));
        pipe(plain.getInputStream(), tls.getOutputStream(), tls);
    }

    private static void pipe(InputStream from, OutputStream to, Socket closing) throws IOException {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = from.read(buf)) > 0; ) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ended) {
            // the other side closed
        } finally {
            closing.close();
        }
    }

    /** The TLS side for a host: its key and a certificate for it signed by the run's CA (made once a host). */
    private synchronized SSLContext context(String host) throws Exception {
        SSLContext context = contexts.get(host);
        if (context != null) {
            return context;
        }
        String name = host.replaceAll("[^A-Za-z0-9.-]", "_");
        String san = "SAN=" + (host.matches("[0-9.]+") ? "ip:" : "dns:") + host;
        keytool("-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + host,
                "-validity", "3650", "-keystore", file(name + ".p12"), "-storepass", PASS, "-storetype", "PKCS12");
        keytool("-certreq", "-alias", "host", "-keystore", file(name + ".p12"), "-storepass", PASS, "-file", file(name + ".csr"));
        keytool("-gencert", "-rfc", "-alias", "ca", "-keystore", file("ca.p12"), "-storepass", PASS, "-ext", san,
                "-validity", "3650", "-infile", file(name + ".csr"), "-outfile", file(name + ".pem"));
        KeyStore own = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file(name + ".p12"))) {
            own.load(in, PASS.toCharArray());
        }
        CertificateFactory x509 = CertificateFactory.getInstance("X.509");
        Certificate[] chain = new Certificate[2];
        try (InputStream cert = new FileInputStream(file(name + ".pem")); InputStream ca = new FileInputStream(file("ca.pem"))) {
            chain[0] = x509.generateCertificate(cert);
            chain[1] = x509.generateCertificate(ca);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("host", (PrivateKey) own.getKey("host", PASS.toCharArray()), PASS.toCharArray(), chain);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS.toCharArray());
        context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        contexts.put(host, context);
        return context;
    }

    private String file(String name) {
        return new File(dir, name).getPath();
    }

    private static void keytool(String... args) throws IOException {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] out = StubServer.readAll(p.getInputStream());
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool: " + new String(out, StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
