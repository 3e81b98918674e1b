/*
 * A server and a client over named local sockets. ServerTransport binds a LocalServerSocket,
 * accepts on one daemon thread and starts a daemon reader per client. ClientTransport connects
 * once and reads on a single daemon thread. Both readers go through pump, and callbacks run on
 * those threads. The server keeps two concurrent maps keyed by client id: outputs for writing and
 * clients for ownership. Whoever removes an id from clients first, the client's reader or stop,
 * closes that socket and reports onDisconnect. start and stop return early when already in that
 * state, and connect refuses a second connection.
 */
package com.ralvivan;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Byte streams over local sockets in the abstract namespace: a server that numbers its clients
 * and a client, both reading on their own thread and handing each chunk read to a callback.
 */
final class LcTransport {
    private static final String TAG = "LcTransport";
    /**
     * Largest chunk a callback can receive; a read of 10 bytes still yields a 10-byte array, not
     * 4096.
     */
    private static final int READ_BUFFER = 4096;

    private LcTransport() {
    }

    /** Reads the stream until it ends, handing each chunk to the sink. */
    private interface Sink {
        void onData(byte[] data);
    }

    /**
     * Loops until read returns -1 at end of stream, and an IOException ends the loop by
     * propagating to the calling reader thread. Each chunk is copied to exactly n bytes, so the
     * callback may keep it while the buffer is refilled.
     */
    private static void pump(InputStream in, Sink sink) throws IOException {
        byte[] buffer = new byte[READ_BUFFER];
        int n;
        while ((n = in.read(buffer)) > 0) {
            sink.onData(Arrays.copyOf(buffer, n));
        }
    }

    static final class ServerTransport {
        interface ServerCallback {
            void onError(Exception e);

            void onConnect(int clientId);

            void onDisconnect(int clientId);

            void onData(int clientId, byte[] data);
        }

        /** Output stream of each connected client, by client id. */
        final Map<Integer, OutputStream> outputs = new ConcurrentHashMap<Integer, OutputStream>();
        /**
         * Removing an id from this map is the claim to close that socket and call onDisconnect, so
         * each disconnect is reported once.
         */
        private final Map<Integer, LocalSocket> clients = new ConcurrentHashMap<Integer, LocalSocket>();
        /**
         * Ids start at 1 and are never reused by one server object.
         */
        private final AtomicInteger nextId = new AtomicInteger(1);
        private final String name;
        private final ServerCallback callback;
        private LocalServerSocket server;
        private Thread acceptor;
        /**
         * Read by the acceptor and reader threads without the monitor; stop clears it so a
         * shutdown can be told apart from a failure.
         */
        private volatile boolean listening;

        /** The backlog is the platform's; LocalServerSocket takes none. */
        ServerTransport(String name, int backlog, ServerCallback callback) {
            if (name == null || callback == null) {
                throw new IllegalArgumentException();
            }
            this.name = name;
            this.callback = callback;
        }

