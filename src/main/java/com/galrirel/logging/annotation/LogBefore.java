/*
 * Marks a method to be logged before it runs, at the chosen level, using a template whose
 * {LINE_NUMBER} is always filled with 0.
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
public @interface LogBefore {

	String logMessage() default "Executing target method {METHOD}, target class {CLASS}, at line number {LINE_NUMBER}, with path {PATH}.";

	LogLevel logLevel() default LogLevel.INFO;
}
