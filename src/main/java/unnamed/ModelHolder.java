package unnamed;

import java.util.Date;

/**
 * Builds the calendar screen positioned at the canvas content top.
 */
final class ModelHolder{
    CalendarScreen clock;
    
    public ModelHolder(){
        Date localDate = new Date();
        this.clock = new CalendarScreen(ScheduleCanvas.contentTop);
    }

}
