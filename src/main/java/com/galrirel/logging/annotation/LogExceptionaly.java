/*
 * Marks a method whose thrown exceptions are logged at error level with the exception attached;
 * the exception still propagates to the caller.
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
public @interface LogExceptionaly {

	// {LINE_NUMBER} becomes the line of the exception's top stack frame, or 0 when there is none.
	String logMessage() default "Throws exception target method {METHOD}, target class {CLASS}, at line number {LINE_NUMBER}, with path {PATH}.";
}
