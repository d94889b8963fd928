/*
 * Starts the real application context, captures console output and calls proxied SampleController
 * methods. It checks which log lines appear, at what level, and in what order around the method's
 * own output. A separate test attaches an in-memory appender to this class's logger and calls two
 * Worker beans from parallel threads. It then checks that each entry is logged under the target
 * class named in its message.
 */
package com.galrirel.logging;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import com.galrirel.logging.annotation.LogBefore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Import;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/**
 * DEBUG for the package lets the LogLevel.DEBUG entries of quiet() reach the output; without it,
 * logsAtDebugLevel would find no line.
 */
@SpringBootTest(classes = DCSCommonLoggingApplication.class, properties = "logging.level.com.galrirel.logging=DEBUG")
@ExtendWith(OutputCaptureExtension.class)
@Import({ LoggingAspectTest.Worker.class, LoggingAspectTest.OtherWorker.class })
class LoggingAspectTest {

	private static final String CLASS = SampleController.class.getName();

	@Autowired
	private SampleController controller;

	@Autowired
	private List<Worker> workers;

	static class Worker {
		/**
		 * {CLASS} renders the target class, and the concurrency test expects it to equal the
		 * logger name of each entry.
		 */
		@LogBefore(logMessage = "{CLASS}")
		public void work() {
		}
	}

	static class OtherWorker extends Worker {
	}

	// Returns the first captured line containing the text and fails with the whole capture when
	// none does; splitting on \R accepts any line separator.
	private static String lineWith(final CapturedOutput output, final String text) {
		return Arrays.stream(output.getOut().split("\\R")).filter(line -> line.contains(text)).findFirst()
				.orElseThrow(() -> new AssertionError("no line with: " + text + "\n" + output));
	}

	@Test
	void logsBeforeAndAfterTheCall(final CapturedOutput output) {
		assertThat(controller.greet("ann")).isEqualTo("hello ann");

		// The before entry reports line number 0.
		final String before = "Executing target method greet, target class " + CLASS
				+ ", at line number 0, with path /sample/greet.";
		assertThat(lineWith(output, before)).contains(" INFO ");
		assertThat(lineWith(output, "greet returned hello ann")).contains(" INFO ");
		final String out = output.getOut();
		// Index order proves the before entry is written ahead of the method's own println and the
		// after entry behind it.
		assertThat(out.indexOf(before)).isLessThan(out.indexOf("greeting ann"));
		assertThat(out.indexOf("greeting ann")).isLessThan(out.indexOf("greet returned hello ann"));
	}

	@Test
	void logsAtDebugLevel(final CapturedOutput output) {
		controller.quiet();

		assertThat(lineWith(output, "before quiet")).contains(" DEBUG ");
		assertThat(lineWith(output, "after quiet gave 7")).contains(" DEBUG ");
	}

	@Test
	void logsExceptionWithItsLineAndRethrows(final CapturedOutput output) {
		// A normal return writes no exception entry.
		assertThat(controller.check(5)).isEqualTo(5);
		assertThat(output.getOut()).doesNotContain("target method check");

		final IllegalArgumentException thrown = assertThrows(IllegalArgumentException.class,
				() -> controller.check(-1));
		// The top stack frame is the throw inside check, and the error entry must report its line
		// number.
		final int line = thrown.getStackTrace()[0].getLineNumber();
		assertThat(line).isPositive();
		final String message = "Throws exception target method check, target class " + CLASS
				+ ", at line number " + line + ", with path /sample/check.";
		assertThat(lineWith(output, message)).contains(" ERROR ");
		// \R+ requires the exception's toString to follow the message right after one or more line
		// breaks.
		assertThat(output.getOut()).containsPattern(Pattern.quote(message) + "\\R+" + Pattern.quote(thrown.toString()));

		// check(0) throws with an empty stack trace, so the entry falls back to line number 0.
		assertThrows(IllegalStateException.class, () -> controller.check(0));
		assertThat(output.getOut()).contains("target method check, target class " + CLASS
				+ ", at line number 0, with path /sample/check.");
	}

	@Test
	void logsUnderEachTargetClassWhenCalledAtOnce() throws Exception {
		// Cast to Logback's Logger so an appender can be attached; Logback treats '$' as a name
		// separator, so events from the nested Worker classes' loggers reach it as children of
		// this logger.
		final Logger logger = (Logger) LoggerFactory.getLogger(LoggingAspectTest.class);
		final ListAppender<ILoggingEvent> events = new ListAppender<>();
		events.start();
		logger.addAppender(events);
		// Non-additive keeps these events off the console while the list collects them; the
		// finally block restores it.
		logger.setAdditive(false);
		// One thread per worker, so both beans log at the same time.
		final ExecutorService pool = Executors.newFixedThreadPool(workers.size());
		try {
			pool.invokeAll(workers.stream().map(worker -> (Callable<Object>) () -> {
				for (int i = 0; i < 5000; i++) {
					worker.work();
				}
				return null;
			}).toList());
		} finally {
			pool.shutdown();
			logger.setAdditive(true);
			logger.detachAppender(events);
		}
		// Two workers times 5000 calls gives 10000 entries, and each must be logged under the
		// class named in its own message, so parallel calls must not mix up target classes.
		assertThat(events.list).hasSize(10000)
				.allSatisfy(event -> assertThat(event.getLoggerName()).isEqualTo(event.getFormattedMessage()));
	}
}
