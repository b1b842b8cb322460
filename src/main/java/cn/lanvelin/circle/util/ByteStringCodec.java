/*
 * Base64 conversion between bytes and strings, using Android's Base64 class.
 */
package cn.lanvelin.circle.util;

import android.util.Base64;

/**
 * 字节与字符串互转（Base64）
 */
public class ByteStringCodec {

    public static class Encoder {
        public String encode(byte[] data) {
            // NO_WRAP keeps the output on a single line with no line breaks inserted.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }

    public static class Decoder {
        /**
         * 内容不是合法的Base64时抛出IllegalArgumentException
         */
        public byte[] decode(String text) {
            // DEFAULT decoding also accepts input that contains line breaks.
            return Base64.decode(text, Base64.DEFAULT);
        }
    }
}
