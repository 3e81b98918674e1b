/*
 * Exchanges Parcelable objects over an Android LocalSocket, one object per text line. send
 * marshals the object into a Parcel, Base64-encodes the bytes and writes them as one line. receive
 * reads a line, decodes it and unmarshals it with the response class's loader. transceive is send
 * followed by receive, for peers that answer each request with one reply. Timed and untimed reads
 * can alternate, because the class tracks whether a read timeout is still set on the socket.
 */
package com.ralvivan.iot.support.barcode.se4750.transport.utils;

import android.net.LocalSocket;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import lombok.SneakyThrows;

/**
 * 先调用send <br>
 * 然后调用receive <br>
 * 如果请求和响应总是交叉发生的，则可以使用transceive进行操作 <br>
 */
public final class ParcelSocket {
    /**
     * Default wait for transceive, and also the floor for any positive timeout given to receive.
     */
    private static final int DEFAULT_TIMEOUT_MS = 3000;
    private final LocalSocket socket;
    // one reader for the socket's life: a new one per call would drop the lines the last one buffered
    private BufferedReader reader;
    // set while a timed receive has left its timeout on the socket
    private boolean timed;

    public ParcelSocket(LocalSocket socket) {
        this.socket = socket;
    }

    public <Req extends Parcelable, Resp extends Parcelable> Resp transceive(Req req, Class<Resp> respClazz) throws IOException {
        send(req);
        return receive(respClazz, DEFAULT_TIMEOUT_MS);
    }

    public <Req extends Parcelable, Resp extends Parcelable> Resp transceive(Req req, Class<Resp> respClazz, int timeout) throws IOException {
        send(req);
        return receive(respClazz, timeout);
    }

    public <Resp extends Parcelable> Resp receive(Class<Resp> clazz) throws IOException {
        // A timeout of -1 blocks until a line arrives and clears any timeout that an earlier timed
        // call left on the socket.
        return receive(clazz, -1);
    }

    public <Resp extends Parcelable> Resp receive(Class<Resp> clazz, int timeout) throws IOException {
        if (timeout > 0) {
            // Positive timeouts below the default are raised to it, so a request for 500 ms waits
            // 3000 ms.
            if (timeout < DEFAULT_TIMEOUT_MS)
                timeout = DEFAULT_TIMEOUT_MS;
            socket.setSoTimeout(timeout);
            timed = true;
        } else if (timed) {
            socket.setSoTimeout(0);
            timed = false;
        }

        if (reader == null)
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        String line = reader.readLine();
        // End of stream yields null rather than an exception.
        if (line == null)
            return null;
        byte[] re = Base64.decode(line, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(re, 0, re.length);
        // Rewinds to the start so that readParcelable sees the data just unmarshalled.
        parcel.setDataPosition(0);
        Resp resp = parcel.readParcelable(clazz.getClassLoader());
        parcel.recycle();
        return resp;
    }

    public void close() throws IOException {
        socket.shutdownOutput();
        socket.shutdownInput();
        socket.close();
    }

    /**
     * Lets an IOException from getOutputStream escape without a throws clause.
     */
    @SneakyThrows
    public <Req extends Parcelable> void send(Req req) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(req, 0);
        byte[] output = parcel.marshall();
        PrintWriter writer = new PrintWriter(socket.getOutputStream());
        // NO_WRAP keeps the encoded text free of newlines, so println adds the only line break and
        // readLine in receive gets exactly one parcel.
        String data = Base64.encodeToString(output, Base64.NO_WRAP);
        writer.println(data);
        writer.flush();
        parcel.recycle();
    }
}
