package mapfragment

/**
 * The map a tool/control view sits on, as those views see it: they take their colours from it
 * (MapResponsiveView is the one implementation).
 */
interface ColorConfig
