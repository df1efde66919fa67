/*
 * List adapter for the detail screen that shows each category's name, its count as text, and the
 * count as a seek bar position. Names back the base ArrayAdapter, and counts come from a parallel
 * list of numeric strings read by position. Each count is multiplied by a shared scale and
 * animated onto the bar whenever a row is bound. Rows use the tablet layout on large and
 * extra-large screens and the phone layout otherwise, and their views are cached in a SeekHolder
 * tag.
 */
package com.hp.fod;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class DetailListAdapter extends ArrayAdapter
{
    /**
     * names and counts are parallel lists: name and count for each position.
     */
    public DetailListAdapter(Activity context, ArrayList names, ArrayList counts)
    {
        super(context, R.layout.listdetail, names);
        activity = context;
        items = names;
        this.counts = counts;
        // 20D forces floating-point division. For example, maxCount 40 gives a scale of 0.5, so a
        // count of 12 later becomes bar progress 6.
        scale = (float)(20D / appdetailscreen.maxCount);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/HPSimplified_Lt.ttf");
    }
    
    /**
     * Returns false when there is no active network.
     */
    final boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        if (active != null && active.isConnected())  return true;
        else return false;
    }
   
    
   @Override
   public View getView(int position, View convertView, ViewGroup parent)
   {
        SeekHolder holder;
        View rowView = convertView;
        if(rowView == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            
            // SCREENLAYOUT_SIZE_MASK isolates the size bits. Large and extra-large screens both
            // get the listdetail row, and every other size gets listdetailphone.
            int screenLayout = activity.getResources().getConfiguration().screenLayout;
            if((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            {
                rowView = inflater.inflate(R.layout.listdetail, null, true);
            }
            else
            {
            	if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            	{
            		rowView = inflater.inflate(R.layout.listdetail, null, true);
            	}
            	else
            	{
            		rowView = inflater.inflate(R.layout.listdetailphone, null, true);
            	}
            }
           
            // Views are looked up once per inflated row and kept in its tag, so recycled rows skip
            // findViewById.
            holder = new SeekHolder(this);
            holder.title = (TextView)rowView.findViewById(R.id.txtview);
            holder.title.setTypeface(typeface);
            holder.valueText = (TextView)rowView.findViewById(R.id.txtviewnumber);
            holder.valueText.setTypeface(typeface);
            holder.seekBar = (SeekBar)rowView.findViewById(R.id.frequency_slider);            
            rowView.setTag(holder);
        } else
        {
            holder = (SeekHolder)rowView.getTag();
        }
        
        // The listener is replaced on every bind, not only on inflation, because a recycled row
        // now stands for a different position.
        holder.seekBar.setOnTouchListener(new ItemTouchListener(this, position));
        // Each count must parse as an integer, or NumberFormatException is thrown here. The
        // product is truncated to int for the bar.
        float value = Integer.parseInt((String)counts.get(position)) * scale;
        try
        {
            ObjectAnimator animator = ObjectAnimator.ofInt(holder.seekBar, "progress", new int[] {
                (int)value
            });
            animator.setDuration(500L);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
        catch(NoClassDefFoundError e)
        {
        	// When ObjectAnimator cannot be loaded at runtime, NoClassDefFoundError lands here and
        	// the bar jumps straight to the value without animation.
        	holder.seekBar.setProgress((int)value);        	
        }
        holder.title.setText((CharSequence)items.get(position));
        // Counts up to 9 get a leading zero, so "7" shows as "07", while 10 and above are shown as
        // given.
        if(Integer.parseInt((String)counts.get(position)) > 9)
            holder.valueText.setText((CharSequence)counts.get(position));
        else
            holder.valueText.setText("0" + (String)counts.get(position));
        return rowView;
   }
   
    final Activity activity;
    final ArrayList items;
    private final ArrayList counts;
    private Typeface typeface;
    private float scale;
    Handler handler = new TabHandler(this);
  
}
