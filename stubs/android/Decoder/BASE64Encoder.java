// Stand-in for the BASE64Encoder of the "Decoder" jar (a copy of sun.misc.BASE64Encoder), which is
// not served here: a replacement on java.util.Base64.
package Decoder;

import java.util.Base64;

/**
 * Base64 encoding of bytes, as one line without line breaks.
 */
public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
