package unnamed;

/**
 * Holds one CalendarScreen, built with the canvas content top offset.
 */
final class ModelHolder{
    CalendarScreen calendar;
    
    public ModelHolder(){
        this.calendar = new CalendarScreen(ScheduleCanvas.contentTop);
    }

}
