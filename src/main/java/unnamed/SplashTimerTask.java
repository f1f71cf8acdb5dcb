package unnamed;

import java.util.TimerTask;

/**
 * Timer callback that repaints the splash screen.
 */
final class SplashTimerTask extends TimerTask
{
    private SplashCanvas owner;

    public SplashTimerTask(SplashCanvas splash)
    {
        owner = splash;
    }

    public final void run()
    {
        // Runs on the Timer's thread.
        owner.repaintScreen();
    }
}
