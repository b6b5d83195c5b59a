/*
 * Holds one ticket record as plain fields with getters and setters, implementing Serializable so
 * an instance, including its parsed Date, can go through Java serialization. Only the selected
 * date has logic: setSelectedDate parses a yyyy-MM-dd string into mDate, and getSelectedDate
 * formats mDate back as a long English date, ignoring the stored string.
 */
package com.dranoria.art1museum.controller.mypage;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyPageTicketItem implements Serializable {
    private int _id;
    private int tm_idx;
    private int ticket_type1;
    private int ticket_type2;
    private int ticket_cnt;
    private String b_idx;
    private int ae_idx;
    private String pymnt_mthd;
    private String pay_status;
    private String cnt_ticket;
    private String good_name;
    private String barcode;
    private int used;

    private String ticket_type1_name;
    private String ticket_type2_name;

    private String customTypes;
    private String audioTypes;
    private int totalQuantity;
    private String selectedDate;
    /**
     * Parsed form of selectedDate; null until setSelectedDate parses successfully, and it is the
     * value that getDate and getSelectedDate read.
     */
    private Date mDate;

    public Date getDate() {
        return mDate;
    }

    public String getTicket_type1_name() {
        return ticket_type1_name;
    }

    public void setTicket_type1_name(String ticket_type1_name) {
        this.ticket_type1_name = ticket_type1_name;
    }

    public String getTicket_type2_name() {
        return ticket_type2_name;
    }

    public void setTicket_type2_name(String ticket_type2_name) {
        this.ticket_type2_name = ticket_type2_name;
    }
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getCnt_ticket() {
        return cnt_ticket;
    }

    public void setCnt_ticket(String cnt_ticket) {
        this.cnt_ticket = cnt_ticket;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPymnt_mthd() {
        return pymnt_mthd;
    }

    public void setPymnt_mthd(String pymnt_mthd) {
        this.pymnt_mthd = pymnt_mthd;
    }

    public int getAe_idx() {
        return ae_idx;
    }

    public void setAe_idx(int ae_idx) {
        this.ae_idx = ae_idx;
    }

    public String getB_idx() {
        return b_idx;
    }

    public void setB_idx(String b_idx) {
        this.b_idx = b_idx;
    }

    public int getTm_idx() {
        return tm_idx;
    }

    public void setTm_idx(int tm_idx) {
        this.tm_idx = tm_idx;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public String getCustomTypes() {
        return customTypes;
    }

    public void setCustomTypes(String customTypes) {
        this.customTypes = customTypes;
    }

    public String getAudioTypes() {
        return audioTypes;
    }

    public void setAudioTypes(String audioTypes) {
        this.audioTypes = audioTypes;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * The pattern gives the full weekday name, full month name, two-digit day and four-digit year;
     * Locale.ENGLISH keeps the names in English whatever the device language. Formatting a null
     * mDate throws NullPointerException, so a date must have been parsed first.
     */
    public String getSelectedDate() {
        SimpleDateFormat retDateFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.ENGLISH);
        return retDateFormat.format(mDate);
    }

    public void setSelectedDate(String selectedDate) {
        try {
            // This pattern uses the default locale and time zone, so the parsed Date is midnight
            // local time. Parsing is lenient by default, so an out-of-range day rolls into the
            // next month rather than failing, and a null argument throws NullPointerException,
            // which is not caught here.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            mDate = format.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.selectedDate = selectedDate;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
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
