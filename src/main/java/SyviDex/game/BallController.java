package SyviDex.game;

import SyviDex.game.Activities.PlayGameActivity;
import SyviDex.game.Maze.Maze;
import SyviDex.game.Maze.MazeTile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Vibrator;

/**
 * Moves the ball one step per call. Speed builds up one pixel per call toward the requested speed,
 * capped at maxSpeed. Before each step, walls on the current tile and its eight neighbours are
 * checked. Teleport and end tiles are handled as the ball reaches them.
 */
public class BallController 
{
//	 the maze tiles we need to check for collision.
     private MazeTile m_topRightTile = null;
     private MazeTile m_topTile = null;
     private MazeTile m_topLeftTile = null;
	 private MazeTile m_leftTile = null;
	 private MazeTile m_currentTile = null;
	 private MazeTile m_rightTile = null;
     private MazeTile m_bottomLeftTile = null;
     private MazeTile m_bottomTile = null;
     private MazeTile m_bottomRightTile = null;

	/**
	 * Recomputed on every updateCurrentTile call that accepts input. The check flags decide
	 * whether wall tests run for a direction. The overhang flags decide whether walls of the
	 * diagonal neighbours matter.
	 */
	private boolean m_checkLeftMove = true, m_checkRightMove = true, m_checkUpMove = true, m_checkDownMove = true;
	private boolean m_overHangingLeft=false, m_overHangingRight=false, m_overHangingUp=false, m_overHangingDown=false;

	private Maze mMaze;
	private Ball ball;
	private int maxSpeed;
    private Vibrator vibratorController;
	private Paint ballColour=new Paint();
	/**
	 * Input is ignored until setIgnoreInput(false) is called. Reaching an end tile sets this back
	 * to true.
	 */
	private boolean ignoreInput=true;
	private boolean m_visible=false;	 

    private long wallHitVibrateDuration = 10;

	private Bitmap mBallImage;

    // Reference to main activity
    private Context mContext;



