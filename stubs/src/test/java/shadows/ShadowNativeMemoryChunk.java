package shadows;

import java.util.Map;
import java.util.TreeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Fresco 1.0.1's native memory (libimagepipeline.so, built for Android only, does not
 * load on the test JVM): a Robolectric shadow of NativeMemoryChunk whose natives keep each chunk as a
 * Java byte array under its "address", and whose class start skips the native library's load.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
  private static final TreeMap<Long, byte[]> chunks = new TreeMap<>();
  private static long next = 0x1000;

  @Implementation
  protected static void __staticInitializer__() {}

  @Implementation
  protected static synchronized long nativeAllocate(int size) {
    long address = next;
    next += size + 16;
    chunks.put(address, new byte[size]);
    return address;
  }

  @Implementation
  protected static synchronized void nativeFree(long address) {
    chunks.remove(address);
  }

  @Implementation
  protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
    Map.Entry<Long, byte[]> chunk = chunkAt(address);
    System.arraycopy(chunk.getValue(), (int) (address - chunk.getKey()), array, offset, count);
  }

  @Implementation
  protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
    Map.Entry<Long, byte[]> chunk = chunkAt(address);
    System.arraycopy(array, offset, chunk.getValue(), (int) (address - chunk.getKey()), count);
  }

  @Implementation
  protected static void nativeMemcpy(long to, long from, int count) {
    Map.Entry<Long, byte[]> source = chunkAt(from);
    Map.Entry<Long, byte[]> target = chunkAt(to);
    System.arraycopy(source.getValue(), (int) (from - source.getKey()), target.getValue(), (int) (to - target.getKey()), count);
  }

  @Implementation
  protected static byte nativeReadByte(long address) {
    Map.Entry<Long, byte[]> chunk = chunkAt(address);
    return chunk.getValue()[(int) (address - chunk.getKey())];
  }

  private static synchronized Map.Entry<Long, byte[]> chunkAt(long address) {
    return chunks.floorEntry(address);
  }
}
