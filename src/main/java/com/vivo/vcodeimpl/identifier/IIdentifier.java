package com.vivo.vcodeimpl.identifier;

/**
 * The device identifiers the host app hands the reporting SDK; null where it has none.
 */
public interface IIdentifier {
    /**
     * TrackerConfig.getIdentifierFlags decides which of these a module may send.
     */
    String getOaid();

    String getVaid();

    String getAaid();

    String getDid();

    String getSN();

    String getAsid();

    String getEmmcid();

    String getGuid();

    String getGaid();
}
