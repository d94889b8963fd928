/*
 * Marks a method to be logged after a normal return, with a message template, a level and an
 * option to include the return value.
 */
package com.galrirel.logging.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface LogAfter {

	String logMessage() default "Completing target method {METHOD}, target class {CLASS}, at line number {LINE_NUMBER}, with path {PATH}.";

	// When true, the return value is passed to SLF4J as a parameter, so it shows only where the
	// template holds a {} marker.
	boolean logResponse() default false;

	LogLevel logLevel() default LogLevel.INFO;
}
