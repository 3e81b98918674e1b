package com.ralvivan.iot.support.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.LocalSocket;
import android.os.Bundle;

import com.hsm.barcode.HoneywellN6603;
import com.ralvivan.LocalSocketUtil;
import com.ralvivan.iot.support.barcode.se4750.transport.bean.RequestData;
import com.ralvivan.iot.support.barcode.se4750.transport.bean.ResponseData;
import com.ralvivan.iot.support.barcode.se4750.transport.utils.CommandCodeMapper;
import com.ralvivan.iot.support.barcode.se4750.transport.utils.ParcelSocket;
import com.ralvivan.iot.support.barcode.se4750.transport.utils.ResponseChecker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The barcode services' wire: one Parcelable a line (marshalled Parcel in Base64), a reply
 * carrying the code of the request it answers. Each service is fed request lines through a
 * socket whose streams are in memory and answers on its output.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeTransportTest {

    /** A LocalSocket whose peer is a byte buffer: input is given, output is collected. */
    static final class MemorySocket extends LocalSocket {
        final InputStream in;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final CountDownLatch closed = new CountDownLatch(1);

        MemorySocket(byte[] input) {
            this(new ByteArrayInputStream(input));
        }

        MemorySocket(InputStream input) {
            in = input;
        }

        @Override
        public InputStream getInputStream() {
            return in;
        }

        @Override
        public OutputStream getOutputStream() {
            return out;
        }

        @Override
        public void shutdownInput() {
        }

        @Override
        public void shutdownOutput() {
        }

        @Override
        public void close() {
            closed.countDown();
        }
    }

    /**
     * The SE4750 service itself loads the decoder's native libraries, which exist only on the
     * device; its wire is checked here from both ends of ParcelSocket.
     */
    @Test
    public void se4750RequestAndReplyCoding() throws Exception {
        MemorySocket requests = new MemorySocket(new byte[0]);
        Bundle param = new Bundle();
        param.putInt("138", 1);
        new ParcelSocket(requests).send(new RequestData(5, param));
        String line = new String(requests.out.toByteArray(), "US-ASCII");
        assertTrue(line.endsWith("\n"));
        assertEquals(1, line.split("\n").length);

        RequestData request = new ParcelSocket(new MemorySocket(requests.out.toByteArray()))
                .receive(RequestData.class);
        assertEquals(5, request.getCmd());
        assertEquals(1, request.getParams().getInt("138"));

        // the service answers under the request's own code; pushed events use 100 to 109
        int reply = CommandCodeMapper.toResponseCode(request.getCmd());
        assertEquals(5, CommandCodeMapper.toRequestCmd(reply));

        MemorySocket replies = new MemorySocket(new byte[0]);
        ParcelSocket server = new ParcelSocket(replies);
        Bundle result = new Bundle();
        result.putInt("result", 0);
        server.send(new ResponseData(reply, result, null));
        server.send(new ResponseData(reply, new Bundle(), new Throwable("BarcodeReader obj is not locked by current")));

        ParcelSocket client = new ParcelSocket(new MemorySocket(replies.out.toByteArray()));
        ResponseData ok = client.receive(ResponseData.class);
        assertEquals(5, ok.getReplyCmd());
        assertTrue(ResponseChecker.isSuccess(ok));
        assertEquals(0, ok.getData().getInt("result"));
        ResponseData refused = client.receive(ResponseData.class);
        assertFalse(ResponseChecker.isSuccess(refused));
        assertEquals("BarcodeReader obj is not locked by current", refused.getThrowable().getMessage());
        // end of stream; a timed-out wait gives null, which is no success either
        assertNull(client.receive(ResponseData.class));
        assertFalse(ResponseChecker.isSuccess(null));
    }

    @Test
    public void n6603ServiceCarriesResultIdAndMessage() throws Exception {
        MemorySocket requests = new MemorySocket(new byte[0]);
        LocalSocketUtil client = new LocalSocketUtil(requests);
        client.write(new com.ralvivan.iot.support.barcode.n6603.transport.bean.RequestData(71, new Bundle()));
        client.write(new com.ralvivan.iot.support.barcode.n6603.transport.bean.RequestData(1, new Bundle()));

        MemorySocket server = new MemorySocket(requests.out.toByteArray());
        new com.ralvivan.iot.support.barcode.n6603.server.LocalServerControl(
                RuntimeEnvironment.getApplication(), server).startListening();
        assertTrue(server.closed.await(10, TimeUnit.SECONDS));

        LocalSocketUtil replies = new LocalSocketUtil(new MemorySocket(server.out.toByteArray()));
        com.ralvivan.iot.support.barcode.n6603.transport.bean.ResponseData ok =
                replies.read(com.ralvivan.iot.support.barcode.n6603.transport.bean.ResponseData.class);
        assertEquals(71, ok.getReplyCmd());
        assertEquals(-1, ok.getResultId());
        assertNull(ok.getExpContent());

        // connecting the decoder fails without an engine; the reply names the decoder's result id
        com.ralvivan.iot.support.barcode.n6603.transport.bean.ResponseData failed =
                replies.read(com.ralvivan.iot.support.barcode.n6603.transport.bean.ResponseData.class);
        assertEquals(1, failed.getReplyCmd());
        assertEquals(HoneywellN6603.DecoderException.ResultID.RESULT_ERR_NOTCONNECTED.ordinal(), failed.getResultId());
        assertEquals("no N6603 engine", failed.getExpContent());
    }

    /** The decode reply (46) comes from its own thread while the service waits for the client's next request. */
    @Test
    public void n6603DecodeReplyReachesTheClientWhileTheServiceWaitsForTheNextRequest() throws Exception {
        MemorySocket requests = new MemorySocket(new byte[0]);
        Bundle params = new Bundle();
        params.putInt("dwTimeout", 1000);
        new LocalSocketUtil(requests).write(new com.ralvivan.iot.support.barcode.n6603.transport.bean.RequestData(46, params));
        final CountDownLatch hangUp = new CountDownLatch(1);
        InputStream clientStaysConnected = new InputStream() {
            @Override
            public int read() throws IOException {
                try {
                    hangUp.await();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
                return -1;
            }
        };
        MemorySocket server = new MemorySocket(new SequenceInputStream(
                new ByteArrayInputStream(requests.out.toByteArray()), clientStaysConnected));
        new com.ralvivan.iot.support.barcode.n6603.server.LocalServerControl(
                RuntimeEnvironment.getApplication(), server).startListening();
        try {
            long end = System.currentTimeMillis() + 10000;
            while (server.out.size() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue("the decode reply is sent while the client is still connected", server.out.size() > 0);
        } finally {
            hangUp.countDown();
        }
        assertTrue(server.closed.await(10, TimeUnit.SECONDS));

        com.ralvivan.iot.support.barcode.n6603.transport.bean.ResponseData decoded =
                new LocalSocketUtil(new MemorySocket(server.out.toByteArray()))
                        .read(com.ralvivan.iot.support.barcode.n6603.transport.bean.ResponseData.class);
        assertEquals(46, decoded.getReplyCmd());
        assertEquals(HoneywellN6603.DecoderException.ResultID.RESULT_ERR_NOTCONNECTED.ordinal(), decoded.getResultId());
    }

    @Test
    public void n6603ServiceClosesABrokenConnection() throws Exception {
        MemorySocket server = new MemorySocket(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("Connection reset by peer");
            }
        });
        new com.ralvivan.iot.support.barcode.n6603.server.LocalServerControl(
                RuntimeEnvironment.getApplication(), server).startListening();
        assertTrue(server.closed.await(10, TimeUnit.SECONDS));
    }
}
