package com.talrovia.magicSantaApp.otherutils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.R;

/**
 * Top bar with a heading and back, home and lock buttons, inflated from the topbar layout.
 */
public class TopBar extends RelativeLayout
{

    public TextView heading;
    public Button btn_back, btn_home, btn_lock;

    LayoutInflater inflater;

    View convertView;
    Context context;

    public TopBar(Context cntx) {
        super(cntx);
        this.context = cntx;
        initUI();
    }

    /**
     * this methods initializes the objects and
     * adds topbar.xml from layout to it
     */
    public void initUI()
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against this bar, so the layout's full width applies and the heading keeps its place.
        convertView = inflater.inflate(R.layout.topbar, this, false);
        this.addView(convertView);

        heading = (TextView) convertView.findViewById(R.id.txt_head_topbar);

        btn_back = (Button) convertView.findViewById(R.id.btn_back_topbar);
        btn_home = (Button) convertView.findViewById(R.id.btn_home_topbar);
        btn_lock = (Button) convertView.findViewById(R.id.btn_lock_topbar);
    }

    /**
     * @return Back button view of  topbar
     */
    public Button getBackButton()
    {
        return btn_back;
    }

    /**
     * @return Home button view of topbar
     */
    public Button getHomeButton()
    {
        return btn_home;
    }

    /**
     * @return Lock button view of topbar
     */
    public Button getLockButton()
    {
        return btn_lock;
    }

    /**
     * @param str_heading -  Topbar heading
     * @param blnAllCaps -  Alphabets present in the str_heading string are
     *            	  displayed in uppercase if blnAllCaps is true,
     *                otherwise unchanged.
     */
    public void setTopBarHeading(String str_heading, boolean blnAllCaps)
    {
        String str_heading_1 = str_heading;
        // toUpperCase uses the default locale. A null heading throws only when blnAllCaps is true.
        if (blnAllCaps == true)
            str_heading_1 = str_heading_1.toUpperCase();

        heading.setText(str_heading_1);
        // invalidate asks for a redraw of the inflated child after the text change.
        convertView.invalidate();
    }

    /**
     * @param str_heading_id -  Topbar heading  string id from strings.xml file
     * @param blnAllCaps     -  Alphabets present in the str_heading string are
     *			  			 displayed in uppercase if blnAllCaps is true,
     * 						otherwise unchanged.
     */
    public void setTopBarHeading(int str_heading_id, boolean blnAllCaps)
    {
        // An id that is not a string resource makes getString throw Resources.NotFoundException.
        String str_heading = context.getString(str_heading_id);
        if (blnAllCaps == true)
            str_heading = str_heading.toUpperCase();

        heading.setText(str_heading);
        convertView.invalidate();
    }

    /**
     * @return heading of topbar
     */
    public String getTopBarHeading()
    {
        return heading.getText().toString();
    }

    /**
     * @param str the  text to be shown on the back button
     */
    public void setTextForBack(String str)
    {
        // Every call also forces the back button text to white.
        btn_back.setTextColor(Color.WHITE);
        btn_back.setText(str);
    }


    /**
     * @param To_Be_Shown shows the  back button in  topbar  when To_Be_Shown arguement is true.
     *                    Otherwise the back button is hidden.
     */
    public void setVisibilityForBack(boolean To_Be_Shown)
    {
        if (To_Be_Shown == true) {
            // Showing turns both INVISIBLE and GONE into VISIBLE. Hiding acts only on a VISIBLE
            // button, so one already INVISIBLE stays INVISIBLE rather than becoming GONE. The home
            // and lock setters follow the same rule.
            if (btn_back.getVisibility() == View.INVISIBLE || btn_back.getVisibility() == View.GONE) {
                btn_back.setVisibility(View.VISIBLE);
            }
        } else {
            if (btn_back.getVisibility() == View.VISIBLE)
                btn_back.setVisibility(View.GONE);
        }
    }

    /**
     * @param To_Be_Shown shows the home button in topbar when To_Be_Shown arguement is true.
     *                    Otherwise the home button is hidden.
     */
    public void setVisibilityForHome(boolean To_Be_Shown)
    {
        if (To_Be_Shown == true)
        {
            if (btn_home.getVisibility() == View.INVISIBLE || btn_home.getVisibility() == View.GONE)
            {
                btn_home.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (btn_home.getVisibility() == View.VISIBLE)
                btn_home.setVisibility(View.GONE);
        }
    }

    /**
     * @param To_Be_Shown shows the  lock button in  topbar  when To_Be_Shown arguement is true.
     *                    Otherwise the lock button is hidden.
     */
    public void setVisibilityForLock(boolean To_Be_Shown)
    {
        if (To_Be_Shown == true)
        {
            if (btn_lock.getVisibility() == View.INVISIBLE || btn_lock.getVisibility() == View.GONE)
            {
                btn_lock.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (btn_lock.getVisibility() == View.VISIBLE)
                btn_lock.setVisibility(View.GONE);
        }
    }

}
