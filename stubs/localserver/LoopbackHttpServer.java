// The listening part shared by the stand-in servers (stubs/backend, stubs/memberserver, stubs/supportserver):
// the JDK's HttpServer on 127.0.0.1, one daemon thread pool, every path handed to the subclass.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LoopbackHttpServer {
    private final String threadName;
    private HttpServer server;
    private ExecutorService executor;

    protected LoopbackHttpServer(String threadName) {
        this.threadName = threadName;
    }

    /**
     * Starts listening on 127.0.0.1.
     *
     * @param port the port, or 0 for any free port
     * @return the port it listens on
     */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started on port " + getPort());
        }
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, threadName);
            thread.setDaemon(true);
            return thread;
        });
        created.createContext("/", this::handle);
        created.setExecutor(executor);
        created.start();
        server = created;
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** The address it listens on, e.g. 127.0.0.1. */
    protected synchronized String getHost() {
        getPort();
        return server.getAddress().getAddress().getHostAddress();
    }

    /** http://host:port, without a trailing "/". */
    protected String getRootUrl() {
        return "http://" + getHost() + ":" + getPort();
    }

    protected abstract void handle(HttpExchange exchange) throws IOException;
}
