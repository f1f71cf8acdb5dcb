/*
 * Timer task that sets ScheduleCanvas.autoRefresh, then asks its canvas to repaint, dropping any
 * exception raised.
 */
package unnamed;

import java.util.TimerTask;

final class ExpiryTask extends TimerTask
{
    private ScheduleCanvas owner;

    public ExpiryTask(ScheduleCanvas editor)
    {
        owner = editor;
    }

    public final void run()
    {
    	try
    	{
	        ScheduleCanvas.autoRefresh = true;
	        owner.repaintCanvas();
    	}
    	catch(Exception e)
    	{
    	
    	}
    }
}
