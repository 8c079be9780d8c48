// Stand-in for the maker's channel-reader SDK (com.vivo.ic.channelreader), not available off the
// device; the upgrade library only probes that the class is present.
package com.vivo.ic.channelreader;

public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }
}
