/*
 * Holds a ScheduleCanvas owner and an index starting at zero.
 */
package unnamed;


final class ViewState {
    ScheduleCanvas owner;
    private String[] names;
    public int index;

    public ViewState(ScheduleCanvas editor) {
        index = 0;
        names = null;
        owner = editor;
    }
}
