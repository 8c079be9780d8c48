package zenratec;

/**
 * The help-list sheet's data-update listener (HelpListSheet.setUpdateDataListener): the Discover
 * tab's callbacks register as one. The sheet keeps it; the host's own type carries the work.
 */
public interface UpdateDataListener {
}
