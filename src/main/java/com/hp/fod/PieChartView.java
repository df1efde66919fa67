/*
 * Custom view that draws up to four pie slices in fixed colours, treating each value as a sweep
 * angle in degrees, starting at angle 0 with each slice placed after the previous one. Values past
 * the fourth are not drawn. Each slice's arc is capped by the dashboard's shared counter, which
 * every draw advances. Because onDraw calls invalidate, the slices open up frame by frame until
 * each reaches its full angle.
 */
package com.hp.fod;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;

public class PieChartView extends View {

    private Paint paint;
    float sweep = 0;
    private float values[];
    private RectF oval;
    final dashboard board;

    public PieChartView(final dashboard board,Context context, ArrayList<Float> vals) {

        super(context);
        this.board = board;
    	paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	// Large, extra-large and all other screens build the same square bounds.
    	if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
    	{
        	// The square is centred at half pieWidth and half pieHeight, with a radius 20 less
        	// than half pieHeight. For example, width 400 and height 300 give radius 130 and a
        	// square from (70,20) to (330,280).
        	oval = new RectF(board.pieWidth/2 - (board.pieHeight/2 - 20)  , board.pieHeight/2 -(board.pieHeight/2 - 20),board.pieWidth/2+(board.pieHeight/2 - 20),board.pieHeight/2+(board.pieHeight/2 - 20));
    	}
    	else
    		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
    		{
    			oval = new RectF(board.pieWidth/2 - (board.pieHeight/2 - 20)  , board.pieHeight/2 -(board.pieHeight/2 - 20),board.pieWidth/2+(board.pieHeight/2 - 20),board.pieHeight/2+(board.pieHeight/2 - 20));
    		}
    		else
    		{
    			oval = new RectF(board.pieWidth/2 - (board.pieHeight/2 - 20)  , board.pieHeight/2 -(board.pieHeight/2 - 20),board.pieWidth/2+(board.pieHeight/2 - 20),board.pieHeight/2+(board.pieHeight/2 - 20));
    		}
    	
        values = new float[vals.size()];
        for (int i = 0; i < vals.size(); i++) {
            values[i] = vals.get(i);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // sweep holds a slice's start angle and is reset each frame, so the layout restarts at
        // angle 0.
        sweep = 0;

        for (int i = 0; i < values.length; i++) {
        	
            if (i == 0) {

                int colorleg = Color.rgb(192,0,58);
                paint.setColor(colorleg);                
                // The counter rises once per slice per frame. With four slices and the counter
                // starting at 0, the first frame draws sweeps of 1, 2, 3 and 4 degrees.
                board.counter++;
                if (board.counter <= values[i])
                	canvas.drawArc(oval, sweep, board.counter, true, paint);
                else                	
                	canvas.drawArc(oval, sweep, values[i], true, paint);
            } else if (i == 1) {

                // A slice starts where the previous slice's full angle ends, not where its partly
                // drawn arc ends. For example, values 90 and 45 put the second slice at 90 to 135
                // degrees.
                sweep += values[i - 1];
                int colorleg = Color.rgb(255,102,0);
                paint.setColor(colorleg);
                board.counter++;
                if (board.counter <= values[i])
                	canvas.drawArc(oval, sweep, board.counter, true, paint);
                else                	
                	canvas.drawArc(oval, sweep, values[i], true, paint);

            } else if (i == 2) {

                sweep += values[i - 1];
                int colorleg = Color.rgb(255,234,144);
                paint.setColor(colorleg);                
                board.counter++;
                if (board.counter <= values[i])
                	canvas.drawArc(oval, sweep, board.counter, true, paint);
                else                	
                	canvas.drawArc(oval, sweep, values[i], true, paint);
            } else if (i == 3) {
                sweep += values[i - 1];
                int colorleg = Color.rgb(0,112,192);
                paint.setColor(colorleg);                
                board.counter++;
                if (board.counter <= values[i])
                	canvas.drawArc(oval, sweep, board.counter, true, paint);
                else                	
                	canvas.drawArc(oval, sweep, values[i], true, paint);
            }
            // Calling invalidate during onDraw schedules another frame, which keeps the counter
            // climbing and the slices growing.
            invalidate();
        }
    }
}
