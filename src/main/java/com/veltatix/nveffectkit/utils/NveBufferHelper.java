package com.veltatix.nveffectkit.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * byte[] 与 ByteBuffer 的互相转换
 */
public class NveBufferHelper {

    /**
     * 复制到一个 direct ByteBuffer, 位置为 0; null 返回 null
     */
    public static ByteBuffer byteToByteBuffer(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buffer.put(data).position(0);
        return buffer;
    }

    /**
     * 复制 buffer 从 0 到 limit 的内容, 不改变 buffer 的位置; null 返回 null
     */
    public static byte[] bufferToByte(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }
        byte[] data = new byte[buffer.limit()];
        ByteBuffer copy = buffer.duplicate();
        copy.position(0);
        copy.get(data);
        return data;
    }
}
