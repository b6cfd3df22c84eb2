package SyviDex.game.Maze;

import SyviDex.game.R;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a grid of MazeTile objects, carves passages with a randomised depth-first search and
 * renders everything once into a bitmap. tileSize and board must be set before createMaze. Tile
 * rects start at pixel 0, so board.left and board.top are expected to be 0.
 */
public class Maze
{	
	// TILE SIZE ON SCREEN
	public static int tileSize = 0;
	/**
	 * Static and shared; createMaze trims right and bottom to a whole number of tiles.
	 */
	public static Rect board = new Rect(0,0,0,0);
	
	private Bitmap m_teleport_used = null;
	private Bitmap m_teleport_unused = null;
	private Bitmap m_end_tile = null;
	private Bitmap mMazeImage = null;
	
	private MazeTile[][] tiles = null;
	private MazeTile endTile = null;
	private List<MazeTile> mTeleportTiles = new ArrayList<MazeTile>();
	private int furthestDepth = 0;
	public int XTiles = 0;
	public int YTiles = 0;
	
	public boolean mMazeReady = false;
	
	// border colour
	private Paint borderColour = new Paint();
	private Paint outerBorderColour = new Paint();
	

	public Maze()
	{
		borderColour.setARGB(200, 63, 108, 125);
		outerBorderColour.setARGB(255, 255, 255, 255);
	}
	
	// scale graphics to fit tile size of maze
	private Bitmap scaleTileImage(Resources res, int drawableID)
	{
		Bitmap bm = BitmapFactory.decodeResource(res,drawableID);
		
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		// tileSize must exceed 8. Graphics are scaled to tileSize-8 so draw can inset them 4
		// pixels on each side; tileSize 40 gives a 32x32 image.
		float scaleWidth = ((float) tileSize-8) / width;
		float scaleHeight = ((float) tileSize -8 )/ height;
		
		
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bm,
		0, 0, width, height, matrix, false);
		
