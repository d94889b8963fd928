/*
 * Checks the two LogUtils helpers through reflection on small nested classes: building a URL from
 * class-level and method-level Spring mappings, and replacing placeholders in log message
 * templates.
 */
package com.galrirel.logging;

import static org.assertj.core.api.Assertions.assertThat;

import com.galrirel.logging.util.LogUtils;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;

class LogUtilsTest {

	@RequestMapping(path = "/items")
	static class Mapped {

		@PutMapping(path = "/{id}")
		public void put() {
		}

		@RequestMapping("/request")
		@PostMapping("/post")
		public void both() {
		}
	}

	/**
	 * Neither the class nor the method has a mapping, so getUrl yields an empty string.
	 */
	static class Unmapped {

		public void plain() {
		}
	}

	@Test
	void getUrlJoinsClassAndMethodMappings() throws Exception {
		assertThat(LogUtils.getUrl(SampleController.class, SampleController.class.getMethod("greet", String.class)))
				.isEqualTo("/sample/greet");
		assertThat(LogUtils.getUrl(Mapped.class, Mapped.class.getMethod("put"))).isEqualTo("/items/{id}");
		assertThat(LogUtils.getUrl(Mapped.class, Mapped.class.getMethod("both"))).isEqualTo("/items/request");
		assertThat(LogUtils.getUrl(Unmapped.class, Unmapped.class.getMethod("plain"))).isEmpty();
	}

	@Test
	void getLogMessageReplacesEveryPlaceholder() throws Exception {
		final Method method = Unmapped.class.getMethod("plain");
		// Every occurrence of each placeholder is replaced, not just the first; {LINE_NUMBER}
		// takes the given 12 and {PATH} takes the given /p.
		assertThat(LogUtils.getLogMessage("{METHOD}/{METHOD} {CLASS} {LINE_NUMBER} {PATH}{PATH}", Unmapped.class,
				method, "/p", 12)).isEqualTo("plain/plain " + Unmapped.class.getName() + " 12 /p/p");
	}
}
