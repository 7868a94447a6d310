/*
 * Declares an empty final class with no members or behavior.
 */
package com.valdevan.tools;

public final class ReservedHolder {
}
