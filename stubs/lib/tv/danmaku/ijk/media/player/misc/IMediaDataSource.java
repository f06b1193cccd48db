// Plain stand-in for ijkplayer (tv.danmaku.ijk.media:ijkplayer-java), which is not served.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

/** A random-access byte source a player reads media from. */
public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
