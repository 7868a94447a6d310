package com.valdevan.googleapi;

/**
 * Tells listeners which stage failed, which also selects how the error message is built.
 */
public enum ConnectionErrorType {

	/** The connection failed with an API error, such as services is missing, out of date, or disabled */
	ApiError,
	/** Resolution failed */
	ResolveError,
	/** Start resolution failed */
	StartResolveError
	
}
