/*
 * Example REST endpoints under /orders that carry the logging annotations. Fetching an order logs
 * before the call, and for a negative id it also logs an error entry as the exception passes out.
 * Creating an order logs after the call, with the returned text filled into the message.
 */
package com.galrirel.logging.example;

import com.galrirel.logging.annotation.LogAfter;
import com.galrirel.logging.annotation.LogBefore;
import com.galrirel.logging.annotation.LogExceptionaly;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example of a service's controller; a negative id is rejected by throwing, so the error entry
 * shows.
 */
@RestController
@RequestMapping("/orders")
public class OrderController {

	@LogBefore
	@LogExceptionaly
	@GetMapping("/{id}")
	public String getOrder(@PathVariable final long id) {
		// Zero and positive ids return normally; for example, 3 gives "Order 3".
		if (id < 0) {
			throw new IllegalArgumentException("Order id must not be negative: " + id);
		}
		return "Order " + id;
	}

	/**
	 * Because logResponse is true, {} is filled with the returned string; for item "pen" that is
	 * "Created order for pen".
	 */
	@LogAfter(logMessage = "Completing target method {METHOD}, target class {CLASS}, with path {PATH}, returning {}.", logResponse = true)
	@PostMapping
	public String createOrder(@RequestBody final String item) {
		return "Created order for " + item;
	}
}
