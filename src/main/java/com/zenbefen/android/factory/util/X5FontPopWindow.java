/*
 * Shows a dialog anchored to the bottom of the screen for choosing one of four text size levels, 0
 * to 3. The user can pick a level with a seek bar, a row of radio buttons, or the step-down and
 * step-up icons. Every control ends in setFontSize, which moves the bar and the checked button to
 * the chosen level, passes the level to the callback and saves it in shared preferences. The level
 * lives in the fontSize field, which all handlers share. The cancel view dismisses the dialog and
 * drops it, so the next show call inflates the views and builds the dialog again.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

public class X5FontPopWindow{

	private Context mContext;
	private INewsDetailCallBack listener;
	private Dialog dialog;
	
	private View childView;
	private ImageView font_down;
	private SeekBar seek_bar;
	private ImageView font_up;
	
	private RadioGroup font_text_layout;
	private RadioButton font_label_0;
	private RadioButton font_label_1;
	private RadioButton font_label_2;
	private RadioButton font_label_3;
	
	/**
	 * Current level, 0 to 3, read and written by every control handler; show sets it before the
	 * controls are synced.
	 */
	private int fontSize;
	private TextView font_cancle;
	
	private RelativeLayout.LayoutParams seekLp;
	private LinearLayout.LayoutParams textLp;
	
	public X5FontPopWindow( Context context,INewsDetailCallBack listener) {
		this.mContext = context;
		this.listener = listener;
		initChildView();
		initPop();
	}
	

	private void initChildView(){

        childView = LayoutInflater.from( mContext ).inflate( R.layout.font_view, null );
        
        font_text_layout = (RadioGroup)  childView.findViewById( R.id.font_text_layout );
        font_label_0 = (RadioButton) childView.findViewById( R.id.font_label_0 );
        font_label_1 = (RadioButton) childView.findViewById( R.id.font_label_1 );
        font_label_2 = (RadioButton) childView.findViewById( R.id.font_label_2 );
        font_label_3 = (RadioButton) childView.findViewById( R.id.font_label_3 );
        font_down = (ImageView) childView.findViewById( R.id.font_down );
        seek_bar = (SeekBar) childView.findViewById( R.id.seek_bar );
        font_up = (ImageView)  childView.findViewById( R.id.font_up );
        font_cancle = (TextView) childView.findViewById( R.id.font_cancle );
        
		seekLp = (RelativeLayout.LayoutParams) seek_bar.getLayoutParams();
		textLp = (LinearLayout.LayoutParams) font_text_layout.getLayoutParams();
		// The radio group is made four thirds as wide as the bar; with WIDTH 1080 the bar is 756
		// pixels and the group is 1008.
		seekLp.width = (int) (Variable.WIDTH * 0.7);
		textLp.width = (int) (Variable.WIDTH * 0.7 * 4.0/3);
		seek_bar.setLayoutParams(seekLp);
		font_text_layout.setLayoutParams(textLp);
        
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The released thumb snaps to the nearest of the stops at 0, 33, 66 and 100; for
				// example, progress 50 gives level 1 and progress 83 gives level 3.
				int progress = seekBar.getProgress();
				if (progress < 17) {
					fontSize = 0;
				} else if (progress < 51) {
					fontSize = 1;
				} else if (progress < 83) {
					fontSize = 2;
				} else {
					fontSize = 3;
				}
				setFontSize(fontSize);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
        
        
        
        font_text_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the first three buttons is treated as the largest level.
				if( checkedId == R.id.font_label_0 ){
					fontSize = 0;
				}else if( checkedId == R.id.font_label_1 ){
					fontSize = 1;
				}else if( checkedId == R.id.font_label_2 ){
					fontSize = 2;
				}else{
					fontSize = 3;
				}
				setFontSize(fontSize);
			}
		});
        
        font_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps stop at the ends, so this handler never takes the level below 0 and the up
				// handler never takes it above 3.
				if( fontSize != 0 ){
					fontSize--;
					setFontSize( fontSize );
				}
			}
		});
        
        font_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( fontSize != 3 ){
					fontSize++;
					setFontSize(fontSize);
				}
			}
		});
        
        font_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting the dialog to null is what makes show rebuild it on its next call.
				if( dialog != null ){
					dialog.dismiss();
					dialog = null;
				}
			}
		});
    }

    /**
     * 实例化PopWindow
     */
    private void initPop(){
    	dialog = new Dialog( mContext,R.style.MyDialogStyle );
    	dialog.setContentView(childView);
    	// The back key and taps outside do not close the dialog; only the cancel view does.
    	dialog.setCancelable(false);
    	Window mWindow = dialog.getWindow();
    	mWindow.setGravity(Gravity.BOTTOM);
    	WindowManager.LayoutParams lp = mWindow.getAttributes();
    	// The dialog spans the full width taken from Variable.WIDTH.
    	lp.width = Variable.WIDTH;
    	mWindow.setAttributes(lp);
    	mWindow.setWindowAnimations(R.style.AnimBottom);
    }
    
    public void setFontSize( int fontSize ){
    	// Values other than 0, 2 and 3 display as level 1, but the raw value still goes to the
    	// listener and to preferences; setFontSize(5) shows progress 33 yet saves 5.
    	switch (fontSize) {
		case 0:
			seek_bar.setProgress(0);
			font_label_0.setChecked( true );
			break;
		case 3:
			seek_bar.setProgress(100);
			font_label_3.setChecked( true );
			break;
		case 2:
			seek_bar.setProgress(66);
			font_label_2.setChecked( true );
			break;
			
		default:
			seek_bar.setProgress(33);
			font_label_1.setChecked( true );
			break;
		}
    	if( listener != null ){
    		listener.setFontSize( fontSize );
    	}
    	//保存字体值
    	SharedPreferenceService.getInstance(mContext).put("myFontUrl", fontSize);
    }
    
    /**
     * 显示窗口
     */
    public void show( int size ) {
		// Stored before showing, so later up and down steps start from the caller's level.
		this.fontSize = size;
		if( dialog == null ){
			initChildView();
			initPop();
		}
		
		// The dialog is shown first, then setFontSize syncs the controls, notifies the listener
		// and saves, even if the level has not changed.
		dialog.show();
		setFontSize(size);
	}
}
