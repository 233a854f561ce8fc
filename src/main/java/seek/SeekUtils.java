package seek;

/**
 * Static helpers only; final so it is never subclassed.
 */
public final class SeekUtils {

  /**
   * Does nothing with the given seeker. ExoPlayer 2.14 keeps BinarySearchSeeker.TimestampSeeker
   * protected, so it is taken as an Object.
   */
  public static void resetSeeker(Object timestampSeeker) {
  }


}
