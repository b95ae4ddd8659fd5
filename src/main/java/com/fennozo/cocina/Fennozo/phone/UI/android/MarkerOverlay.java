/*
 * Draws one map marker: an icon at a geographic point above a white box of text lines, each line
 * in its own color. draw converts the point to screen pixels through the map's projection on every
 * call, so the marker follows panning and zooming. screenPoint and paint are reused across draws.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

public class MarkerOverlay extends Overlay
{
	Bitmap icon;
	GeoPoint location;
	String[] lines;
	int[] colors = null;
	Paint paint;
	Projection projection;
	Point screenPoint;
	public MarkerOverlay(Bitmap icon, GeoPoint location, String[] lines, int[] colors){
		this.icon = icon;
		this.location = location;
		this.lines = lines;
		this.colors = colors;
		screenPoint = new Point(0, 0);
		paint = new Paint();
	}
	
	 public boolean draw(Canvas canvas, MapView mapView,
             boolean shadow, long when) {
		 super.draw(canvas, mapView, shadow, when);
		 projection = mapView.getProjection();
		 // toPixels overwrites screenPoint, replacing the previous draw's value before the
		 // 32-pixel shift below.
		 projection.toPixels(location, screenPoint);
		 paint.setColor(Color.BLACK);
		 // The text size is 20 scaled by AppState's textScale, and the box width follows the
		 // widest line.
		 paint.setTextSize(20*AppState.getInstance().textScale);
		 paint.setAntiAlias(true);
		 paint.setFakeBoldText(true);
		 
		 Paint.FontMetrics fm = paint.getFontMetrics();
		 
		 double textHeight = Math.ceil(fm.descent-fm.ascent);
		 float textWidth = 0;
		 float tempWidth = 0;
		 for(int i=0; i<lines.length; i++){
			 tempWidth = paint.measureText(lines[i]); 
			 if(tempWidth>textWidth)
				 textWidth = tempWidth;
		 }
		 // The icon's top-left corner ends up 32 pixels up and to the left of the projected point.
		 screenPoint.x = screenPoint.x - 32;
		 screenPoint.y = screenPoint.y - 32;
		 paint.setColor(Color.WHITE);
		 paint.setAntiAlias(true);
		 // For example, with a textHeight of 24, three lines and a shifted y of 100, the box spans
		 // y 151 to 223 and the text baselines sit at 170, 194 and 218.
		 canvas.drawRect(screenPoint.x-5, (float) (screenPoint.y+75-textHeight), screenPoint.x+textWidth+5, (float) (screenPoint.y+70+(lines.length-1)*textHeight+5), paint);
		 for(int i=0; i<lines.length; i++){
		 	tempWidth = paint.measureText(lines[i]);
	    	// The icon is drawn at the same spot for every line, and the shadow flag is not
	    	// checked, so both passes draw.
	    	canvas.drawBitmap(icon, screenPoint.x, screenPoint.y, null);
	    	// Colors repeat by index modulo their count, so with three lines and two colors the
	    	// third line takes the first color.
	    	if(colors!=null)
	    		paint.setColor(colors[i%colors.length]);
	    	else
	    		paint.setColor(Color.BLACK);
	    	canvas.drawText(lines[i], screenPoint.x, (float) (screenPoint.y+70+(i*textHeight)), paint);
	     }	
		 return true;
	 }
}
