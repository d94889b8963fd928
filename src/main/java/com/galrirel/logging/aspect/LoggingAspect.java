/*
 * Logs entry to, normal return from and exceptions thrown by methods carrying LogBefore, LogAfter
 * or LogExceptionaly, with one pointcut and one advice per annotation. Each advice takes the
 * runtime target class and the signature's method, builds the request path with LogUtils.getUrl,
 * and fills the annotation's template with LogUtils.getLogMessage. Messages go to a logger named
 * after the target class, not this aspect. Only the exception advice supplies a real line number;
 * the other two always pass 0.
 */
package com.galrirel.logging.aspect;

import com.galrirel.logging.annotation.LogAfter;
import com.galrirel.logging.annotation.LogBefore;
import com.galrirel.logging.annotation.LogExceptionaly;
import com.galrirel.logging.annotation.LogLevel;
import com.galrirel.logging.util.LogUtils;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class LoggingAspect {

	/**
	 * Line number substituted for {LINE_NUMBER} before and after a normal return, and after an
	 * exception with no stack frames.
	 */
	private static final int DEFAULT_LINE_NUMBER = 0;

	/**
	 * Each pointcut matches executions of methods carrying the named annotation; the empty body
	 * only gives the pointcut a name.
	 */
	@Pointcut(value = "@annotation(com.galrirel.logging.annotation.LogBefore)")
	public void beforeJoinPoint() {
	}

	@Pointcut(value = "@annotation(com.galrirel.logging.annotation.LogAfter)")
	public void afterReturningJoinPoint() {
	}

	@Pointcut(value = "@annotation(com.galrirel.logging.annotation.LogExceptionaly)")
	public void exceptionallyJoinPoint() {
	}

	@Order(1)
	@Before("beforeJoinPoint()")
	public void logBefore(final JoinPoint joinPoint) {
		// The class of the target object rather than of any proxy, so the logger name and the
		// class-level mapping come from the bean's own class.
		final Class<?> cls = joinPoint.getTarget().getClass();
		final MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		final Method targetMethod = methodSignature.getMethod();
		final String path = LogUtils.getUrl(cls, targetMethod);
		final LogBefore beforeLogger = targetMethod.getAnnotation(LogBefore.class);
		// The annotation is read from the signature's method; if it is not found there, the advice
		// logs nothing.
		if (beforeLogger != null) {
			final Logger logger = LoggerFactory.getLogger(cls);
			final String message = LogUtils.getLogMessage(beforeLogger.logMessage(), cls, targetMethod, path,
					DEFAULT_LINE_NUMBER);
			// Any level other than INFO falls through to debug.
			if (beforeLogger.logLevel().equals(LogLevel.INFO)) {
				logger.info(message);
			} else {
				logger.debug(message);
			}
		}
	}

	@Order(2)
	@AfterReturning(pointcut = "afterReturningJoinPoint()", returning = "result")
	public void logAfter(final JoinPoint joinPoint, Object result) {
		final Class<?> cls = joinPoint.getTarget().getClass();
		final MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		final Method targetMethod = methodSignature.getMethod();
		final String path = LogUtils.getUrl(cls, targetMethod);
		final LogAfter afterLogger = targetMethod.getAnnotation(LogAfter.class);
		if (afterLogger != null) {
			final Logger logger = LoggerFactory.getLogger(cls);
			final String message = LogUtils.getLogMessage(afterLogger.logMessage(), cls, targetMethod, path,
					DEFAULT_LINE_NUMBER);
			// The four branches cover every combination of level and logResponse; only DEBUG with
			// logResponse true reaches the final else.
			if (afterLogger.logLevel().equals(LogLevel.INFO) && !afterLogger.logResponse()) {
				logger.info(message);
			} else if (afterLogger.logLevel().equals(LogLevel.INFO) && afterLogger.logResponse()) {
				// SLF4J puts result into the first {} of the message, e.g. template "Returned {}"
				// and result 42 give "Returned 42".
				logger.info(message, result);
			} else if (afterLogger.logLevel().equals(LogLevel.DEBUG) && !afterLogger.logResponse()) {
				logger.debug(message);
			} else {
				logger.debug(message, result);
			}
		}
	}

	/**
	 * Runs only when the annotated method throws; it logs but does not catch, so the exception
	 * still reaches the caller.
	 */
	@Order(3)
	@AfterThrowing(pointcut = "exceptionallyJoinPoint()", throwing = "exception")
	public void logExceptionally(final JoinPoint joinPoint, Throwable exception) {
		final Class<?> cls = joinPoint.getTarget().getClass();
		final MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		final Method targetMethod = methodSignature.getMethod();
		final String path = LogUtils.getUrl(cls, targetMethod);
		final LogExceptionaly exceptionLogger = targetMethod.getAnnotation(LogExceptionaly.class);
		if (exceptionLogger != null) {
			final Logger logger = LoggerFactory.getLogger(cls);
			// Exceptions may carry an empty stack trace; fall back to the default line number then
			final StackTraceElement[] stackTrace = exception.getStackTrace();
			logger.error(
					LogUtils.getLogMessage(exceptionLogger.logMessage(), cls, targetMethod, path,
							stackTrace.length > 0 && stackTrace[0] != null ? stackTrace[0].getLineNumber()
									: DEFAULT_LINE_NUMBER),
					exception);
		}
	}
}
