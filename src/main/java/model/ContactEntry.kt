package model

/** A body-condition chip on the Send SOS screen: its text and whether it is picked. */
class ContactEntry {
    /**
     * Empty and unpicked until filled; selected follows the user's pick.
     */
    @JvmField
    var content: String = ""

    @JvmField
    var selected: Boolean = false
}
