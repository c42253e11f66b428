/*
 * Shows a dialog that sets when the app should close, either after a number of minutes or after a
 * number of played songs. Each mode has a list of presets and shares one seek bar, and changeUI
 * switches between the modes. Time choices schedule or cancel an AlarmManager broadcast to
 * AlamrReceiver, and song choices send a "num_start" or "num_cancle" broadcast. Every choice
 * stores list indexes and slider progress in SettApplication, so a reopened dialog shows the last
 * setting, and then the dialog closes.
 */
package com.mitaro.sett.widget;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.adpter.TimingListAdapter;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.receiver.AlamrReceiver;

import java.util.ArrayList;

public class TimerDialog extends Dialog {

	/**
	 * Mode codes passed to TimingListAdapter so each of the two list adapters knows which list it
	 * serves.
	 */
	public static final int TYPE_MUSIC = 2;
	public static final int TYPE_TIME = 1;
	ArrayList<String> timeList;
	ArrayList<String> musicList;

	TimingListAdapter timeAdapter;
	TimingListAdapter musicAdapter;
	LinearLayout timerLayout;
	
	TextView timing;
	TextView timingsong;
	ImageView timingImage;
	ImageView timingsongimage;
	ListView timeListView;
	ListView musicListView;



	RelativeLayout linear3;
	RelativeLayout linear4;
	LinearLayout countLayout;
	private Context mContext;
	MySeekBar mySeekBar;

	/**
	 * Holds this instance so getDialog can return it.
	 */
	TimerDialog timerDialog;
	

	/**
	 * Labels and counts are parallel arrays. Row i maps to timeCount[i] or musicCount[i], and row
	 * 0 is the cancel entry with value 0.
	 */
	String timearrays[] = new String[] {"取消","10分钟","20分钟","30分钟","40分钟","60分钟"};
	String musicarrays[] = new String[] {"取消","1个","3个","5个","10个","20个"};
	
	int[] musicCount = new int[]{0,1,3,5,10,20};
	int[] timeCount = new int[]{0,10,20,30,40,60};
	
	int shownum =0;
	/**
	 * True while the time mode is shown. It decides which stored progress the seek bar loads and
	 * saves, and how its value is read (minutes, or songs as progress divided by 5).
	 */
	private boolean selectTimer = true;
	private int timerIndex = -1;
	private int musicIndex = -1;
	
	private Button leftButton;
	private Button rightButton;

