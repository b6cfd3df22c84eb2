package SyviDex.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Holds the ball's centre position in pixels and four separate non-negative speeds, one per
 * direction. The move methods shift the centre by the matching speed.
 */
public class Ball 
{
	//private variable to store the position of the ball in pixels from the top left
	//(0,0) position on the device.
	private Point m_position;

	//Speed of the ball
	public int leftSpeed = 0;
	public int rightSpeed = 0;
	/**
	 * This stores the difference in position between the last positon on the device
	 * and the new position
	 */
	public int xOffset = 0;

    public int upSpeed = 0;
    public int downSpeed = 0;
    public int yOffset = 0;

	/**
	 * The radius of the ball
	 */
	public float radius = 0;
	
	//constructor for the ball sets the radius passed in.
	public Ball(float radius)
	{
		this.radius = radius;
	}	
	
	/**
	 * Get the position as a Point (x,y) where the ball is displayed currently in relation to 
	 * the top left of the device.
	 * @return the current position
	 */
	public Point getPosition()
	{
		return m_position;
	}
	
	/**
	 * Get the position offset by a certain amout.
	 * @return a new point offset from the current position
	 */
	public Point getPosition(int x, int y)
	{
		// Returns a new Point and leaves the stored position unchanged. Throws
		// NullPointerException if setPosition has not been called yet.
		return new Point(m_position.x + x, m_position.y + y);
	}	
	
	
	public void setPosition(Point newPosition)
	{
		// The Point is kept by reference, not copied, so the move methods change the caller's
		// Point in place.
		this.m_position = newPosition;
	}	
	
	/**
	 * Move the ball around the field by subtracting from the x position.
	 */
	public void moveLeft()
	{
		// xOffset records the size of the last horizontal step.
		xOffset = leftSpeed;
		m_position.x -= xOffset;
	}
	
	
	public void moveRight()
	{
		xOffset = rightSpeed;
		m_position.x += xOffset;
	}


	public void moveUp()
	{
		yOffset = upSpeed;
		m_position.y -= yOffset;
	}


	/**
	 * Move the ball around the field by adding to the y position.
	 * Moves from north to south on the device.
	 */
	public void moveDown()
	{
		yOffset = downSpeed;
		m_position.y += yOffset;
	}
	
	/**
	 * Creates a round ball.
	 * @return Bitmap
	 */
	public Bitmap getBallImage()
	{
		// The bitmap side is 2*radius, truncated. A radius of 10.5 gives 21 px.
		Bitmap ballImage = Bitmap.createBitmap((int) (2*this.radius), (int) (2*this.radius),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(ballImage); 
		ShapeDrawable roundBall = new ShapeDrawable(new OvalShape()); 
		// The gradient is centred in the bitmap and runs from light at the centre to dark at the
		// rim.
		roundBall.getPaint().setShader(new RadialGradient(this.radius, this.radius, this.radius, Color.LTGRAY, Color.DKGRAY, Shader.TileMode.MIRROR)); 
		roundBall.setBounds(0, 0, (int) (2*this.radius), (int) (2*this.radius)); 
		roundBall.draw(canvas);	
		return ballImage;
	}

	
	
}
