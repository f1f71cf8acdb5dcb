/*
 * Counts down to a fixed moment and keeps the remaining days, hours, minutes and seconds in
 * fields. status is 0 while counting, 1 once the moment has passed, and 2 when the first-run date
 * check rules the countdown out. The constructor's tick call takes the first-run branch, which
 * works out the fields from the clock once. Every later tick subtracts exactly one second by
 * borrowing through the units, so the fields track real time only as closely as the caller's tick
 * rate.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Font;

final class CountdownTimer{
    int days;
    int hours;
    int minutes;
    int seconds;
    int step = 1;
    Font font;
    int status = 0;
    private int tickCount = 0;
    private boolean firstRun = true;

    public CountdownTimer(){
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.tick();
    }
    final void tick(){
        Calendar cal;
        if (this.firstRun){
            this.firstRun = false;
            Date now = new Date();
            // The month, day and year used for the status-2 check are read in the GMT+2 zone; when
            // status 2 is chosen, endTime stays 0 and no fields are set.
            cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+2"));
            int month = cal.get(Calendar.MONTH);  
            int date = cal.get(Calendar.DAY_OF_MONTH); 
            int year = cal.get(Calendar.YEAR);
            long endTime = 0L;
            if ((month >= Calendar.JULY) && (date > 11) && (year >= 2010)){
                this.status = 2;
            }else{
            cal.setTime(now);
            cal.set(Calendar.YEAR, 2010);
            cal.set(Calendar.MONTH, Calendar.JUNE);
            cal.set(Calendar.DAY_OF_MONTH, 11);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            endTime = cal.getTime().getTime();
            }
            if (this.status == 2)
            return;
            // Example: 90061000 ms remaining gives 1 day, leaving 3661000 ms; that gives 1 hour,
            // leaving 61000 ms; that gives 1 minute and 1 second.
            long remaining = endTime - new Date().getTime();
            if (remaining < 0L){
            this.status = 1;
            return;
            }
            this.days = ((int)(remaining / 86400000L));
            int hourLeft = (int)(remaining % 86400000L);
            this.hours = ((int)(hourLeft / 3600000L));
            int minLeft = hourLeft % 3600000;
            this.minutes = ((int)(minLeft / 60000L));
            int secLeft = (int)(minLeft % 60000L);
            this.seconds = (secLeft / 1000);
            System.gc();
            return;
        }
        // The counter resets as soon as it reaches 1, so each call after the first takes one
        // second off; each such call also clears ScheduleCanvas.autoRefresh.
        this.tickCount += 1;
        if (this.tickCount == 1){
            ScheduleCanvas.autoRefresh=false;
            this.tickCount = 0;
            this.seconds -= 1;
            // A field that goes below 0 is reset and borrows from the next larger unit; once days
            // go below 0 the target moment has passed.
            if (this.seconds < 0){
            this.seconds = 59;
            this.minutes -= 1;
            if (this.minutes < 0){
            this.minutes = 59;
            this.hours -= 1;
            if (this.hours < 0){
            this.hours = 23;
            this.days -= 1;
            if (this.days < 0)
            this.status = 1;
            }
            }
            }
        }
    }
}
