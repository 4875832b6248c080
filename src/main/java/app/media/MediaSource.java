/*
 * Immutable value pairing a media URL with its StreamFormat and a title, all fixed once by the
 * constructor.
 */
package app.media;

import streams.StreamFormat;

import java.net.URL;

public final class MediaSource {
    public final URL url;
    public final StreamFormat format;
    public final String title;

    public MediaSource(URL url, StreamFormat format, String title) {
        this.url = url;
        this.format = format;
        this.title = title;
    }
}
