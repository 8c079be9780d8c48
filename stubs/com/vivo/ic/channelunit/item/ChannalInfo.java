// Stand-in for the maker's channel SDK bean (com.vivo.ic.channelunit.item), not available off the
// device; the upgrade library only probes that the class is present.
package com.vivo.ic.channelunit.item;

public final class ChannalInfo {
}
