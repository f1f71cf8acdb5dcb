package unnamed;

import javax.microedition.lcdui.Font;

final class ViewState {
    ScheduleCanvas owner;
    private String[] names;
    public int index;

    public ViewState(ScheduleCanvas editor) {
        index = 0;
        names = null;
        // The returned font is discarded; the call has no other effect here.
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        owner = editor;
    }
}
