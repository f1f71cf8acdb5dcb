// Host fault worked around (with J2SEAlertUI beside it): MicroEmulator 2.0.4's
// Display.setCurrent(Alert, Displayable) makes the alert current without the outgoing screen's
// hideNotify. This FormUI, ahead of MicroEmulator's on the class path, keeps the Form that shows, so
// that the alert can hide it. The FormUI members MicroEmulator calls do nothing, as in MicroEmulator's.
package org.microemu.device.j2se.ui;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

import org.microemu.device.impl.ui.DisplayableImplUI;
import org.microemu.device.ui.FormUI;

public class J2SEFormUI extends DisplayableImplUI implements FormUI {

	/** the Form shown now, null once it is hidden */
	static Form shown;

	public J2SEFormUI(Form form) {
		super(form);
	}

	public void showNotify() {
		shown = (Form) displayable;
		super.showNotify();
	}

	public void hideNotify() {
		if (shown == displayable) {
			shown = null;
		}
	}

	public int append(Image img) {
		return 0;
	}

	public int append(Item item) {
		return 0;
	}

	public int append(String str) {
		return 0;
	}

	public void delete(int itemNum) {
	}

	public void deleteAll() {
	}

	public void insert(int itemNum, Item item) {
	}

	public void set(int itemNum, Item item) {
	}
}
