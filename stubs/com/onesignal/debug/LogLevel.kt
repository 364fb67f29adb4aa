// Stand-in for the OneSignal push SDK, which no registry serves.
package com.onesignal.debug

/**
 * OneSignal's LogLevel also has NONE, FATAL, ERROR, WARN, INFO and DEBUG, but only VERBOSE is
 * here.
 */
enum class LogLevel { VERBOSE }
