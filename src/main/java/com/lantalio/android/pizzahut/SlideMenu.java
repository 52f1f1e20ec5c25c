/*
 * A full-screen overlay menu. setup inflates the menu layout into this view, fills the list from a
 * string array and hides the whole view. show checks the row at selectedPosition and slides the
 * panel in from the left. A tap on a row hides the overlay and passes the row's position to the
 * SectionListener; a tap on the shade only hides it. setup must run before show, because the list
 * and the panel are found there.
 */
package com.lantalio.android.pizzahut;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mcr.pizzahutpak.R;

/**
 * Slide-in menu over the main screen: the login row, then one row per section (its position is
 * the section number); a tap opens that section through the SectionListener. Hidden until shown.
 */
public class SlideMenu extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The row that show marks as checked. Nothing in this class writes it, so callers set it
     * before showing the menu.
     */
    public int selectedPosition;
    public View loginButton;
    public ImageView loginIcon;
    public TextView loginText;
    private View panel;
    private ListView sectionList;
    private SectionListener sectionListener;
    private int duration;

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, SectionListener sectionListener, int duration) {
        this.sectionListener = sectionListener;
        this.duration = duration;
        // attachToRoot is true, so the menu layout becomes a child of this view and the
        // findViewById calls below search inside it.
        LayoutInflater.from(activity).inflate(R.layout.slide_menu, this, true);
        panel = findViewById(R.id.slideMenuPanel);
        loginButton = findViewById(R.id.slideMenuLogin);
        loginIcon = (ImageView) findViewById(R.id.slideMenuLoginIcon);
        loginText = (TextView) findViewById(R.id.slideMenuLoginText);
        sectionList = (ListView) findViewById(R.id.slideMenuList);
        sectionList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.slide_menu_sections)));
        sectionList.setOnItemClickListener(this);
        findViewById(R.id.slideMenuShade).setOnClickListener(this);
        // The menu starts hidden; only show makes it visible.
        setVisibility(View.GONE);
    }

    public void show() {
        sectionList.setItemChecked(selectedPosition, true);
        setVisibility(View.VISIBLE);
        // The animation starts one panel width to the left (-1 relative to itself) and ends where
        // the panel is laid out. Only the panel moves; the shade appears at once.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        panel.startAnimation(animation);
    }

    public void hide() {
        // There is no exit animation, so the overlay vanishes at once.
        setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu is hidden first. The row position is then passed on unchanged as the section
        // number.
        hide();
        sectionListener.selectSection(position);
    }

    @Override
    public void onClick(View view) {
        hide();
    }
}
