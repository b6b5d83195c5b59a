/*
 * Holds a single shared in-memory list of programs built once, on first access, from fixed values
 * in the constructor. Callers get the instance through get, then read the whole list or look one
 * program up by id. The list starts with the one program defined here, whose start and end fall on
 * the same day.
 */
package com.dranoria.art1museum.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProgramDatas {
    private static ProgramDatas sProgramDatas;
    private Context mContext;
    private List<Program> mPrograms;

    /**
     * The first call builds the instance; later calls return that same instance and ignore the
     * context passed in.
     */
    public static ProgramDatas get(Context context) {
        if (sProgramDatas == null) {
            sProgramDatas = new ProgramDatas(context);
        }
        return sProgramDatas;
    }

    private ProgramDatas(Context context) {
        mPrograms = new ArrayList<>();
        Program program = new Program();
        program.setId(1);
        program.setTitle("Talk 0.5 Jakarta by Estetica International CITY DWELLERS: BEYOND HOUSE");
        program.setLocation("Art:1 Art Space 3rd Floor");
        program.setDescription("Speakers: Go Hasegawa (Japan) & Willis Kusuma (Indonesia) " +
                "Moderator: Imelda Akmal " +
                "Ticket: " +
                "Professional IDR 150K " +
                "Student IDR 100K " +
                "Registration & Contact Person: Rina - 0800 0000000");
        program.setImageUrl("http://www.gallery-cms.example/uploads/images/programs/Talk05JakartabyEsteticaInternationalCITYDWELLERSBEYONDHOUSE_Dk9XLb.png");
        program.setCategory(1);
        program.setIsMemberOnly(0);
        program.setPrice(100000);
        program.setLike(0);
        // The calendar starts at the current moment; year, month, day, hour and minute are
        // overwritten, but seconds and milliseconds remain from construction time. Reusing the
        // calendar for the end date changes only the hour, giving 10:00 to 19:00 on 5 Dec 2016.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2016);
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DATE, 5);
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 0);
        Date startDate = cal.getTime();
        program.setStartDate(startDate);
        cal.set(Calendar.YEAR, 2016);
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DATE, 5);
        cal.set(Calendar.HOUR_OF_DAY, 19);
        cal.set(Calendar.MINUTE, 0);
        Date endDate = cal.getTime();
        program.setEndDate(endDate);
        mPrograms.add(program);
    }

    /**
     * Returns the stored list itself, so changes made by callers are shared by every later reader.
     */
    public List<Program> getPrograms() {
        return mPrograms;
    }

    /**
     * Linear scan returning the first program whose id matches, or null when none does; only id 1
     * exists here.
     */
    public Program getProgram(int id) {
        for (Program program : mPrograms) {
            if (program.getId() == id) {
                return program;
            }
        }
        return null;
    }
}
