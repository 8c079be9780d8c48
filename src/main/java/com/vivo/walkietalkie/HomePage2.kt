package com.vivo.walkietalkie

/**
 * The same home page under a second, non-launcher entry: the foreground service's notification,
 * the help-message list and the settings search open it by class name, and it stays reachable
 * when the settings hide the launcher icon (which disables HomePage).
 */
class HomePage2 : HomePage()
