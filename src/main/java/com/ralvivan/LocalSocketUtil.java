/*
 * Frames Parcelables as text lines over one LocalSocket. write marshals into a Parcel,
 * Base64-encodes the bytes and sends them with a newline; read decodes one line back. Reads share
 * one reader under the object's monitor and writes serialise on writeLock, so one thread can read
 * while another writes.
 */
package com.ralvivan;

import android.net.LocalSocket;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Moves Parcelables over a LocalSocket, one per line: the marshalled Parcel in Base64 (no
 * wrapping) followed by '\n'. The reading side gets null when the peer closed the stream.
 */
public final class LocalSocketUtil {
    private final LocalSocket socket;
    /**
     * Created on first read and kept, since a second reader would lose bytes the first one already
     * buffered.
     */
    private BufferedReader reader;
    private final Object writeLock = new Object();

    public LocalSocketUtil(LocalSocket socket) {
        this.socket = socket;
    }

    public synchronized <T extends Parcelable> T read(Class<T> clazz) throws IOException {
        if (reader == null) {
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        }
        String line = reader.readLine();
        if (line == null) {
            return null;
        }
        byte[] raw = Base64.decode(line, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(raw, 0, raw.length);
            // unmarshall leaves the position at the end, so it must be rewound before
            // readParcelable.
            parcel.setDataPosition(0);
            return parcel.readParcelable(clazz.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    public <T extends Parcelable> T receive(Class<T> clazz) throws IOException {
        return read(clazz);
    }

    public void write(Parcelable data) throws IOException {
        Parcel parcel = Parcel.obtain();
        byte[] raw;
        try {
            parcel.writeParcelable(data, 0);
            raw = parcel.marshall();
        } finally {
            parcel.recycle();
        }
        String line = Base64.encodeToString(raw, Base64.NO_WRAP) + "\n";
        synchronized (writeLock) {
            OutputStream out = socket.getOutputStream();
            // Base64 output is pure ASCII, so each character becomes exactly one byte.
            out.write(line.getBytes("US-ASCII"));
            out.flush();
        }
    }

    public void send(Parcelable data) throws IOException {
        write(data);
    }
}
