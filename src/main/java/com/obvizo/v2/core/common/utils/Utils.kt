/*
 * Null-safe string tests; whitespace-only text fails isStringValid but passes isStringNonNull.
 */
package com.obvizo.v2.core.common.utils

object Utils {

    fun isStringValid(s: String?): Boolean = !s.isNullOrBlank()

    /**
     * Returns true when called with no arguments.
     */
    fun areStringValid(vararg s: String?): Boolean = s.all { isStringValid(it) }

    fun isStringNonNull(s: String?): Boolean = !s.isNullOrEmpty()
}
