package com.dranoria.art1museum.util;

/**
 * The signed-in user's ticket count, shared between screens, and whether it needs reloading.
 */
public class TicketCount {
    public static boolean isTicketCntChanged;
    public static int ticketCnt;
}
