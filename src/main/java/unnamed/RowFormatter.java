package unnamed;

/**
 * Takes the partial row and converts it into a single row good
 * for display.
 */
final class RowFormatter {
    
    AppNavigator owner;
    public static String[] rows;
    boolean ready = false;
    
    
    public RowFormatter(AppNavigator app) {
	owner = app;
    }
    
    /**
     * rows must be allocated with an entry at ndx before this is called.
     */
    static void setRow(String[] p, int ndx) {

	String row = "";
	// Seven fields produce one two-text row: fields 0, 4, 5, 6, then '~', then fields 1, 2, 3,
	// each separated by four spaces. Any other count keeps only field 0.
	if ((p).length == 7) {
	    //seven fields: two texts separated by '~'
	    row += row + (p)[0] +
		"    " + (p)[4] +
		"    " + (p)[5] +
		"    " + (p)[6] + "~" + 
		(p)[1] +
		"    " + (p)[2] +
		"    " + (p)[3] + "    ";
	}
	else {
	    row = (p)[0];
	}

	rows[ndx] = row;
	
    }
    
}
