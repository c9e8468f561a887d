/*
 * Holds a binary web socket payload as hex text, two characters per byte, in lower case.
 */
package app.framework.network.core.client.rest.http.message;

/**
 * A binary web socket message, carried as lower-case hex text.
 */
public class WebSocketMessage {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final String hexData;

    public WebSocketMessage(String hexData) {
        this.hexData = hexData;
    }

    public static WebSocketMessage fromBytes(byte[] data) {
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The high nibble comes first. The mask after the shift drops the sign bits of a
            // negative byte, so the byte 0xA5 (-91) gives 'a' and then '5'.
            chars[i * 2] = HEX[(data[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[data[i] & 0xf];
        }
        return new WebSocketMessage(new String(chars));
    }

    public String getHexData() {
        return hexData;
    }
}
