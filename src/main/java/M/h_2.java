package M;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * EXIF reader; {@link #e} takes the default first, then the tag.
 */
public final class h_2 extends ExifInterface {
    public h_2(InputStream inputStream) throws IOException {
        super(inputStream);
    }

    public int e(int defaultValue, String tag) {
        return getAttributeInt(tag, defaultValue);
    }
}