    /** Constructor*/
	public BallController(Maze mazeReference, Context contextReference)
	{
		mMaze=mazeReference; 	
        mContext=contextReference;

		ballColour.setARGB(123, 123, 123, 123);
		ballColour.setAlpha(0xFFFFFFFF);
			
		
		// The radius is a third of a tile, so the ball spans about two thirds of a tile and fits
		// between walls.
		ball=new Ball((Maze.tileSize/3));
		
        // Start position near the top-left corner. With tileSize 48, radius is 16 and the position
        // is 8 + 12 = 20 on each axis.
        int xPosition=(int) (ball.radius/2) + Maze.tileSize/4;
        int yPosition=(int) (ball.radius/2) + Maze.tileSize/4;
		ball.setPosition(new Point (xPosition,yPosition ));
				
		// Speed is capped at half a tile per step. With tileSize 48 the cap is 24 px.
		maxSpeed=Maze.tileSize/2;
		mBallImage = ball.getBallImage();

        // Get a vibrator service.
        vibratorController = (Vibrator)contextReference.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public void setVisible(boolean visible)
	{
		m_visible=visible;
	}


    public void setIgnoreInput (boolean value)
    {
        ignoreInput=value;
    }

    public boolean getIgnoreInput ()
    {
          return ignoreInput;
    }


	/**
	 *  Helper method to identify the tiles we need the get the collision
	 *  information in.  The neighbouring tiles are refreshed when the ball
	 *  moves onto a new tile.  Also handles teleport and end tiles.
	 */
	private boolean updateCurrentTile()
	{
        boolean result=false;

        if (ignoreInput==false)
        {
		    MazeTile tmpTile = mMaze.getTileAtPixel(new Point(ball.getPosition().x, ball.getPosition().y));
            // Neighbours are cached and looked up again only when the ball changes tile. A null
            // neighbour is treated as the maze edge.
            if (m_currentTile != tmpTile)
            {
                m_currentTile=tmpTile;

                m_leftTile = mMaze.getTileAtGridPoint(new Point(m_currentTile.positionInGrid().x-1, m_currentTile.positionInGrid().y));
                m_topLeftTile = mMaze.getTileAtGridPoint(new Point(m_currentTile.positionInGrid().x-1, m_currentTile.positionInGrid().y-1));
                m_topTile = mMaze.getTileAtGridPoint(new Point(m_currentTile.positionInGrid().x, m_currentTile.positionInGrid().y-1));
                m_topRightTile = mMaze.getTileAtGridPoint(new Point(m_currentTile.positionInGrid().x+1, m_currentTile.positionInGrid().y-1));
                m_rightTile = mMaze.getTileAtGridPoint(new Point(m_currentTile.positionInGrid().x+1, m_currentTile.positionInGrid().y));
                m_bottomRightTile = mMaze.getTileAtGridPoint(new Point(m_currentTile.positionInGrid().x+1, m_currentTile.positionInGrid().y+1));
                m_bottomTile = mMaze.getTileAtGridPoint(new Point(m_currentTile.positionInGrid().x, m_currentTile.positionInGrid().y+1));
                m_bottomLeftTile = mMaze.getTileAtGridPoint(new Point(m_currentTile.positionInGrid().x-1, m_currentTile.positionInGrid().y+1));
            }

            // Is the ball overhanging past the left or right wall
            m_overHangingLeft=(ball.getPosition().x - ball.leftSpeed < tmpTile.getPixelPosition().left + ball.radius);
            m_overHangingRight=(ball.getPosition().x  + ball.rightSpeed> tmpTile.getPixelPosition().right - ball.radius);
            m_overHangingUp=(ball.getPosition().y  - ball.upSpeed < tmpTile.getPixelPosition().top + ball.radius);
            m_overHangingDown=(ball.getPosition().y  + ball.downSpeed > tmpTile.getPixelPosition().bottom - ball.radius);

            // Does the ball need it's wall being checked for collision?
            m_checkLeftMove=(ball.getPosition().x  - ball.leftSpeed <= tmpTile.getPixelPosition().left + ball.radius);
            // Right and down need the ball to pass the edge by one pixel, while left and up fire
            // when the ball just touches the edge. Example with tile left 0, right 48 and radius
            // 16: if x-leftSpeed is 16, the left check is on. If x+rightSpeed is 32, the right
            // check is off. At 33 the right check turns on.
            m_checkRightMove=(ball.getPosition().x  + ball.rightSpeed >= tmpTile.getPixelPosition().right - ball.radius +1);
            m_checkUpMove=(ball.getPosition().y  - ball.upSpeed <= tmpTile.getPixelPosition().top + ball.radius);
            m_checkDownMove=(ball.getPosition().y  + ball.downSpeed >= tmpTile.getPixelPosition().bottom - ball.radius +1);

            // Only move if we are not in an unused teleport tile.
            if (tmpTile.isTeleportTile()==true && tmpTile.isTeleportUsed()==false)
            {
                MazeTile teleportTile = mMaze.Teleport(tmpTile);
                if (teleportTile!=null) ball.setPosition(teleportTile.getCenter());   // move the ball
            }
            else
            if (tmpTile.isEndTile()==true)
            {

                // Set before levelUp so later move calls stop at the top of this method. mContext
                // must be a PlayGameActivity, or the cast throws.
                ignoreInput=true;

                PlayGameActivity activity = (PlayGameActivity)mContext;
                activity.levelUp();
            }
            else
                result=true;    // we can move.
        }
		return result;
	}	   	

	
	/**
	 * If the ball is moving right, this call only slows the right speed by one and steps right, so
	 * a reversal takes one call per unit of right speed. It returns false in that case even when
	 * the ball moved. Otherwise it accelerates or decelerates by one, checks walls, and returns
	 * true only if ball.moveLeft ran.
	 */
	public boolean moveLeft(int speed)
	{

		boolean result = false;

        // If we change Direction
        if (ball.rightSpeed>0)
        {
            // if we were moving right, zero the left speed and slow down the right movement.
            ball.leftSpeed=0;
            ball.rightSpeed--;
           // Example: with a right speed of 3, three calls step the ball right at 2, 1 and 0
           // before any left speed builds up.
           this.moveRight(ball.rightSpeed);
        }
        else

        {
            // not moving in opposite direction, but we could still be accelerating.
            if (ball.leftSpeed<speed)   // increase speed
            {
                if (ball.leftSpeed<maxSpeed)
                {
                    ball.leftSpeed++;
                    // The target passed in equals the new speed, so the inner call does not
                    // accelerate again and the recursion is one level deep. If the inner step is
                    // blocked, it has already reduced the speed, and this call goes on to try
                    // again at that speed.
                    if (this.moveLeft(ball.leftSpeed)) return true;
                }
            }

            // Passing a lower target, such as 0, slows the ball by one per call.
            if (ball.leftSpeed>speed)   // decelerate speed
            {
                if (ball.leftSpeed>0) ball.leftSpeed--;
            }

            // Got a current Tile that we can work out the collision info?
            if (updateCurrentTile())
            {
                // No tile to the left, so we are at the edge of the maze.
                if (m_leftTile==null && m_checkLeftMove==true)
                {
                    // Vibrates only if the speed equals maxSpeed.
                    hitWall(ball.leftSpeed);
                    if (ball.leftSpeed!=0) ball.leftSpeed--;
                }
                else
                {
                    // Only check collision if this tile want that, but don't necessarily make the block.
                    if (m_checkLeftMove==true)
                    {
                        boolean blockMove=false; // by default we have no blocking walls.

                        // Check for a block on the same tile.
                        if (m_currentTile.blockLeft()==true) blockMove=true;

                        // Check if we're hitting a wall.  Left
                        if (m_leftTile.blockRight()==true) blockMove=true;

                        // Are we overhanging upwards?
                        if (m_overHangingUp==true && blockMove==false)
                        {
                            // but are we hitting a wall.  North of the left tile.
                            if (m_leftTile.blockUp()==true) blockMove=true;

                            // Are we over-hanging the top and the left and there a wall?
                            if (m_topTile!=null && blockMove==false)
                            {
                                // m_leftTile is non-null here because a null left tile with the
                                // check flag set was caught above. m_topLeftTile is used without a
                                // null test, on the premise that a top and a left neighbour imply
                                // a top-left one.
                                if (m_topTile.blockLeft()==true || m_topLeftTile.blockRight()==true || m_topLeftTile.blockDown()==true ) blockMove=true;
                            }
                        }

                        // Are we overhanging down
                        if (m_overHangingDown==true && blockMove==false)
                        {
                            // but are we hitting a wall.  South of the left tile.
                            if (m_leftTile.blockDown()==true) blockMove=true;

                            // Are we over-hanging the bottom and the left and there a wall?
                            if (m_bottomTile!=null && blockMove==false)
                            {
                                if (m_bottomTile.blockLeft()==true || m_bottomLeftTile.blockRight()==true || m_bottomLeftTile.blockUp()==true ) blockMove=true;
                            }
                        }

                        // did we hit a wall
                        if (blockMove==true)
                        {
                            // We have hit a wall

                            hitWall(ball.leftSpeed);
                            // Each blocked attempt takes one pixel off the speed.
                            if (ball.leftSpeed>0) ball.leftSpeed--; // Wall hit, now back off our speed a little
                            return result;  // don't move the ball
                        }



                    }
                    // Reached when no wall check was needed or no wall was found. The ball moves
                    // by leftSpeed.
                    ball.moveLeft();
                    result=true;
                }
            }
        }

		return result;//return true if could move

	}	
	
	
	
	/**
	 * Mirror of moveLeft for the right direction. See moveLeft for the reversal, acceleration and
	 * return rules.
	 */
	public boolean moveRight(int speed)
	{
        boolean result = false;

        // If we change Direction
        if (ball.leftSpeed>0)
        {
            // if we were moving left, zero the right speed and slow down the left movement.
            ball.rightSpeed=0;
            ball.leftSpeed--;
            // The opposing step happens inside this call, and its result is discarded.
            this.moveLeft(ball.leftSpeed);
        }
        else

        {
            // not moving in opposite direction, but we could still be accelerating.
            if (ball.rightSpeed<speed)   // increase speed
            {
                if (ball.rightSpeed<maxSpeed)
                {
                    ball.rightSpeed++;
                    // One-level recursion, as in moveLeft.
                    if (this.moveRight(ball.rightSpeed)) return true;
                }
            }

            if (ball.rightSpeed>speed)   // decelerate speed
            {
                if (ball.rightSpeed>0) ball.rightSpeed--;
            }

            // Got a current Tile that we can work out the collision info?
            if (updateCurrentTile())
            {
                // No tile to the right, so we are at the edge of the maze.
                if (m_rightTile==null && m_checkRightMove==true)
                {
                    hitWall(ball.rightSpeed);
                    if (ball.rightSpeed!=0) ball.rightSpeed--;
                }
                else
                {
                    // Only check collision if this tile want that, but don't necessarily make the block.
                    if (m_checkRightMove==true)
                    {
                        boolean blockMove=false; // by default we have no blocking walls.

                        // Check for a block on the same tile.
                        if (m_currentTile.blockRight()==true) blockMove=true;

                        // Check if we're hitting a wall.  Right
                        if (m_rightTile.blockLeft()==true) blockMove=true;

                        // Are we overhanging upwards?
                        if (m_overHangingUp==true && blockMove==false)
                        {
                            // but are we hitting a wall.  North of the right tile.
                            if (m_rightTile.blockUp()==true) blockMove=true;

                            // Are we over-hanging the top and the right and there a wall?
                            if (m_topTile!=null && blockMove==false)
                            {
                                // m_topRightTile is used without a null test, on the same premise
                                // as the top-left case in moveLeft.
                                if (m_topTile.blockRight()==true || m_topRightTile.blockLeft()==true || m_topRightTile.blockDown()==true ) blockMove=true;
                            }
                        }

                        // Are we overhanging down
                        if (m_overHangingDown==true && blockMove==false)
                        {
                            // but are we hitting a wall.  South of the right tile.
                            if (m_rightTile.blockDown()==true) blockMove=true;

                            // Are we over-hanging the bottom and the right and there a wall?
                            if (m_bottomTile!=null && blockMove==false)
                            {
                                if (m_bottomTile.blockRight()==true
                                        || m_bottomRightTile.blockLeft()==true
                                        || m_bottomRightTile.blockUp()==true )
                                    blockMove=true;
                            }
                        }

                        // did we hit a wall
                        if (blockMove==true)
                        {
                            // We have hit a wall
                            hitWall(ball.rightSpeed);
                            if (ball.rightSpeed!=0) ball.rightSpeed--; // Wall hit, now back off our speed a little
                            return result;  // don't move the ball
                        }
                    }
                    ball.moveRight();
                    result=true;
                }
            }
        }

        return result;//return true if could move
	}

    /**
     * Mirror of moveLeft on the vertical axis. Here the horizontal overhang flags select the
     * corner checks.
     */
    public boolean moveUp(int speed)
    {

        boolean result = false;

        // If we change Direction
        if (ball.downSpeed>0)
        {
            // if we were moving down, zero the up speed and slow down the downward movement.
            ball.upSpeed=0;
            ball.downSpeed--;
            this.moveDown(ball.downSpeed);
        }
        else

        {
            // not moving in opposite direction, but we could still be accelerating.
            if (ball.upSpeed<speed)   // increase speed
            {
                if (ball.upSpeed<maxSpeed)
                {
                    ball.upSpeed++;
                    if (this.moveUp(ball.upSpeed)) return true;
                }
            }

            if (ball.upSpeed>speed)   // decelerate speed
            {
                if (ball.upSpeed>0) ball.upSpeed--;
            }

            // Got a current Tile that we can work out the collision info?
            if (updateCurrentTile())
            {
                // No tile above, so we are at the edge of the maze.
                if (m_topTile==null && m_checkUpMove==true)
                {
                    hitWall(ball.upSpeed);
                    if (ball.upSpeed!=0) ball.upSpeed--;
                }
                else
                {
                    // Only check collision if this tile want that, but don't necessarily make the block.
                    if (m_checkUpMove==true)
                    {
                        boolean blockMove=false; // by default we have no blocking walls.

                        // Check for a block on the same tile.
                        if (m_currentTile.blockUp()==true) blockMove=true;

                        // Check if we're hitting a wall.  Top
                        if (m_topTile.blockDown()==true) blockMove=true;

                        // Are we overhanging left?
                        if (m_overHangingLeft==true && blockMove==false)
                        {
                            // but are we hitting a wall.  West of the top tile.
                            if (m_topTile.blockLeft()==true) blockMove=true;

                            // Are we over-hanging the left and the top and there a wall?
                            if (m_leftTile!=null && blockMove==false)
                            {
                                // m_topLeftTile is used without a null test once m_leftTile and
                                // m_topTile both exist.
                                if (m_leftTile.blockUp()==true || m_topLeftTile.blockDown()==true || m_topLeftTile.blockRight()==true ) blockMove=true;
                            }
                        }

                        // Are we overhanging right
                        if (m_overHangingRight==true && blockMove==false)
                        {
                            // but are we hitting a wall.  East of the top tile.
                            if (m_topTile.blockRight()==true) blockMove=true;

                            // Are we over-hanging the right and the top and there a wall?
                            if (m_rightTile!=null && blockMove==false)
                            {
                                if (m_topRightTile.blockLeft()==true || m_topRightTile.blockDown()==true || m_rightTile.blockUp()==true ) blockMove=true;
                            }
                        }

                        // did we hit a wall
                        if (blockMove==true)
                        {
                            // We have hit a wall
                            hitWall(ball.upSpeed);
                            if (ball.upSpeed!=0) ball.upSpeed--; // Wall hit, now back off our speed a little
                            return result;  // don't move the ball
                        }
                    }
                    ball.moveUp();
                    result=true;
                }
            }
        }

        return result;//return true if could move
    }

    /**
     * Mirror of moveUp for the downward direction.
     */
    public boolean moveDown(int speed)
    {
        boolean result = false;

        // If we change Direction
        if (ball.upSpeed>0)
        {
            // if we were moving up, zero the down speed and slow down the upward movement.
            ball.downSpeed=0;
            ball.upSpeed--;
            this.moveUp(ball.upSpeed);
        }
        else

        {
            // not moving in opposite direction, but we could still be accelerating.
            if (ball.downSpeed<speed)   // increase speed
            {
                if (ball.downSpeed<maxSpeed)
                {
                    ball.downSpeed++;
                    if (this.moveDown(ball.downSpeed)) return true;
                }
            }

            if (ball.downSpeed>speed)   // decelerate speed
            {
                if (ball.downSpeed>0) ball.downSpeed--;
            }

            // Got a current Tile that we can work out the collision info?
            if (updateCurrentTile())
            {
                // No tile below, so we are at the edge of the maze.
                if (m_bottomTile==null && m_checkDownMove==true)
                {
                    hitWall(ball.downSpeed);
                    if (ball.downSpeed>0) ball.downSpeed--;
                }
                else
                {
                    // Only check collision if this tile want that, but don't necessarily make the block.
                    if (m_checkDownMove==true)
                    {
                        boolean blockMove=false; // by default we have no blocking walls.

                        // Check for a block on the same tile.
                        if (m_currentTile.blockDown()==true) blockMove=true;

                        // Check if we're hitting a wall.   Bottom.
                        if (m_bottomTile.blockUp()==true) blockMove=true;

                        // Are we overhanging left?
                        if (m_overHangingLeft==true)
                        {
                            // but are we hitting a wall.  West of the bottom tile.
                            if (m_bottomTile.blockLeft()==true) blockMove=true;

                            // Are we over-hanging the left and the bottom and there a wall?
                            if (m_leftTile!=null  && blockMove==false)
                            {
                                // m_bottomLeftTile is used without a null test once m_leftTile and
                                // m_bottomTile both exist.
                                if (m_bottomLeftTile.blockUp()==true || m_bottomLeftTile.blockRight()==true || m_leftTile.blockDown()==true ) blockMove=true;
                            }
                        }

                        // we overhang the right
                        if (m_overHangingRight==true)
                        {
                            // but are we hitting a wall.  East of the bottom tile.
                            if (m_bottomTile.blockRight()==true) blockMove=true;

                            // Are we over-hanging the right and the bottom and there a wall?
                            if (m_rightTile!=null  && blockMove==false)
                            {
                                if (m_bottomRightTile.blockLeft()==true || m_bottomRightTile.blockUp()==true || m_rightTile.blockDown()==true ) blockMove=true;
                            }
                        }

                        // did we hit a wall
                        if (blockMove==true)
                        {
                            // We have hit a wall
                            hitWall(ball.downSpeed);
                            if (ball.downSpeed>0) ball.downSpeed--; // Wall hit, now back off our speed a little
                            return result;  // don't move the ball
                        }
                    }
                    ball.moveDown();
                    result=true;
                }
            }
        }

        return result;//return true if could move
    }

	
	/**
	 * Call this function if you want to move the ball to a teleport tile.  
	 */

	public void teleportBall()
	{
		// Unlike updateCurrentTile, this teleports whether or not the tile was already used. The
		// position is left unchanged if Teleport returns null.
		MazeTile currentTile= mMaze.getTileAtPixel(ball.getPosition());
		
		MazeTile teleportTile = mMaze.Teleport(currentTile);
		if (teleportTile!=null) ball.setPosition(teleportTile.getCenter());
		
	}

    private void hitWall(int speed)
    {
        // The speed passed in is the value before the wall decrement, so only a hit at full speed
        // vibrates.
        if (speed==maxSpeed) vibratorController.vibrate(wallHitVibrateDuration); // Only vibrate wall on max speed
    }
	 
	 public void drawBallImage (Canvas canvas) 
	 {	
 		// The position is the ball's centre, so the bitmap's top-left corner is offset by radius
 		// on each axis.
 		if (m_visible==true) canvas.drawBitmap(mBallImage,ball.getPosition().x-(ball.radius) , ball.getPosition().y-(ball.radius), ballColour);
	 }

}
