/*
 * The real-money currency a purchase was priced in (the price itself travels as an int); the AIR
 * side passes the constant's name.
 */
package com.weltazo.em;

public enum TypeVirtualCurrency {
    CNY, USD, HKD, TWD, EUR, JPY, KRW, OTHER
}