        /**
         * If binding the name throws, listening is still false, so start can be called again.
         */
        synchronized void start() throws IOException {
            if (listening) {
                return;
            }
            // The server is assigned before the flag and the thread, so acceptLoop never sees it
            // null.
            server = new LocalServerSocket(name);
            listening = true;
            acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            }, TAG + "-accept-" + name);
            acceptor.setDaemon(true);
            acceptor.start();
        }

        /**
         * Runs until listening is false or accept throws; an accept failure during shutdown is not
         * reported as an error.
         */
        private void acceptLoop() {
            while (listening) {
                final LocalSocket socket;
                try {
                    socket = server.accept();
                } catch (IOException e) {
                    if (listening) {
                        callback.onError(e);
                    }
                    return;
                }
                // This is where stop's wake-up connection arrives: with listening cleared it is
                // closed rather than registered.
                if (!listening) {
                    closeQuietly(socket);
                    return;
                }
                // An id consumed by a failed getOutputStream is skipped, so ids can have gaps, for
                // example 1, 3.
                final int id = nextId.getAndIncrement();
                try {
                    outputs.put(id, socket.getOutputStream());
                } catch (IOException e) {
                    closeQuietly(socket);
                    callback.onError(e);
                    continue;
                }
                // The output stream is already registered when onConnect runs, so the callback can
                // write to the new id at once.
                clients.put(id, socket);
                callback.onConnect(id);
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pump(socket.getInputStream(), new Sink() {
                                @Override
                                public void onData(byte[] data) {
                                    callback.onData(id, data);
                                }
                            });
                        } catch (IOException e) {
                            // A read error after the entry was removed, by stop or otherwise, is
                            // not reported; only a live client's failure reaches onError.
                            if (clients.containsKey(id)) {
                                callback.onError(e);
                            }
                        } finally {
                            // Runs on end of stream, on error and after stop; the output goes
                            // first, then only the side whose remove returns the socket closes it
                            // and reports.
                            outputs.remove(id);
                            if (clients.remove(id) != null) {
                                closeQuietly(socket);
                                callback.onDisconnect(id);
                            }
                        }
                    }
                }, TAG + "-client-" + id);
                reader.setDaemon(true);
                reader.start();
            }
        }

        /** Stops listening and drops every client. */
        synchronized void stop() {
            if (!listening) {
                return;
            }
            // Cleared before waking the acceptor, so the accepted wake-up socket is discarded and
            // the loop exits.
            listening = false;
            // accept() does not return when the server socket closes, so a throw-away connection wakes it
            LocalSocket wake = new LocalSocket();
            try {
                wake.connect(new LocalSocketAddress(name));
            } catch (IOException ignored) {
            } finally {
                closeQuietly(wake);
            }
            try {
                server.close();
            } catch (IOException ignored) {
            }
            // Removing while iterating a ConcurrentHashMap key set is allowed; a null from remove
            // means that client's reader already reported its own disconnect.
            for (Integer id : clients.keySet()) {
                LocalSocket socket = clients.remove(id);
                outputs.remove(id);
                if (socket != null) {
                    closeQuietly(socket);
                    callback.onDisconnect(id);
                }
            }
        }

        boolean isListening() {
            return listening;
        }

        /**
         * After stop this can stay true briefly, until the wake-up connection or an accept failure
         * ends the loop.
         */
        boolean isRunning() {
            return acceptor != null && acceptor.isAlive();
        }

        boolean isReady() {
            return listening && isRunning();
        }

        /**
         * A sorted snapshot of the ids; clients 3 and 1 give [1, 3].
         */
        int[] getClientIds() {
            Integer[] ids = clients.keySet().toArray(new Integer[0]);
            int[] ret = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                ret[i] = ids[i];
            }
            Arrays.sort(ret);
            return ret;
        }
    }

    static final class ClientTransport {
        interface ClientCallback {
            void onError(Exception e);

            void onData(byte[] data);
        }

        private final String name;
        private final ClientCallback callback;
        /**
         * Non-null from a successful connect until disconnect; the reader compares against it to
         * learn whether it still owns the connection.
         */
        private LocalSocket socket;
        private Thread reader;

        ClientTransport(String name, ClientCallback callback) {
            if (name == null || callback == null) {
                throw new IllegalArgumentException();
            }
            this.name = name;
            this.callback = callback;
        }

        /**
         * A failed connect closes the half-made socket and leaves the state unchanged. After
         * disconnect, a new connect may start a fresh reader.
         */
        synchronized void connect() throws IOException {
            if (socket != null) {
                throw new IllegalStateException("already connected");
            }
            final LocalSocket s = new LocalSocket();
            try {
                s.connect(new LocalSocketAddress(name));
            } catch (IOException e) {
                closeQuietly(s);
                throw e;
            }
            socket = s;
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        pump(s.getInputStream(), new Sink() {
                            @Override
                            public void onData(byte[] data) {
                                callback.onData(data);
                            }
                        });
                    } catch (IOException e) {
                        // Once disconnect has set socket to null, the read that breaks on the
                        // closed socket is expected, so it is not reported.
                        if (isCurrent(s)) {
                            callback.onError(e);
                        }
                    }
                }
            }, TAG + "-connection-" + name);
            reader.setDaemon(true);
            reader.start();
        }

        /**
         * Synchronized so the reader thread sees the field as disconnect last set it.
         */
        private synchronized boolean isCurrent(LocalSocket s) {
            return socket == s;
        }

        /**
         * Held under the monitor, so sends from several threads never interleave their bytes.
         */
        synchronized void send(byte[] data) throws IOException {
            if (socket == null) {
                throw new IOException("not connected");
            }
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        }

        /** Connected and still reading. */
        synchronized boolean isActive() {
            // Becomes false once the reader thread ends, even though socket stays set until
            // disconnect.
            return socket != null && reader != null && reader.isAlive();
        }

        /**
         * Only looks at the socket; unlike isActive it does not check that reading continues.
         */
        synchronized boolean isOpen() {
            return socket != null && socket.isConnected();
        }

        synchronized void close() {
            disconnect();
        }

        /** Closes the connection; true when one was open. */
        synchronized boolean disconnect() {
            if (socket == null) {
                return false;
            }
            LocalSocket s = socket;
            socket = null;
            closeQuietly(s);
            return true;
        }
    }

    /**
     * Every IOException is swallowed, so each of the three steps is tried even if an earlier one
     * failed.
     */
    private static void closeQuietly(LocalSocket socket) {
        try {
            socket.shutdownInput();
        } catch (IOException ignored) {
        }
        try {
            socket.shutdownOutput();
        } catch (IOException ignored) {
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
