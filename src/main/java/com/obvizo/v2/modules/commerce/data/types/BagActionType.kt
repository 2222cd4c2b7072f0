/*
 * Enum with no constants; trackCartEvent takes it as its actionType.
 */
package com.obvizo.v2.modules.commerce.data.types

enum class BagActionType
