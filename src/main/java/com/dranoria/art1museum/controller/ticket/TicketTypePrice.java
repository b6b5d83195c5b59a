/*
 * Holds one shared set of four two-slot string arrays: customer types and prices, and delegate
 * customer types and prices.
 */
package com.dranoria.art1museum.controller.ticket;

public class TicketTypePrice {
    /**
     * Created when the class loads, so getInstance never returns null and all callers share one
     * object.
     */
    private static TicketTypePrice instance = new TicketTypePrice();
    private String[] CUSTOMER_TYPES = new String[2];
    private String[] CUSTOMER_PRICES = new String[2];
    private String[] DELEGATE_CUSTOMER_TYPES = new String[2];
    private String[] DELEGATE_CUSTOMER_PRICES = new String[2];

    public static TicketTypePrice getInstance(){
        return instance;
    }

    /**
     * Getters hand out the array itself, so writing into it changes the shared state. Setters
     * replace the whole array, and any length, or null, is accepted.
     */
    public String[] getCUSTOMER_TYPES() {
        return CUSTOMER_TYPES;
    }

    public void setCUSTOMER_TYPES(String[] CUSTOMER_TYPES) {
        this.CUSTOMER_TYPES = CUSTOMER_TYPES;
    }

    public String[] getCUSTOMER_PRICES() {
        return CUSTOMER_PRICES;
    }

    public void setCUSTOMER_PRICES(String[] CUSTOMER_PRICES) {
        this.CUSTOMER_PRICES = CUSTOMER_PRICES;
    }

    public String[] getDELEGATE_CUSTOMER_TYPES() {
        return DELEGATE_CUSTOMER_TYPES;
    }

    public void setDELEGATE_CUSTOMER_TYPES(String[] DELEGATE_CUSTOMER_TYPES) {
        this.DELEGATE_CUSTOMER_TYPES = DELEGATE_CUSTOMER_TYPES;
    }

    public String[] getDELEGATE_CUSTOMER_PRICES() {
        return DELEGATE_CUSTOMER_PRICES;
    }

    public void setDELEGATE_CUSTOMER_PRICES(String[] DELEGATE_CUSTOMER_PRICES) {
        this.DELEGATE_CUSTOMER_PRICES = DELEGATE_CUSTOMER_PRICES;
    }
}
