package e.f.a.a;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel payload that is stored in the APK Signing Block under id 0x71777777.
 */
final class PayloadReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIZE = 22;

    private PayloadReader() {
    }

    /**
     * Returns the payload as UTF-8 text, or null when the file has no signing block or no payload.
     */
    static String getString(File apkFile) {
        try (RandomAccessFile apk = new RandomAccessFile(apkFile, "r")) {
            long length = apk.length();
            // The End of Central Directory record holds the central directory's offset; it is
            // followed by a comment of at most 65535 bytes.
            long centralDirectoryOffset = -1;
            for (long eocd = length - EOCD_SIZE; eocd >= Math.max(0, length - EOCD_SIZE - 0xffff); eocd--) {
                if (readLittleEndian(apk, eocd, 4).getInt() == 0x06054b50) {
                    centralDirectoryOffset = readLittleEndian(apk, eocd + 16, 4).getInt() & 0xffffffffL;
                    break;
                }
            }
            if (centralDirectoryOffset < 32) {
                return null;
            }
            // The signing block ends right before the central directory with its size and magic.
            ByteBuffer footer = readLittleEndian(apk, centralDirectoryOffset - 24, 24);
            long blockSize = footer.getLong();
            if (footer.getLong() != 0x20676953204b5041L || footer.getLong() != 0x3234206b636f6c42L) {
                return null;
            }
            long pairsStart = centralDirectoryOffset - blockSize;
            ByteBuffer pairs = readLittleEndian(apk, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static ByteBuffer readLittleEndian(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
