/*
 * Adapters that rename LcTransport's calls and callbacks without adding threads or buffering.
 * ServiceConnection wraps a ClientTransport and turns onData into onReceive. PortChannel wraps a
 * ServerTransport and uses each client id directly as a port number. Callbacks therefore arrive on
 * the transport's acceptor and reader threads.
 */
package com.ralvivan;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The local-socket links of the service codec, under the names it uses: a client connection and
 * a server channel with numbered ports (client ids). Same transport as LcTransport.
 */
final class LocalSocketLinks {
    private LocalSocketLinks() {
    }

    static final class ServiceConnection {
        interface ConnectionListener {
            void onReceive(byte[] data);

            void onError(Exception e);
        }

        private final LcTransport.ClientTransport transport;

        ServiceConnection(String name, final ConnectionListener listener) {
            transport = new LcTransport.ClientTransport(name, new LcTransport.ClientTransport.ClientCallback() {
                @Override
                public void onError(Exception e) {
                    listener.onError(e);
                }

                @Override
                public void onData(byte[] data) {
                    listener.onReceive(data);
                }
            });
        }

        /**
         * A second start while connected fails with IllegalStateException from the transport.
         */
        void start() throws IOException {
            transport.connect();
        }

        /**
         * Throws IOException when start has not run or the connection was closed.
         */
        void write(byte[] data) throws IOException {
            transport.send(data);
        }

        boolean isActive() {
            return transport.isActive();
        }

        /**
         * True while a socket is held, even if its reader has ended; isActive also needs a live
         * reader.
         */
        boolean isReady() {
            return transport.isOpen();
        }

        void close() {
            transport.close();
        }

        /**
         * Exactly the negation of isReady.
         */
        boolean isClosed() {
            return !transport.isOpen();
        }
    }

    static final class PortChannel {
        interface PortListener {
            void onConnected(int port);

            void onReceive(int port, byte[] data);

            void onDisconnected(int port);

            void onError(Exception e);
        }

        /** Output streams of the connected ports. */
        final class Connections {
            /**
             * Reads the transport's live map, so the result is null for a port that never
             * connected or has disconnected.
             */
            OutputStream getOutputStream(int port) {
                return transport.outputs.get(port);
            }
        }

        final Connections connections = new Connections();
        private final LcTransport.ServerTransport transport;
        /**
         * Set only after transport.start returns without throwing, and cleared by stop.
         */
        private boolean started;

        PortChannel(String name, int backlog, final PortListener listener) {
            transport = new LcTransport.ServerTransport(name, backlog, new LcTransport.ServerTransport.ServerCallback() {
                @Override
                public void onError(Exception e) {
                    listener.onError(e);
                }

                @Override
                public void onConnect(int clientId) {
                    listener.onConnected(clientId);
                }

                @Override
                public void onDisconnect(int clientId) {
                    listener.onDisconnected(clientId);
                }

                @Override
                public void onData(int clientId, byte[] data) {
                    listener.onReceive(clientId, data);
                }
            });
        }

        synchronized void start() throws IOException {
            transport.start();
            started = true;
        }

        synchronized void stop() {
            transport.stop();
            started = false;
        }

        /**
         * Reads the transport's volatile flag, while isStarted reports this wrapper's own flag.
         */
        boolean isListening() {
            return transport.isListening();
        }

        synchronized boolean isStarted() {
            return started;
        }

        boolean isRunning() {
            return transport.isRunning();
        }

        /**
         * Ports come back sorted ascending.
         */
        int[] listPorts() {
            return transport.getClientIds();
        }
    }
}
