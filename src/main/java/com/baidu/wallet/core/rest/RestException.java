package com.baidu.wallet.core.rest;

/**
 * rest层统一异常处理类
 * 
 */
public class RestException extends RuntimeException {

	private static final long serialVersionUID = -6136655840566008535L;

	public RestException(String msg) {
		super(msg);
	}

	public RestException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * Appends the cause to the message so that the wrapped exception shows up in getMessage.
	 */
	private static String buildMessage(String msg, Throwable cause) {
		if (cause != null) {
			StringBuilder buf = new StringBuilder();
			if (msg != null) {
				buf.append(msg).append("; ");
			}
			buf.append("rest exception is ").append(cause);
			return buf.toString();
		} else {
			return msg;
		}
	}

	/**
	 * Return whether the given exception is a subtype of the expectedType: try
	 * to match the expected type against the exception itself as well as
	 * looking through the exception hierarchy.
	 * 
	 * @param expectedType
	 *            the exception type to match
	 * @return whether there is a match
	 */
	public boolean isCausedBy(Class expectedType) {
		if (null == expectedType) {
			return false;
		} else if (expectedType.isInstance(this)) {
			return true;
		}
		Throwable cause = getCause();
		// Guards against a cause that points back to this exception, which would otherwise loop
		// forever.
		if (cause == this) {
			return false;
		}
		// Nested RestExceptions recurse, and other causes are walked until the chain ends or
		// points to itself.
		if (cause instanceof RestException) {
			return ((RestException) cause).isCausedBy(expectedType);
		} else {
			while (cause != null) {
				if (expectedType.isInstance(cause)) {
					return true;
				} else if (cause.getCause() == cause) {
					break;
				} else {
					cause = cause.getCause();
				}
			}
			return false;
		}
	}

	public String getMessage() {
		return buildMessage(super.getMessage(), getCause());
	}
}
