package com.vivo.upgradelibrary.common.interfaces;

/** The device identifiers the update query and the reports carry. */
public interface IIdentifierInter {
    String getImei();

    String getSn();

    String getGaid();

    boolean getGaidLimited();

    /**
     * A null or empty vaid, gaid or guid is left out of the query.
     */
    String getVaid();

    String getGuid();
}
