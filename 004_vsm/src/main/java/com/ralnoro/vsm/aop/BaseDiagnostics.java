/*
 * Builds one debug log line for each intercepted call. A subclass runs and times the call, then
 * hands the elapsed milliseconds, the join point and the result to logIt. logIt gathers the target
 * class, the method name, an optional calling frame, optional parameter types and values, and
 * extra details for REST-mapped methods and LASR client calls. It then lays them out with one
 * static format string. Whether the costlier pieces are computed at all depends on which
 * positional indexes that format string contains.
 */
package com.ralnoro.vsm.aop;

import com.ralnoro.lasr.LASRPromoteTempTableOptions;
import com.ralnoro.lasr.messages.ResponseMessage;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.lasr.LASRClientOperations;

import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public abstract class BaseDiagnostics {
	private final static Logger log = LoggerFactory.getLogger(BaseDiagnostics.class);

	/**
	 * Positional arguments: 1 time, 2 stack frame, 3 class, 4 method, 5 parameter types, 6
	 * parameter values, 7 extra. The default leaves out 5 and 6, so those are not computed. The
	 * field is static, so every subclass shares it.
	 */
	private static String performanceFormat = "%1$8d | %2$-50s | %3$-50s | %4$-100s | %7$-100s";

	public abstract Object performanceLogging(ProceedingJoinPoint joinPoint) throws Throwable;

	protected void logIt(long time, ProceedingJoinPoint joinPoint, Object result) {
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();

		StringBuilder logMessage = new StringBuilder();
		Formatter formatter = new Formatter(logMessage, Locale.US);

		String klass = joinPoint.getTarget().getClass().getName();

		// Stack, parameter types and parameter values are built only when the format refers to
		// them.
		String stack = isShowingStack() ? getStack() : "";

		String method = methodSignature.getName();

		String extra = getExtraInfo(joinPoint, method, result);

		String parameterTypes = isShowingParameterTypes() ? createString(methodSignature.getParameterTypes()) : "";

		String parameterValues = isShowingParameterValues() ? createString(joinPoint.getArgs()) : "";

		// All seven values are always passed; Formatter ignores the ones the format does not refer
		// to.
		formatter.format(performanceFormat, time, stack, klass, method, parameterTypes, parameterValues, extra);

		// Written through this class's own logger, which is separate from the subclass loggers
		// checked before logIt is called.
		log.debug(logMessage.toString());
	}

	private String getStack() {
		// Skips frames 0 to 2 (this method, logIt and the subclass advice). Returns the first
		// later frame whose text contains the application package, or "" if there is none.
		StackTraceElement[] traceElements = new Exception().getStackTrace();

		for (int i = 3; i < traceElements.length; i++) {
			String traceElement = traceElements[i].toString();

			if (traceElement.contains("com.ralnoro.vsm.")) {
				return traceElement;
			}
		}
		return "";
	}

	/**
	 * Joins the elements with ", " and then deletes only the comma of the last separator. For
	 * example, [a, b] becomes "a, b, " and then "a, b ". A null element prints as "null". Line
	 * separators are replaced with spaces so the log entry stays on one line.
	 */
	private String createString(Object[] objects) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (objects != null && objects.length > 0) {
			for (Object object : objects) {
				stringBuilder.append(object);
				stringBuilder.append(", ");
			}
		}

		int index = stringBuilder.lastIndexOf(", ");
		if (index > -1) {
			stringBuilder.delete(index, index + 1);
		}
		return stringBuilder.toString().replaceAll(System.getProperty("line.separator"), " ");
	}

	private String getExtraInfo(ProceedingJoinPoint joinPoint, String method, Object result) {
		StringBuilder extra = new StringBuilder("");
		// This is for REST API.
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();

		Method methodObj = methodSignature.getMethod();

		RequestMapping requestMapping = methodObj.getAnnotation(RequestMapping.class);
		if (requestMapping != null) {
			RequestMethod[] requestMethods = requestMapping.method();

			String[] URI = methodObj.getAnnotation(RequestMapping.class).value();

			if (requestMethods != null && requestMethods.length > 0 && requestMethods[0] != null)
				extra.append(requestMethods[0].name());

			if (URI != null && URI.length > 0 && URI != null)
				extra.append(" " + URI[0]);
		}

		// THis is for LASR API.
		if (joinPoint.getTarget() instanceof LASRClientOperations) {

			// When the target is a LASR client, lists the temp tables named in the result, whether
			// it is a single ResponseMessage or an array of them.
			if (result != null && result instanceof ResponseMessage) {
				addTempTableName((ResponseMessage) result, extra);
			} else if (result != null && result instanceof ResponseMessage[]) {
					for (ResponseMessage responseMessage : (ResponseMessage[]) result) {
						addTempTableName(responseMessage, extra);
					}
			}

			// Dispatches on the method name. For promoteTempTable, if several Table arguments are
			// passed, the last one is the one reported. For any other method, each Table argument
			// is listed.
			if ("removeTable".equals(method)) {
				for (Object object : joinPoint.getArgs()) {

					if (object != null && object instanceof Table) {
						Table table = (Table) object;
						extra.append(" Removing Table " + table.getLasrTableName());
					}
				}
			} else if ("promoteTempTable".equals(method)) {
				String tempTableName = "";
				String permanentTable = "";
				for (Object object : joinPoint.getArgs()) {
					if (object != null && object instanceof Table) {
						Table table = (Table) object;
						tempTableName = table.getLasrTableName();
					} else if (object != null && object instanceof LASRPromoteTempTableOptions) {
						LASRPromoteTempTableOptions lasrPromoteTempTableOptions = (LASRPromoteTempTableOptions) object;
						permanentTable = lasrPromoteTempTableOptions.getTargetName();
					}
				}
				extra.append(" Promote Temp Table " + tempTableName + " to " + permanentTable);
			} else {
				for (Object object : joinPoint.getArgs()) {
					if (object != null && object instanceof Table) {
						Table table = (Table) object;
						extra.append(" Using Table " + table.getLasrTableName());
					}
				}
			}
		}

		return extra.toString();
	}

	/**
	 * Appends " Created Temp Tables" followed by each name; appends nothing when the array is null
	 * or empty.
	 */
	private void addTempTableName(ResponseMessage responseMessage, StringBuilder extra) {
		String[] tempTables = responseMessage.getTempTableNames();
		if (tempTables != null && tempTables.length > 0) {
			extra.append(" Created Temp Tables");
			for (String tempTable : tempTables) {
				extra.append(" " + tempTable );
			}
		}
	}

	/**
	 * The show flags are plain text searches of the format for "%6", "%5" and "%2".
	 */
	private boolean isShowingParameterValues() {
		return performanceFormat.indexOf("%6") > -1;
	}

	private boolean isShowingParameterTypes() {
		return performanceFormat.indexOf("%5") > -1;
	}

	private boolean isShowingStack() {
		return performanceFormat.indexOf("%2") > -1;
	}

	/**
	 * A null or empty format is ignored and the previous one kept. Because the field is static, a
	 * new format applies to every instance.
	 */
	public void setPerformanceFormat(String performanceFormat) {
		if (StringUtils.isNotEmpty(performanceFormat)) {
			BaseDiagnostics.performanceFormat = performanceFormat;
		}
	}
}
