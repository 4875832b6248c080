package streams;

/** The format of a media stream (MediaSource.format). */
public final class StreamFormat {
}
