/*
 * Contract to transform src bytes into dest in either direction, with size and write.
 */
package app.codec;

public interface ByteProcessor {
    int transform(byte[] src, byte[] dest, boolean encode);

    int size();

    void write(byte[] dest);
}
