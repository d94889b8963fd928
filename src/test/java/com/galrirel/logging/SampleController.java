/*
 * Test controller whose methods each exercise one logging path: before and after entries at INFO
 * with the response filled in, the same pair at DEBUG, and error logging for calls that throw.
 */
package com.galrirel.logging;

import com.galrirel.logging.annotation.LogAfter;
import com.galrirel.logging.annotation.LogBefore;
import com.galrirel.logging.annotation.LogExceptionaly;
import com.galrirel.logging.annotation.LogLevel;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Test-only controller whose methods carry the logging annotations; the application's component
 * scan finds it, so the real aspect proxies it.
 */
@RestController
@RequestMapping("/sample")
public class SampleController {

	@LogBefore
	@LogAfter(logMessage = "{METHOD} returned {}", logResponse = true)
	@GetMapping("/greet")
	public String greet(final String name) {
		// Printed so the test can check that the before entry precedes the method body and the
		// after entry follows it.
		System.out.println("greeting " + name);
		return "hello " + name;
	}

	@LogBefore(logMessage = "before {METHOD}", logLevel = LogLevel.DEBUG)
	@LogAfter(logMessage = "after {METHOD} gave {}", logResponse = true, logLevel = LogLevel.DEBUG)
	@PostMapping("/quiet")
	public int quiet() {
		return 7;
	}

	@LogExceptionaly
	@DeleteMapping("/check")
	public int check(final int id) {
		// Negative ids throw with a normal stack trace, so the error entry carries the line number
		// of this throw.
		if (id < 0) {
			throw new IllegalArgumentException("negative id " + id);
		}
		if (id == 0) {
			final IllegalStateException exception = new IllegalStateException("no trace");
			// With the stack trace emptied there is no frame to take a line number from, and the
			// entry shows line number 0.
			exception.setStackTrace(new StackTraceElement[0]);
			throw exception;
		}
		return id;
	}
}
