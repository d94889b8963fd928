/*
 * Turns Spring web mapping annotations into a request path and fills message templates for the
 * logging aspect. getUrl joins the first class-level RequestMapping path with the first path of a
 * single method-level mapping annotation, and getLogMessage substitutes class name, method name,
 * line number and that path into the template's placeholders. Both methods are static and keep no
 * state.
 */
package com.galrirel.logging.util;

import com.galrirel.logging.constant.LogConstant;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;

public final class LogUtils {

	private LogUtils() {
	}

	// Builds the request path from the class-level and method-level mapping annotations
	public static String getUrl(Class<?> cls, Method method) {
		// Starts empty, so a class or method without mapping annotations contributes nothing and
		// the result is never null.
		String url = "";
		final Annotation annotation = cls.getAnnotation(RequestMapping.class);
		if (annotation != null) {
			String[] value = ((RequestMapping) annotation).value();
			// value and path are alternative attributes for the same mapping; value is read first
			// and path is used only when value is empty.
			if (value == null || value.length == 0) {
				value = ((RequestMapping) annotation).path();
			}
			if (value != null && value.length > 0) {
				// Only the first of several mapped paths is kept, e.g. {"/a", "/b"} gives "/a".
				url = value[0];
			}
		}
		final Annotation annotationRequestMapping = method.getAnnotation(RequestMapping.class);
		final Annotation annotationPostMapping = method.getAnnotation(PostMapping.class);
		final Annotation annotationGetMapping = method.getAnnotation(GetMapping.class);
		final Annotation annotationPutMapping = method.getAnnotation(PutMapping.class);
		final Annotation annotationDeleteMapping = method.getAnnotation(DeleteMapping.class);

		// At most one method-level annotation is used, checked in this order: RequestMapping, then
		// PostMapping, GetMapping, PutMapping, DeleteMapping.
		if (annotationRequestMapping != null) {
			String[] value = ((RequestMapping) annotationRequestMapping).value();
			if (value == null || value.length == 0) {
				value = ((RequestMapping) annotationRequestMapping).path();
			}
			if (value != null && value.length > 0) {
				// Appended with no separator added, e.g. class "/orders" and method "/{id}" give
				// "/orders/{id}".
				url += value[0];
			}
		} else if (annotationPostMapping != null) {
			String[] value = ((PostMapping) annotationPostMapping).value();
			if (value == null || value.length == 0) {
				value = ((PostMapping) annotationPostMapping).path();
			}
			if (value != null && value.length > 0) {
				url += value[0];
			}
		} else if (annotationGetMapping != null) {
			String[] value = ((GetMapping) annotationGetMapping).value();
			if (value == null || value.length == 0) {
				value = ((GetMapping) annotationGetMapping).path();
			}
			if (value != null && value.length > 0) {
				url += value[0];
			}
		} else if (annotationPutMapping != null) {
			String[] value = ((PutMapping) annotationPutMapping).value();
			if (value == null || value.length == 0) {
				value = ((PutMapping) annotationPutMapping).path();
			}
			if (value != null && value.length > 0) {
				url += value[0];
			}
		} else if (annotationDeleteMapping != null) {
			String[] value = ((DeleteMapping) annotationDeleteMapping).value();
			if (value == null || value.length == 0) {
				value = ((DeleteMapping) annotationDeleteMapping).path();
			}
			if (value != null && value.length > 0) {
				url += value[0];
			}
		}
		return url;
	}

	/**
	 * Replaces every occurrence of each placeholder in the order class, method, line number, path;
	 * other text, including SLF4J {} markers, passes through unchanged. For example, "Executing
	 * {METHOD} at {PATH}" with method find and path "/orders" gives "Executing find at /orders".
	 */
	public static String getLogMessage(final String log, final Class<?> cls, final Method targetMethod,
			final String path, final int lineNumber) {
		// The class is written with its fully qualified name, and lineNumber + "" gives its
		// decimal text, e.g. 0 becomes "0"; path must not be null, because String.replace rejects
		// a null replacement.
		return log.replace(LogConstant.CLASS, cls.getName()).replace(LogConstant.METHOD, targetMethod.getName())
				.replace(LogConstant.LINE_NUMBER, lineNumber + "").replace(LogConstant.PATH, path);
	}

}
