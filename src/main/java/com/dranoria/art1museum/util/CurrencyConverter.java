package com.dranoria.art1museum.util;

/**
 * Converts ticket prices for PayPal, which is charged in US dollars.
 */
public class CurrencyConverter {
    // Indonesian rupiah per US dollar
    private static final double IDR_PER_USD = 13300.0;

    /**
     * Rounded to cents, e.g. 100000 IDR gives 7.52.
     */
    public static double IDRtoUSD(int idr) {
        return Math.round(idr / IDR_PER_USD * 100) / 100.0;
    }
}
