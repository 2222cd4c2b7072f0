/*
 * Empty commerce model; trackAddToCartRepeatOrder in ICommerceStatsInterface takes one.
 */
package com.obvizo.v2.core.data.commerce.models

class GBBag
