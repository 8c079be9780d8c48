package model

/**
 * What the Settings tab shows: the screen-off intercom switch, the walkie-talkie switch, the help
 * plan (1 on, 0 off), the do-not-disturb mode ("0" all devices, "1" saved devices only, "2" off)
 * and the nickname.
 */
data class SettingUiState(
    @JvmField val flag: Boolean,
    @JvmField val switchOpen: Boolean,
    @JvmField val status: Int,
    @JvmField val disturbMode: String,
    @JvmField val accountName: String
)
