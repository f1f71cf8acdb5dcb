// Host fault worked around: MicroEmulator 2.0.4's Display.setCurrent(Alert, Displayable) makes the
// alert current without the outgoing Form's hideNotify, so the Form's focused TextField stays the
// input method's listener and takes every key but Up/Down from the screens after the alert (the
// lists and canvases then ignore fire and the soft keys). This AlertUI, ahead of MicroEmulator's on
// the class path, hides the Form it covers when the alert shows (J2SEFormUI.shown), as
// setCurrent(Displayable) does: the TextField lets the input method go, and the Form focuses it again
// when it comes back after the alert. Displayable.hideNotify(Display) is package-private: reflection.
package org.microemu.device.j2se.ui;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.device.impl.ui.DisplayableImplUI;
import org.microemu.device.ui.AlertUI;

public class J2SEAlertUI extends DisplayableImplUI implements AlertUI {

	public J2SEAlertUI(Alert alert) {
		super(alert);
	}

	public void setString(String str) {
	}

	public void showNotify() {
		if (J2SEFormUI.shown != null) {
			try {
				Method hideNotify = Displayable.class.getDeclaredMethod("hideNotify", Display.class);
				hideNotify.setAccessible(true);
				hideNotify.invoke(J2SEFormUI.shown, new Object[] { null });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		super.showNotify();
	}
}
