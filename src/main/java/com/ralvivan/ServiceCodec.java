/*
 * Wraps local socket connections so that each message travels as a delimited frame, and rebuilds
 * whole messages from the received byte stream. ServiceLink holds a client ServiceConnection and
 * ServerChannel holds a PortChannel; both are addressed by a service name under a fixed prefix.
 * Outgoing bytes pass through wrap and Frame.toBytes before they are written. Incoming chunks are
 * appended to a reassembly buffer, one for the link or one per port on the server, and
 * Frame.parseAll removes every complete frame and passes each payload to the caller's listener.
 * Bytes of a partial frame stay buffered until later data completes the frame.
 */
package com.ralvivan;

import com.ralvivan.LocalSocketLinks.PortChannel;
import com.ralvivan.LocalSocketLinks.PortChannel.PortListener;
import com.ralvivan.LocalSocketLinks.ServiceConnection;
import com.ralvivan.LocalSocketLinks.ServiceConnection.ConnectionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ServiceCodec {
	/**
	 * Maps a short name into the shared namespace, e.g. "chat" becomes
	 * "com.ralvivan.lc.services.chat"; a client and a server must pass the same short name to
	 * meet.
	 */
	private static final String fullServiceName(String service_name) {
		return "com.ralvivan.lc.services." + service_name;
	}
	/**
	 * Outgoing messages use the Normal type, the only type that parseOne adds to its output list.
	 */
	private static final Frame wrap(byte msg[]) {
		return new Frame(Frame.FrameType.Normal.code(), msg);
	}

	public static final class ServiceLink {
		private final ServiceConnection link;

		ServiceLink(String service_name,
				ConnectionListener msg_receive_listener) {
			if(service_name==null)throw new IllegalArgumentException();
			if(msg_receive_listener==null)throw new IllegalArgumentException();
			final ConnectionListener l = msg_receive_listener;
			link = new ServiceConnection(fullServiceName(service_name),
					new ConnectionListener() {
				// Holds bytes that arrived but do not yet form a full frame; it is kept across
				// onReceive calls so that a frame split over several reads is still decoded.
				ArrayList<Byte> remain_bytes = new ArrayList<Byte>();

				@Override
				public void onReceive(byte msg_received[]) {
					// The new bytes are appended before parsing so that leftover bytes from the
					// previous read come first; parseAll removes the frames it consumes and leaves
					// any incomplete tail here.
					remain_bytes.addAll(ByteArrayBuilder.toByteList(msg_received));
					List<Frame> frames = new ArrayList<Frame>();
					Frame.parseAll(remain_bytes, frames);
					for (int i = 0; i < frames.size(); i++) {
						l.onReceive(frames.get(i).payload);
					}
				}

				@Override
				public void onError(Exception e) {
					l.onError(e);
				}

			});
		}

		/**
		 * Repeats the constructor's checks; either way a null argument gives
		 * IllegalArgumentException before any connection is created.
		 */
		public final static ServiceLink create(String service_name,
				ConnectionListener msg_receive_listener) {
			if(service_name==null)throw new IllegalArgumentException();
			if(msg_receive_listener==null)throw new IllegalArgumentException();
			return new ServiceLink(service_name, msg_receive_listener);
		}

		public synchronized final void start() throws IOException {
			link.start();
		}

		public synchronized final void send(byte msg[]) throws IOException {
			// Frame.toBytes puts a header, type, length, two check bytes and a footer around msg,
			// so the peer's parser can find where the message starts and ends.
			link.write(wrap(msg).toBytes());
		}

		public synchronized boolean isActive(){
			return link.isActive();
		}
		public boolean isReady(){
			return link.isReady();
		}
		public synchronized final void close() {
			link.close();
		}

		protected final boolean isClosed() {
			return link.isClosed();
		}

	}
	
	
	public final static class ServerChannel{
		private final static String TAG="LcServerAbstract";
		private PortListener listener;
		ServerChannel(String service_name, final PortListener msg_receive_listener) {
			if(service_name==null)throw new IllegalArgumentException();
			if(msg_receive_listener==null)throw new IllegalArgumentException();
			this.listener = msg_receive_listener;
			// internalListener is already set here because field initializers run before the
			// constructor body, and listener was stored just above, so callbacks from the channel
			// can reach the caller.
			channel=new PortChannel(fullServiceName(service_name), 10, internalListener);
		}

		public final static ServerChannel create(String service_name,
				PortListener msg_receive_listener) {
			if(service_name==null)throw new IllegalArgumentException();
			if(msg_receive_listener==null)throw new IllegalArgumentException();
			return new ServerChannel(service_name, msg_receive_listener);
		}
		
		/**
		 * Keeps one reassembly buffer per port, so bytes from different connections are never
		 * mixed into one frame.
		 */
		private final HashMap<Integer,ArrayList<Byte>> buffers=new HashMap<Integer,ArrayList<Byte>>();
		/**
		 * Creates the buffer on the first data from a port and returns the same list afterward.
		 */
		private synchronized List<Byte> bufferFor(int port){
			ArrayList<Byte> buffer=buffers.get(port);
			if(buffer==null)buffers.put(port, buffer=new ArrayList<Byte>());
			return buffer;
		}
		private PortListener internalListener=new PortListener() {
			@Override
			public void onConnected(int port) {
				listener.onConnected(port);
			}
			
			@Override
			public void onReceive(int port, byte[] message_received) {
				if (DebugLog2.isEnabled())DebugLog2.log(TAG, "读到一些数："+ByteArrayBuilder.toHexString(message_received));
				List<Frame> frames = new ArrayList<Frame>();
				// Both calls fetch the same list, so the parser sees this chunk after whatever the
				// port left over from earlier reads.
				bufferFor(port).addAll(ByteArrayBuilder.toByteList(message_received));
				Frame.parseAll(bufferFor(port), frames);
				// Each parsed payload goes to the caller's listener in the order its frame was
				// found.
				for(int i=0;i<frames.size();listener.onReceive(port, frames.get(i).payload), ++i);
			}
			
			@Override
			public void onDisconnected(int port) {
				listener.onDisconnected(port);
			}
			
			@Override
			public void onError(Exception e) {
				listener.onError(e);
			}
		};
		private PortChannel channel;

		public final synchronized void start() throws IOException {
			channel.start();
		}

		public final synchronized void write(int port,byte msg[]) throws IOException{
			OutputStream o=channel.connections.getOutputStream(port);
			// A null stream means the channel has no connection for that port; this is reported as
			// IllegalStateException before anything is written.
			if(o==null)throw new IllegalStateException();
			o.write(wrap(msg).toBytes());
		}

		public synchronized boolean isListening(){
			return channel.isListening();
		}
		public final synchronized boolean isStarted(){
			return channel.isStarted();
		}
		public final synchronized boolean isRunning(){
			return channel.isRunning();
		}
		public int [] listPorts(){
			return channel.listPorts();
		}

		public final synchronized void stop() {
			channel.stop();
		}
		
	}

	private static class Frame {
		public static enum FrameType {
			Normal(0), Unknown(-1);

			private final int code;

			FrameType(int code) {
				this.code = code;
			}

			/**
			 * Any code other than 0 gives Unknown, which toBytes would write as -1.
			 */
			public static FrameType fromCode(int code) {
				for (FrameType ft : FrameType.values()) {
					if (code == ft.code())
						return ft;
				}
				return FrameType.Unknown;
			}

			public final int code() {
				return code;
			}

		}

        private final FrameType type;
        private final byte payload[];
        
		/**
		 * HEADER marks where a frame starts and FOOTER, its reverse, marks where it ends; the
		 * parser scans for them to resynchronize after stray bytes.
		 */
		private static final byte HEADER[] = new byte[] { 1, 3, 7, 15, 31, 63,
				127, (byte) 255 };
		/**
		 * Only its length is used: it sizes the four-byte type field in the minimum-length check
		 * of parseOne.
		 */
		private static final byte RESERVED[] = new byte[] { 0, 0, 0, 0 };
		private static final byte FOOTER[] = new byte[] { (byte) 255, 127, 63,
				31, 15, 7, 3, 1 };

		private Frame(int type, byte payload[]) {
			this.type = FrameType.fromCode(type);
			// Cloning keeps the frame independent of later changes to the caller's array.
			this.payload = payload.clone();
		}

		/**
		 * Parses as many complete frames as remaining holds, consuming their bytes from it; an
		 * incomplete tail stays in remaining for the next call.
		 */
		public static final void parseAll(List<Byte> remaining, List<Frame> frames) {
			while (parseOne(remaining, frames))
				;
		}

		/**
		 * Returns true when one frame was added, and false when no complete frame is available yet
		 * or when a frame of another type was dropped; a false result ends the parseAll loop for
		 * this call.
		 */
		static final boolean parseOne(List<Byte> remaining, List<Frame> frames) {
			while (true) {
				byte[] buffer = ByteArrayBuilder.toByteArray(remaining);
				int index = ByteArrayBuilder.indexOf(buffer, HEADER);
				if (index < 0) {
					return false;
				}
				// Bytes before the header cannot belong to a frame and are cut off, so from here
				// on the candidate frame begins at index 0.
				if (index != 0) {
					remaining.subList(0, index).clear();
					buffer = ByteArrayBuilder.toByteArray(remaining);
				}
				// At least 16 bytes are needed: 8 of header, 4 of type and 4 of payload length.
				if (buffer.length < HEADER.length + RESERVED.length + 4)// 连Header+Reserved+PayloadLength都还没到
				{
					return false;
				}
				byte[] type_bytes = new byte[4];
				byte[] payload_length_bytes = new byte[4];
				int i = HEADER.length;
				type_bytes[0] = buffer[i++];
				type_bytes[1] = buffer[i++];
				type_bytes[2] = buffer[i++];
				type_bytes[3] = buffer[i++];

				payload_length_bytes[0] = buffer[i++];
				payload_length_bytes[1] = buffer[i++];
				payload_length_bytes[2] = buffer[i++];
				payload_length_bytes[3] = buffer[i++];
				int type = bytesToInt(type_bytes), payload_length = bytesToInt(payload_length_bytes);
				// A negative length cannot belong to a real frame, so this header is treated as a
				// false match: its first byte is dropped and the search restarts.
				if (payload_length < 0) {
					remaining.remove(0);
					continue;
				}
				// The payload plus 8 more bytes must be present; for a 5-byte payload the buffer
				// needs at least 16 + 5 + 8 = 29 bytes.
				if (payload_length > buffer.length - i - FOOTER.length) {// 连数据都没到
					return false;
				}
				List<Byte> payload_list = remaining.subList(i, i + payload_length);
				byte payload[] = ByteArrayBuilder.toByteArray(payload_list);
				byte[] footer = ByteArrayBuilder.subArray(buffer, i + payload_length, i
						+ payload_length + 8);
				// Looks for the first six footer bytes in the 8 bytes after the payload: at offset
				// 0 the footer follows the payload directly, and at offset 2 two check bytes sit
				// in between, as toBytes writes them.
				int footerIndex = ByteArrayBuilder.indexOf(footer,
						ByteArrayBuilder.subArray(FOOTER, 0, 6));
				switch (footerIndex) {
				case 0:
					remaining.subList(0, i + payload_length + FOOTER.length).clear();// 帧尾紧跟数据
					if (type != FrameType.Normal.code)
						return false;// 类型不匹配
					frames.add(new Frame(type, payload));
					return true;
				case 2: {// 数据与帧尾之间有2字节校验值
					// The check bytes shift the full footer 2 bytes past the 8-byte window tested
					// above, so those 2 extra bytes must also have arrived.
					if (buffer.length < i + payload_length + FOOTER.length + 2) {// 连数据都没到
						return false;
					}
					// Recomputes the check bytes from the received payload and compares them with
					// the two bytes stored after it.
					byte[] checkBytes = encodeBody(payload);
					boolean checkBytesMatch = ByteArrayBuilder.contentEquals(
							checkBytes,
							ByteArrayBuilder.copyRange(remaining, i + payload_length, i
									+ payload_length + 2));
					if (checkBytesMatch) {// 校验值一致
						boolean footerMatches = ByteArrayBuilder
								.contentEquals(ByteArrayBuilder.subArray(buffer, i + payload_length
												+ 2, i + payload_length + 2 + 8),
										FOOTER);
						if (footerMatches) {// 帧尾一致
							remaining.subList(0, i + payload_length + FOOTER.length + 2)
									.clear();
							if (type != FrameType.Normal.code)
								return false;// 类型不匹配
							frames.add(new Frame(type, payload));
							return true;
						}
					}
				}
					break;
				}

				// A header whose footer or check bytes do not match is a false start; dropping its
				// first byte makes the next pass search past it.
				remaining.remove(0);
			}
		}

		// HEADER | type | payload length | payload | check bytes | FOOTER
		public byte[] toBytes() {
			// For example, a 3-byte payload becomes 8 + 4 + 4 + 3 + 2 + 8 = 29 bytes.
			byte[] crushed_payload = encodeBody(payload);
			return concat(HEADER,
					intToBytes(type.code()),
					intToBytes(payload.length),
					payload,
					crushed_payload,
					FOOTER);
		}

		public static byte[] encodeBody(byte body[]) {
			// Keeps two bytes of ByteArrayBuilder.checksum of the body; parseOne compares them
			// with the two bytes found just before the footer.
			byte[] crushed_payload = ByteArrayBuilder.lowBytes(ByteArrayBuilder.checksum(body), 2);
			return crushed_payload;
		}
		
		/**
		 * Reads four bytes little-endian, and masking each shifted term drops the sign extension
		 * of the lower bytes; e.g. {0x10, 0, 0, 0} gives 16, and a last byte of 0x80 or more gives
		 * a negative result.
		 */
		static final int bytesToInt(byte... b) {
			int r = ((int) (b[0]) & 0x000000ff) << 8 * 0;
			r = r | (((int) b[1]) << 8 & 0x0000ffff);
			r = r | (((int) b[2]) << 8 * 2 & 0x00ffffff);
			r = r | (((int) b[3]) << 8 * 3 & 0xffffffff);
			return r;
		}

		static final byte[] intToBytes(int num) {
			byte[] r = new byte[4];
			for (int i = 0; i < r.length; ++i) {
				// Little-endian, the inverse of bytesToInt: 300 becomes {0x2C, 0x01, 0, 0}.
				r[i] = (byte) (num >> 8 * i);
			}
			return r;
		}

		static byte[] concat(byte[]... data) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			try {
				// Writes the arrays in argument order, which fixes the order of the fields in a
				// frame.
				for (int i = 0; i < data.length; output.write(data[i++]))
					;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return output.toByteArray();
		}
	}
}
