// Stand-in for the BASE64Decoder of the "Decoder" jar (a copy of sun.misc.BASE64Decoder), which is
// not served here: a replacement on java.util.Base64.
package Decoder;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64 decoding that, like the original, accepts text broken into lines.
 */
public class BASE64Decoder {
    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
