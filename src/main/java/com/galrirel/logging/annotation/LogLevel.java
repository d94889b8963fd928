/*
 * Choices for an annotation's log level; anything other than INFO is written at debug.
 */
package com.galrirel.logging.annotation;

public enum LogLevel {

	INFO, DEBUG;

}
