/*
 * Ticket record with public fields for id, name, selected date, hours, quantity, two type values,
 * a count and a used flag, each also reachable through accessors. Setter names do not always
 * follow field names: set_date writes selected_date and setticketQuantity writes quantity.
 */
package com.dranoria.art1museum.model;

public class TicketItem {
    /**
     * _id and quantity are boxed Integers, while get_id and getticketQuantity return int. Calling
     * either getter before its value is set unboxes null and throws NullPointerException.
     */
    public Integer _id;
    public String ticket_name;
    public String selected_date;
    public String hours;
    public Integer quantity;
    public int ticket_type1;
    public int ticket_type2;
    public int ticket_cnt;
    public int used;

    /**
     * The fields are public, so code can change them directly without going through these
     * accessors.
     */
    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_id() {
        return _id;
    }

    public void set_ticket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public String getticket_name() {
        return ticket_name;
    }

    public void set_date(String selected_date) {
        this.selected_date = selected_date;
    }

    public String getSelected_date() {
        return selected_date;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getHours() {
        return hours;
    }

    public void setticketQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getticketQuantity() {
        return quantity;
    }

    public int getTicket_type1() {
        return ticket_type1;
    }

    public void setTicket_type1(int ticket_type1) {
        this.ticket_type1 = ticket_type1;
    }

    public int getTicket_type2() {
        return ticket_type2;
    }

    public void setTicket_type2(int ticket_type2) {
        this.ticket_type2 = ticket_type2;
    }

    public int getTicket_cnt() {
        return ticket_cnt;
    }

    public void setTicket_cnt(int ticket_cnt) {
        this.ticket_cnt = ticket_cnt;
    }
}
