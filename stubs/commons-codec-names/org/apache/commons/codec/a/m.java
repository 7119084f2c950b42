// Stand-in for Commons Codec's Hex under the shortened name the code uses (the served library names it
// org.apache.commons.codec.binary.Hex): a(chars) = decodeHex, c(bytes) = encodeHex, both by the real Hex.
package org.apache.commons.codec.a;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public final class m {

    private m() {
    }

    public static byte[] a(char[] data) throws DecoderException {
        return Hex.decodeHex(data);
    }

    public static char[] c(byte[] data) {
        return Hex.encodeHex(data);
    }
}
