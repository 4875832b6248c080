package app.camera;

/**
 * Common base of the gallery's rows: a day header ({@link HeaderItem}) or a media card
 * ({@link MediaItem}).
 */
public abstract class GalleryRow {
}
