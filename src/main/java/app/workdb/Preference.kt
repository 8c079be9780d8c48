package app.workdb

/**
 * The representation of a `key`/`value`&lt;Long&gt; pair, stored in [key] and
 * [value]
 */
data class Preference(
    /**
     * The key for a preference.
     */
    @JvmField
    val key: String,

    /**
     * The value of a preference.
     */
    @JvmField
    val value: Long?
) {
    /**
     * Takes the arguments in swapped order and builds the same pair as the primary constructor.
     */
    constructor(value: Long?, key: String) : this(key, value)
}
