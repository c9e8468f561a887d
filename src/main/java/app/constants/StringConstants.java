package app.constants;

import java.nio.ByteBuffer;

// Fills a direct buffer with decoded bytes and hands a read-only view of it on.
public final class StringConstants {
    public static final String EMPTY = "";

  // The first two strings hold the base bytes; the third holds (skip, count) pairs
  // offset by 36 that mark runs of bytes whose high bit gets set.
  public static void decodeInto(ByteBuffer buffer, String s1, String s2, String s3) {
    final byte[] bytes = ByteCodec.toBytes(s1 + s2);
    if (bytes.length != buffer.capacity()) {
      throw new RuntimeException("" + "" + "");
    }
    final int size = s3.length();
    int index = 0;
    for (int i = 0; i < size; i += 2) {
      final int zeroes = s3.charAt(i) - 36;
      final int ascii = s3.charAt(i + 1) - 36;
      index += zeroes;
      for (int j = 0; j < ascii; j++) {
        bytes[index] |= 0x80;
        ++index;
      }
    }
    buffer.put(bytes);
  }
  static {
    ByteBuffer buffer = ByteBuffer.allocateDirect(122784);
    decodeInto(buffer, "" + "" + "",
                       "" + "" + "",
                       "" + "");
    ByteCodec.decode(buffer);
    BufferHolder.load(buffer.asReadOnlyBuffer());
  }
}
