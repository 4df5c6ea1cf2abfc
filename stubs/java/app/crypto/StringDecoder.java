package app.crypto;

/**
 * Stand-in for the app's string decoder. The encoded strings stay encoded: decode and decodeValue
 * hand back the text they are given, and decodeJoined hands back the API server's address, the
 * system property api.base.url (default http://localhost:8080).
 */
public final class StringDecoder {
    public static final StringDecoder INSTANCE = new StringDecoder();

    private StringDecoder() {
    }

    public String decode(String pkg, String key, String value) {
        return value;
    }

    public String decodeValue(String pkg, String key, String value) {
        return value;
    }

    public String decodeJoined(String pkg, String... parts) {
        return System.getProperty("api.base.url", "http://localhost:8080");
    }
}
