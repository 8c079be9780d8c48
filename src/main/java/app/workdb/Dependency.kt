package app.workdb

/**
 * Neither id is checked here, so duplicate edges and self-edges pass through unchanged.
 */
class Dependency(
    /**
     * The work spec *that is dependent* on the [prerequisiteId]
     */
    @JvmField
    val workSpecId: String,

    /**
     * The work spec that must be completed *before* the [workSpecId]
     */
    @JvmField
    val prerequisiteId: String
)