		return resizedBitmap;
	}

	// LOAD MAZE GRAPHICS AND CREATE ALL TILES
	public void createMaze(Resources res)
	{
		m_teleport_unused = scaleTileImage(res, R.drawable.syvidex_teleport_unused);
		m_teleport_used = scaleTileImage(res, R.drawable.syvidex_teleport_used);
		m_end_tile = scaleTileImage(res, R.drawable.syvidex_end_tile);
		
		// get number of tiles on screen
		int numTilesWide = board.right / tileSize;
		// Integer division drops any partial tile. With tileSize 40, a board.right of 485 gives 12
		// columns, and board.right is then trimmed to 480.
		int numTilesTall = board.bottom / tileSize;
		
		// reset the board sizes to a multiple of the tile size
		// so everything is scaled exactly
		board.right = board.left + (tileSize*numTilesWide);
		board.bottom = board.top + (tileSize*numTilesTall);
		
		XTiles = numTilesWide;
		YTiles = numTilesTall;
		
		tiles = new MazeTile[XTiles][YTiles];
		
		for (int i=0; i < tiles.length; i++)
		{
			for (int j=0; j < tiles[i].length; j++)
			{
				int xPixelStartPosition = i*tileSize;
				int yPixelStartPosition = j*tileSize;
				tiles[i][j] = new MazeTile(new Rect(xPixelStartPosition, yPixelStartPosition, xPixelStartPosition+tileSize, yPixelStartPosition+tileSize), new Point(i, j), tileSize, borderColour); 
			}
		}
		
		// set up canvas
		Bitmap bitmap = Bitmap.createBitmap(board.right+1, board.bottom+1, Bitmap.Config.RGB_565);
		// The bitmap is one pixel larger than board so the outer border lines at board.right and
		// board.bottom fall inside it.
		Canvas canvas = new Canvas(bitmap);
		canvas.setBitmap(bitmap);
		// fill background with texture
		BitmapDrawable background = new BitmapDrawable(BitmapFactory.decodeResource(res, R.drawable.maze_background));
	    // set the background as a tile
	    background.setBounds(board.left, board.top, board.right, board.bottom);
	    background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    // draw the background over the whole canvas bitmap
	    background.draw(canvas);
		
	    // create maze
		depthFirst(0, 0);
		
		// initialize all blocks and then render them on the canvas
		for (int i=0; i < tiles.length; i++)
		{
			for (int j=0; j < tiles[i].length; j++)
			{
				// Tiles are drawn only after depthFirst, so walls and end/teleport flags are
				// final. initialize must come before draw, which does nothing otherwise.
				tiles[i][j].initialize();
				
				if(tiles[i][j].isEndTile())
				{
					tiles[i][j].draw(canvas, m_end_tile);
				}
				else if(tiles[i][j].isTeleportTile())
				{
					tiles[i][j].draw(canvas, m_teleport_unused);
				}
				else
				{
					tiles[i][j].draw(canvas, null);
				}
			}
		}
		
		// finally draw outer border for the maze array
		canvas.drawLine(board.left, board.top, board.left, board.bottom, outerBorderColour);
		canvas.drawLine(board.left, board.top, board.right, board.top, outerBorderColour);
		canvas.drawLine(board.right, board.top, board.right, board.bottom, outerBorderColour);
		canvas.drawLine(board.left, board.bottom, board.right, board.bottom, outerBorderColour);

		// finally make the bitmap an image
		mMazeImage = bitmap;
		mMazeReady = true;
	}
	
	public Bitmap getMazeBitmap()
	{
		return mMazeImage;
	}
	
	// THE MAZE GENERATION ALGORITHM
	// HERE WE USE THE DEPTH FIRST SEARCH MAZE GENERATION ALGORITHM
	private void depthFirst(int startXTile, int startYTile)
	{
		// The start must be (0,0) because the loop ends when backtracking returns there. (0,0) is
		// a corner, so the rest of the grid stays connected and the first return to it happens
		// only after every tile is visited.
		boolean[][] visitedTiles = new boolean[tiles.length][tiles[0].length];
		
		// set all tiles to unvisited
		for (int x = 0; x < tiles.length; x++)
		{
			for (int y = 0; y < tiles[0].length; y++)
			{
				visitedTiles[x][y] = false;
			}
		}
		
		boolean allTilesVisited = false;
		int currentX = startXTile;
		int currentY = startYTile;
		// tilePath never needs more than tilesAcross*tilesDown entries, since each tile is pushed
		// once.
		int tilesAcross = tiles.length;
		int tilesDown = tiles[0].length;
		
		// set up array to represent the path through the maze
		Point[] tilePath = new Point[tilesAcross*tilesDown];
		
		// set up the path depth counter
		int pathDepth = 0;
		
		// push starting point into path and mark it as visited
		tilePath[pathDepth] = new Point(currentX, currentY);
		visitedTiles[currentX][currentY] = true;
		
		while(!allTilesVisited)
		{
			// each flag is true when a move in that direction is possible
			boolean canMoveLeft = true;
			boolean canMoveRight = true;
			boolean canMoveUp = true;
			boolean canMoveDown = true;
			
			// check that current point can move LEFT,
			// if it is not an edge piece
			if(currentX > 0)
			{
				canMoveLeft = true;	
			}
			else
			{
				canMoveLeft = false;
			}
			
			// then if it CAN move left, check if the tile to the
			// left of the current tile has been visted or not
			// if it is visited then left move is invalid
			if(canMoveLeft)
			{
				if(visitedTiles[currentX-1][currentY])
				{
					canMoveLeft = false;
				}
			}
			
			// check that current point can move RIGHT,
			// if it is not an edge piece
			if(currentX < tilesAcross-1)
			{
				canMoveRight = true;	
			}
			else
			{
				canMoveRight = false;
			}
			
			// then if it CAN move right, check if the tile to the
			// right of the current tile has been visted or not
			// if it is visited then right move is invalid
			if(canMoveRight)
			{
				if(visitedTiles[currentX+1][currentY])
				{
					canMoveRight = false;
				}
			}
			
			// check that current point can move UP,
			// if it is not an edge piece
			if(currentY > 0)
			{
				canMoveUp = true;	
			}
			else
			{
				canMoveUp = false;
			}
			
			// then if it CAN move up, check if the tile above the
			// current tile has been visted or not
			// if it is visited then up move is invalid
			if(canMoveUp)
			{
				if(visitedTiles[currentX][currentY-1])
				{
					canMoveUp = false;
				}
			}
			
			// check that current point can move DOWN,
			// if it is not an edge piece
			if(currentY < tilesDown-1)
			{
				canMoveDown = true;	
			}
			else
			{
				canMoveDown = false;
			}
			
			// then if it CAN move down, check if the tile below the
			// current tile has been visted or not
			// if it is visited then down move is invalid
			if(canMoveDown)
			{
				if(visitedTiles[currentX][currentY+1])
				{
					canMoveDown = false;
				}
			}
			
			boolean directionChosen = false;
			
			// Only a dead end deeper than every earlier one is recorded. So mTeleportTiles holds
			// strictly increasing depths, and the last one added, the deepest, becomes endTile.
			if(!canMoveUp && !canMoveLeft && !canMoveDown && !canMoveRight)
			{
				// tile is blocked in all directions
				if(pathDepth > furthestDepth)
				{
					furthestDepth = pathDepth;
					mTeleportTiles.add(tiles[currentX][currentY]);
					endTile = tiles[currentX][currentY];
				}
		
				// delete current point from array, as it is not needed anymore
				// and then move back to the last point in the array,
				// as current pointer represents a dead end
				tilePath[pathDepth] = null;
				pathDepth--;
				currentX = tilePath[pathDepth].x;
				currentY = tilePath[pathDepth].y;
				
				// if we get back to the start position (0,0),
				// then we know all tiles have been visited,
				// and the maze is complete
				if(currentX == 0 && currentY == 0)
				{
					allTilesVisited = true;
				}
			}
			else
			{
				// Math.random() is in [0,1), so choice is 1 to 4. Retrying always ends because
				// this branch runs only when at least one direction is open.
				while(!directionChosen)
				{
					// choose a direction at random
					int choice = 1 + (int) (Math.random() * 4);

					// check if that direction is free
					// if it is then we now know which direction to choose
					switch (choice)
					{
						case 1:
							if(canMoveUp)
							{
								// going up
								directionChosen = true;
								// get the current tile and unblock the top border
								// then move the current tile to that location
								tiles[currentX][currentY].block(MazeTile.direction.up, false);
								currentY--;
							}
							break;
						case 2:
							if(canMoveLeft)
							{
								// going left
								directionChosen = true;
								// get the current tile and unblock the left border
								// then move the current tile to that location
								tiles[currentX][currentY].block(MazeTile.direction.left, false);
								currentX--;
							}
							break;
						case 3:
							if(canMoveRight)
							{
								// going right
								directionChosen = true;
								// get the current tile and unblock the right border
								// then move the current tile to that location
								tiles[currentX][currentY].block(MazeTile.direction.right, false);
								currentX++;
							}
							break;
						case 4:
							if(canMoveDown)
							{
								// going down
								directionChosen = true;
								// get the current tile and unblock the bottom border
								// then move the current tile to that location
								tiles[currentX][currentY].block(MazeTile.direction.down, false);
								currentY++;
							}
							break;
						default:break;
					}
				}
				
				// push the new current point into the path array
				tiles[currentX][currentY].pathDepth = pathDepth;
				pathDepth++;
				// tilePath[pathDepth-1] is now the tile just left. Each wall is stored on both
				// neighbours, so the checks below open the side facing it to match the side opened
				// on that tile.
				tilePath[pathDepth] = new Point(currentX, currentY);
				// mark that tile as visted to prevent future back tracks
				visitedTiles[currentX][currentY] = true;

				// OPEN THE BORDER FACING THE PREVIOUS TILE
				if(tilePath[pathDepth-1].x > currentX)
				{
					// open border on right side
					tiles[currentX][currentY].block(MazeTile.direction.right, false);
				}
				
				if (tilePath[pathDepth-1].x < currentX)
				{
					tiles[currentX][currentY].block(MazeTile.direction.left, false);
				}
				
				if(tilePath[pathDepth-1].y > currentY)
				{
					// open border on bottom
					tiles[currentX][currentY].block(MazeTile.direction.down, false);
				}
				
				if(tilePath[pathDepth-1].y < currentY)
				{
					// open border on top
					tiles[currentX][currentY].block(MazeTile.direction.up, false);
				}
			}
		}
		
		// now remove the end tile from the list of teleports and mark it as the end tile
		mTeleportTiles.remove(endTile);
		// The first dead end has depth at least 1, which beats the initial furthestDepth of 0, so
		// endTile is set by here.
		endTile.setEndTile();
		
		// mark all teleports
		for (Iterator<MazeTile> itr=mTeleportTiles.iterator();itr.hasNext();)
		{
			itr.next().setAsTeleportTile();
		}
	}
	
	public MazeTile getTileAtGridPoint(Point gridRef)
	{
		// Returns null for negative coordinates and for those exactly one past the last column or
		// row, as neighbours of edge tiles produce.
		if(gridRef.x >= 0 && gridRef.y >=0 && gridRef.x != XTiles && gridRef.y != YTiles)
		{
			return tiles[gridRef.x][gridRef.y];
		}
		else
		{
			return null;
		}

	}
	
	// Get the tile on the maze board location from a pixel location
	public MazeTile getTileAtPixel(Point position)
	{
		// Integer division floors for non-negative pixels. A pixel exactly on board.right
		// maps one past the grid and is pulled back: tileSize 40 with 12 columns turns x 480 into
		// 12, then 11.
		int xTile = position.x/tileSize;
		if(xTile >= tiles.length)
		{
			// to stop array fault situations
			xTile -= 1;
		}
		
		int yTile = position.y/tileSize;
		if(yTile >= tiles[xTile].length)
		{
			// to stop array fault situations
			yTile -= 1;
		}
		
		return tiles[xTile][yTile];
	}
	
	
	/**
	 * Needs createMaze to have run, since it draws onto mMazeImage. tileFrom is marked used
	 * whatever its type. Only the first tile of the shuffled list is taken. It is returned even
	 * when already used or equal to tileFrom, and in that case it is not marked or redrawn.
	 * Returns null when there are no teleports.
	 */
	public MazeTile Teleport(MazeTile tileFrom)
	{	
		// set up canvas
		Canvas canvas = new Canvas(mMazeImage);
		canvas.setBitmap(mMazeImage);
		
		if (tileFrom != null)
		{
			tileFrom.setTeleportUsed();
			tileFrom.draw(canvas, m_teleport_used);
		}
		MazeTile targetTile = null;
		
		// take the first teleport of the shuffled list, marking it as used
		// if it is unused and not the same as tileFrom
		Collections.shuffle(mTeleportTiles); 
		
		for (Iterator<MazeTile> itr=mTeleportTiles.iterator();itr.hasNext();)
		{
			if(targetTile == null)
			{
				targetTile = itr.next();
				
				if(!targetTile.isTeleportUsed() && targetTile != tileFrom)
				{
					targetTile.setTeleportUsed();
					targetTile.draw(canvas, m_teleport_used);
				}
			}
			else
			{
				break;
			}
		}

		return targetTile;
	}
}
