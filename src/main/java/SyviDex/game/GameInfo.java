/*
 * Public mutable score, level and time limit that levelUp rewrites each level.
 */
package SyviDex.game;

public class GameInfo 
{

	public int mScore = 0;
    public int mCurrentLevel = 0;

    /**
     * levelUp replaces this with a value based on tile count.
     */
    public int mCurrentSecondsAllowed = 100; // default seconds allowed
		

}
