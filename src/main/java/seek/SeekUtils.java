package seek;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

/**
 * Static helpers only; final so it is never subclassed.
 */
public final class SeekUtils {

  /** Does nothing with the given seeker. */
  public static void resetSeeker(BinarySearchSeeker.TimestampSeeker timestampSeeker) {
  }


}
