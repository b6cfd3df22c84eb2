/*
 * Represents one maze cell: its pixel rectangle, grid point, four walls that all start closed, and
 * teleport, end and level-up flags. Maze's generator opens walls with block(d, false) on both
 * tiles of each move and flags the end and teleport tiles, then calls initialize before draw
 * paints the graphic and any closed walls.
 */
package SyviDex.game.Maze;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class MazeTile
{
	public enum direction
	{
		up,
		down,
		left,
		right	
	};
		
	private Rect mTilePixelPosition = null;
	private Point mPositionInGrid;
	
	// BLOCKS WHICH CREATE THE MAZE
	private boolean mBlockLeft = true;
	private boolean mBlockRight = true;
	private boolean mBlockUp = true;
	private boolean mBlockDown = true;
	
	private boolean mTeleporter = false;
	private boolean mTeleportUsed = false;
	
	private boolean mLevelUpTile = false;
	
	private boolean mEndTile;

	private boolean mInitialized = false;
	
	/**
	 * Written by Maze's generator as the path index before the move onto this tile, so the second
	 * tile on a path gets 0 and the third gets 1; the start tile keeps the default 0.
	 */
	public int pathDepth;
	/**
	 * Replaced by the Paint passed to the constructor; Maze passes one shared Paint to every tile,
	 * so editing it changes all walls.
	 */
	private Paint borderColour = new Paint();
	private int tileSize = 0;
	
	public MazeTile(Rect position, Point gridRef, int tileSize, Paint borderColour)
	{
		this.tileSize = tileSize;
		mTilePixelPosition = position;
		mPositionInGrid = gridRef;
		this.borderColour = borderColour;
	}
	
	public Point positionInGrid()
	{
		return mPositionInGrid;
	}
	
	public boolean isEndTile()
	{
		return mEndTile;
	}
	
	public void setEndTile()
	{
		mEndTile = true;
	}
	
	public void initialize()
	{
		mInitialized = true;
	}
	
	public boolean blockLeft()
	{
		return mBlockLeft;
	}
	
	public boolean blockRight()
	{
		return mBlockRight;
	}
	
	public boolean blockUp()
	{
		return mBlockUp;
	}
	
	public boolean blockDown()
	{
		return mBlockDown;
	}
	
	public boolean isLevelUpTile()
	{
		return mLevelUpTile;
	}
	
	public Rect getPixelPosition()
	{
		return mTilePixelPosition;
	}
	
	public Point getCenter()
	{
		// Integer halving rounds down: tileSize 40 with left 80 and top 120 gives (100, 140).
		return new Point(mTilePixelPosition.left + (tileSize/2), mTilePixelPosition.top + (tileSize/2));
	}
	
	/**
	 * false opens and true closes a wall on this tile only; the neighbour's facing wall is its own
	 * flag and must be set too.
	 */
	public void block(direction d, boolean set)
	{
		switch (d)
		{
			case up: 
				mBlockUp = set; break;
			case down: 
				mBlockDown = set; break;
			case left: 
				mBlockLeft = set; break;
			case right: 
				mBlockRight = set; break;
			default: break;
		}
	}
	
	public void draw(Canvas canvas, Bitmap tileGraphic)
	{
		// can only draw once all blocks have been initialized
		if(mInitialized)
		{
			// render image if there is one
			if(tileGraphic != null)
			{
				// The 4-pixel inset matches Maze scaling graphics to tileSize - 8, so a 40-pixel
				// tile shows a centred 32-pixel image.
				canvas.drawBitmap(tileGraphic, mTilePixelPosition.left +4, mTilePixelPosition.top+4, null);
			}
			
			// render borders between tiles
			if(mBlockDown)
				canvas.drawLine(mTilePixelPosition.left, mTilePixelPosition.bottom, mTilePixelPosition.right, mTilePixelPosition.bottom, borderColour);
			if(mBlockUp)
				canvas.drawLine(mTilePixelPosition.left, mTilePixelPosition.top, mTilePixelPosition.right, mTilePixelPosition.top, borderColour);
			
			if(mBlockLeft)
				canvas.drawLine(mTilePixelPosition.left, mTilePixelPosition.top, mTilePixelPosition.left, mTilePixelPosition.bottom, borderColour);
			if(mBlockRight)
				canvas.drawLine(mTilePixelPosition.right, mTilePixelPosition.top, mTilePixelPosition.right, mTilePixelPosition.bottom, borderColour);

		}
	}
	
	public void setAsTeleportTile()
	{
		mTeleporter = true;
	}
	
	public boolean isTeleportTile()
	{
		return mTeleporter;
	}
	
	public void setTeleportUsed()
	{
		mTeleportUsed = true;
	}
	
	public void setLevelUpTile()
	{
		mLevelUpTile = true;
	}
	
	public boolean isTeleportUsed()
	{
		return mTeleportUsed;
	}
}
