// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement of its file writer.
package android.taobao.windvane.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileAccesser {

    /** Writes the remaining bytes of the buffer to the file (replacing it); false on an I/O error. */
    public static boolean write(File file, ByteBuffer buffer) throws NotEnoughSpace {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
            if (dir.getUsableSpace() < buffer.remaining()) {
                throw new NotEnoughSpace("not enough space for " + file);
            }
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            FileChannel channel = os.getChannel();
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
