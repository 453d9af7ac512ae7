/*
 * Gives every screen a common shell: a title bar with a back control, and a content area into
 * which each subclass's layout is inflated. Subclasses call setContentView after super.onCreate,
 * which places their view inside the shell. They then swap that view for loading, error or no-data
 * views through the show methods.
 */
package com.brasaren.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaren.utils.BrasaRenUtil;

/**
 * @title  根类
 */
public class BaseActivity extends FragmentActivity{

	private TextView titleView;
	private LinearLayout contentLayout;
	private View contentView;
	private View loadingView;
	protected   boolean isRefreshing = false;
	protected  boolean isLoadingMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the action bar, then installs the shell through super.setContentView, bypassing
		// this class's override, so that contentLayout can be found in it.
		if(getActionBar() !=null)
		getActionBar().hide();
        ////////添加标题栏并设置监听
        super.setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_actionbar_layout"));
        contentLayout = (LinearLayout) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_main_ll"));
        contentLayout.setBackgroundColor(Color.WHITE);
        titleView = (TextView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_actionbar_title_tv"));
         TextView back = (TextView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_actionbar_back_tv"));
         back.setOnClickListener(new CloseClickListener(this));
	}
    @Override
    public void setContentView(int layoutResID){
    	// If contentLayout is still null, as when this is called before super.onCreate, the view
    	// is inflated but never attached.
    	contentView = LayoutInflater.from(this).inflate(layoutResID, null);
    	contentView.setBackgroundColor(Color.WHITE);
    	 if(contentLayout !=null){
    		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    		contentLayout.addView(contentView,params);
    	} 
    }
    
    public void setTitle(String title){
    	// Needs onCreate to have run first, since titleView is looked up there.
    	this.titleView.setText(title);
    }
    
    public void showDataView(){
    	// Pairs with showLoadingView, which keeps the loading view in loadingView for this
    	// removal.
    	this.contentLayout.removeView(loadingView);
    	this.contentView.setVisibility(View.VISIBLE);
    }
    
    public void showErrorView(){
    	View errorView =   LayoutInflater.from(this).inflate(BrasaRenUtil.getIdByName(this, "layout", "xygame_network_error_layout"), null);
    	this.contentView.setVisibility(View.GONE);
    	this.contentLayout.removeView(loadingView);
    	// Each call inflates and adds a new view without removing error or no-data views added
    	// earlier.
    	this.contentLayout.addView(errorView);
    }
    
    public void showLoadingView(){
    	loadingView = LayoutInflater.from(this).inflate(BrasaRenUtil.getIdByName(this, "layout", "xygame_loading_layout"), null);
    	this.contentView.setVisibility(View.GONE);
    	this.contentLayout.addView(loadingView);
    }
    
    public void showNoDataView(){
    	View noDataView =   LayoutInflater.from(this).inflate(BrasaRenUtil.getIdByName(this, "layout", "xygame_no_data_layout"), null);
    	this.contentView.setVisibility(View.GONE);
    	this.contentLayout.removeView(loadingView);
    	this.contentLayout.addView(noDataView);
    }
}
