/*
 * Placeholder tokens that LogUtils.getLogMessage replaces in annotation message templates.
 */
package com.galrirel.logging.constant;

public interface LogConstant {

	String METHOD = "{METHOD}";

	String CLASS = "{CLASS}";

	String LINE_NUMBER = "{LINE_NUMBER}";

	String PATH = "{PATH}";

}
