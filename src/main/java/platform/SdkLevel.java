package platform;

/** The Android SDK level of the running platform, or null when it is not Android. */
public final class SdkLevel {
    public static final Integer value = read();

    private static Integer read() {
        try {
            return (Integer) Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