	public TimerDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		timerDialog = this;
		// A transparent window background means only the dialog layout's own drawing is visible.
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent); 
	}

	public TimerDialog getDialog() {
		return timerDialog;
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.timingdialog);
		
		timerLayout = (LinearLayout) findViewById(R.id.dialoglayout1);
		countLayout = (LinearLayout) findViewById(R.id.dialoglayout2);
		timeListView = (ListView) findViewById(R.id.timinglistview);
		musicListView = (ListView) findViewById(R.id.timingsonglistview);
		
		leftButton = (Button) findViewById(R.id.leftbutton);
		rightButton = (Button) findViewById(R.id.rightbutton);
		
		timing = (TextView) findViewById(R.id.timing);
		timingsong = (TextView) findViewById(R.id.timingsong);
		timingImage = (ImageView) findViewById(R.id.timingimage);
		timingImage.setImageResource(R.drawable.timing_h);
		timingsongimage = (ImageView) findViewById(R.id.timingsongimage);
		timingsongimage.setImageResource(R.drawable.timingsong);
		
		mySeekBar = (MySeekBar) findViewById(R.id.timingseekbar);
		// Runs with selectTimer still true, so the slider starts at the stored timer progress. It
		// must come after mySeekBar is found.
		updateSeekValue();
		
		// INVISIBLE rather than GONE keeps the hidden list's space in the layout, so switching
		// modes does not shift the views.
		musicListView.setVisibility(View.INVISIBLE);

		timeList = new ArrayList<String>();
		musicList = new ArrayList<String>();
		// Uses timearrays.length for both arrays, so the two label arrays must stay the same
		// length.
		for (int i = 0; i < timearrays.length; i++) {
			timeList.add(timearrays[i]);
			musicList.add(musicarrays[i]);
		}
		timeAdapter = new TimingListAdapter(getContext(), timeList,TYPE_TIME);
		musicAdapter = new TimingListAdapter(getContext(), musicList,TYPE_MUSIC);
		
		timeListView.setAdapter(timeAdapter);
		musicListView.setAdapter(musicAdapter);
		
		timerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeUI(true);
			}
		});
		
		timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	// Clearing every shown row before marking the tapped one leaves a single checked
            	// mark on screen.
            	for (int i = 0; i < parent.getChildCount(); i++) {  // 只有显示着的行
            		View childview = parent.getChildAt(i);
                    ImageView checkImageView = (ImageView) childview.findViewById(R.id.timingcheckImageView);

                    checkImageView
                            .setImageResource((R.drawable.timinguncheck));
                }  


                ImageView checkImageView = (ImageView) view.findViewById(R.id.timingcheckImageView);//checkBox
                
                checkImageView.setImageResource(R.drawable.timingchecked);
                
                
                TextView textView=(TextView)view.findViewById(R.id.timingTextView);
               textView.getText().toString().trim();
               // Row 0 cancels the pending alarm. Any other row schedules one, for example row 2
               // gives timeCount[2] = 20 minutes.
               if(position == 0){
            	   timerStopAram();
               }else{
	               int num = timeCount[position];
	               timerStartAlam(num);
               }
               // Keeps only this list's index and zeroes the other mode's index and both slider
               // values, so the stored state describes one active choice. The slider reset matches
               // that.
               SettApplication.getInstance().setTimeIndex(position);
               SettApplication.getInstance().setMusicIndex(-1);
               SettApplication.getInstance().setTimerProgress(0);/*切换后置0*/
               SettApplication.getInstance().setMusicProgress(0);/*切换后置0*/
               mySeekBar.setProgress(0);
               dialogdismiss();
            }
      
        });
	
		musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	for (int i = 0; i < parent.getChildCount(); i++) {  // 只有显示着的行
            		View childview = parent.getChildAt(i);
                    ImageView checkImageView = (ImageView) childview.findViewById(R.id.timingcheckImageView);

                    checkImageView
                            .setImageResource((R.drawable.timinguncheck));
                }  

                ImageView checkImageView = (ImageView) view.findViewById(R.id.timingcheckImageView);//checkBox
                checkImageView.setImageResource(R.drawable.timingchecked);
                TextView textView=(TextView)view.findViewById(R.id.timingTextView);
               textView.getText().toString().trim();
               
               // Row 0 sends the cancel broadcast. Otherwise row 4, for example, sends
               // musicCount[4] = 10 songs.
               if(position == 0){
            	   sendCancelNumberBroadcast();
               }else{
               int num = musicCount[position];
               sendNumberBroacast(num);
               }

               SettApplication.getInstance().setTimeIndex(-1);
               SettApplication.getInstance().setMusicIndex(position);
               SettApplication.getInstance().setTimerProgress(0);/*切换后置0*/
               SettApplication.getInstance().setMusicProgress(0);/*切换后置0*/
               mySeekBar.setProgress(0);
               dialogdismiss();
            }
      
        });
		
		countLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeUI(false);
			}
		});
		
		mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The dialog closes as soon as the thumb is released, and the current slider value
				// is then applied in the selected mode.
				dialogdismiss();
				if(selectTimer){
					// In time mode, progress is used directly as minutes. It is stored as timer
					// progress so the slider comes back at this value, and both list indexes are
					// cleared.
					Toast.makeText(getContext(), "程序将在"+mySeekBar.getProgress()+"分钟后退出", Toast.LENGTH_LONG).show();
					timerStartAlam(mySeekBar.getProgress());
					SettApplication.getInstance().setTimeIndex(-1);
					SettApplication.getInstance().setMusicIndex(-1);
					SettApplication.getInstance().setMusicProgress(0);/*切换后置0*/
					SettApplication.getInstance().setTimerProgress(mySeekBar.getProgress());
				}else{
					// Integer division turns progress into a song count, for example progress 23
					// gives 4 songs and anything below 5 gives 0. The raw progress, not the count,
					// is what gets stored.
					int count = mySeekBar.getProgress()/5;
					Toast.makeText(getContext(), "播放"+count+"首后退出应用", Toast.LENGTH_LONG).show();
					sendNumberBroacast(count);
					SettApplication.getInstance().setTimeIndex(-1);
					SettApplication.getInstance().setMusicIndex(-1);
					SettApplication.getInstance().setTimerProgress(0);/*切换后置0*/
					SettApplication.getInstance().setMusicProgress(mySeekBar.getProgress());
					
				}
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Live label while dragging, using the same minutes or divide-by-5 rule as the
				// release handler so the label matches what gets applied.
				if(selectTimer){
					mySeekBar.setSeekBarText(progress+"分钟");
				}else{
					mySeekBar.setSeekBarText(progress/5+"首");
				}
			}
		});
		// Window attributes are adjusted only after the content view is set.
		windowDeploy();
	}

	/**
	 * Relies on leftButton, which is found in onCreate, so it must be called after the dialog is
	 * created. A null or empty str keeps the current text, and isShow false uses GONE so the
	 * button takes no space.
	 */
	public void setLeft(int imageid,String str,View.OnClickListener leftClick,boolean isShow) {
		leftButton.setBackgroundResource(imageid);
		if (!(str == null || str.equals(""))) {
			leftButton.setText(str);
		}
		leftButton.setOnClickListener(leftClick);
		if(isShow){
			leftButton.setVisibility(View.VISIBLE);
		}else{
			leftButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右面按钮的事件
	 */
	public void setRight(int imageid,String str,View.OnClickListener rightClick,boolean isShow) {
		rightButton.setBackgroundResource(imageid);
		if (!(str == null || str.equals(""))) {
			rightButton.setText(str);
		}
		rightButton.setOnClickListener(rightClick);
		if(isShow){
			rightButton.setVisibility(View.VISIBLE);
		}else{
			rightButton.setVisibility(View.GONE);
		}
	}
 
	/**
	 * Sets the window width to 80% of the display width, for example 1080 px gives 864. The height
	 * is left unchanged.
	 */
	public void windowDeploy() {

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (display.getWidth() * 0.8);
		this.getWindow().setAttributes(lp);
	}


	public void dialogdismiss(){
		this.dismiss();
	}

	
	/**
	 * selectTimer is set before updateSeekValue so the slider loads the progress of the newly
	 * chosen mode. The selected mode gets the highlighted icon and color, and its list becomes
	 * visible.
	 */
	public void changeUI(boolean select){

		selectTimer = select;
		updateSeekValue();
		if(select){
			timingImage.setImageResource(R.drawable.timing_h);
			timing.setTextColor(mContext.getResources().getColor(R.color.color_timer_select));
	
			timingsongimage.setImageResource(R.drawable.timingsong);
			timingsong.setTextColor(mContext.getResources().getColor(R.color.color_timer_normal));
			
			timeListView.setVisibility(View.VISIBLE);
			musicListView.setVisibility(View.INVISIBLE);
		}else{
			timingsongimage.setImageResource(R.drawable.timingsong_h);
			timingsong.setTextColor(mContext.getResources().getColor(R.color.color_timer_select));
	
			timingImage.setImageResource(R.drawable.timing);
			timing.setTextColor(mContext.getResources().getColor(R.color.color_timer_normal));
			
			musicListView.setVisibility(View.VISIBLE);
			timeListView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Builds a PendingIntent with request code 1 and action "app_close". timerStopAram builds a
	 * matching one, so its cancel finds this alarm. Because the PendingIntent matches, a new call
	 * replaces the earlier alarm instead of adding a second one.
	 */
	public void timerStartAlam(int time){
		AlarmManager alarmMgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent( getContext(), AlamrReceiver.class);
		intent.setAction("app_close");
		PendingIntent pendIntent = PendingIntent.getBroadcast(getContext(), 1, intent,
		PendingIntent.FLAG_UPDATE_CURRENT);

		// ELAPSED_REALTIME counts from boot, including sleep, and does not wake the device. For
		// example, 30 minutes adds 30 × 60,000 = 1,800,000 ms. The 1000L keeps the product in long
		// arithmetic, and a time of 0 sets the trigger to now.
		long triggerTime = SystemClock.elapsedRealtime();
		long triggerAtTime = triggerTime + time * 1000L*60L; //多少分钟后执行
		alarmMgr.set(AlarmManager.ELAPSED_REALTIME,triggerAtTime, pendIntent);
	}
	
	/**
	 * Must build an Intent with the same component and action and the same request code as
	 * timerStartAlam, or cancel matches nothing.
	 */
	public void timerStopAram() {  
		
		Intent intent = new Intent( getContext(), AlamrReceiver.class);
		intent.setAction("app_close");
		PendingIntent pendIntent = PendingIntent.getBroadcast(getContext(), 1, intent,
		PendingIntent.FLAG_UPDATE_CURRENT);
       
            AlarmManager am = (AlarmManager) getContext().getSystemService(
                    Context.ALARM_SERVICE);
           
            am.cancel(pendIntent);
            Toast.makeText(getContext(), "取消定时", 1000).show();
        
    }  
	
	/**
	 * Sends an implicit broadcast carrying the song count in the "num_value" extra. It shows no
	 * toast itself; the seek bar path shows its own.
	 */
	public void sendNumberBroacast(int num) {  
       
           Intent intent = new Intent();  
           intent.setAction("num_start");
           intent.putExtra("num_value", num);
           mContext.sendBroadcast(intent);  
            
    }
	
	/**
	 * The action string is spelled "num_cancle", and receivers must register that exact string. A
	 * toast confirms the cancel.
	 */
	public void sendCancelNumberBroadcast() {  
	       
        Intent intent = new Intent();  
        intent.setAction("num_cancle");
        mContext.sendBroadcast(intent);
        Toast.makeText(getContext(), "取消定曲", 1000).show();
    }
	
	/**
	 * Reads the stored progress for whichever mode selectTimer names and applies it to the slider.
	 */
	public void updateSeekValue() {
		int value;
		if (selectTimer)
			value = SettApplication.getInstance().getTimerProgress();
		else
			value = SettApplication.getInstance().getMusicProgress();
		mySeekBar.setProgress(value);
	}

}
