/*
 * Alarm settings screen: it builds its layout, fills labels and check boxes from values read
 * through help, and writes each change back under string keys (Rington, Melodia, Repit, notific,
 * accelerometer, Dictor, NEWVOL, Language) as a box or button handler fires. setting_work rebuilds
 * the whole screen, and the language dialog runs it again so every label is redrawn. The volume
 * dialog changes the music stream live while a preview plays through the shared static player, and
 * it puts the phone's earlier level back on OK or cancel; releaseMP ends each preview. The
 * ringtone choice goes through the system picker and comes back in onActivityResult under request
 * code 5.
 */
package ru.lorvirio.sutki.troe;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

public class Setting extends Activity {
	
	/**
	 * Set by read_volume, which setting_work calls, so Click_volume can rely on it only after
	 * setting_work has run.
	 */
	AudioManager am;
	/**
	 * Music stream level taken when read_volume ran; it is put back after the volume dialog
	 * closes, so the phone's own level stays unchanged.
	 */
	private int oldVolume;
	/**
	 * Alarm level in stream steps, in the same units as maxVolume and not in percent.
	 */
	private int newVolume;
	Helpic help;		
	int krug;	
	/**
	 * Shared scratch string: read_melody, road_melody and other methods each overwrite it, so its
	 * value is only meaningful right after the read that set it.
	 */
	String list; // для сбора строк	
	/**
	 * Holds the first accelerometer found; once set it is never cleared, so later checks still
	 * report true.
	 */
	Sensor mAccelerometer;	
	CheckBox accelerometer;
	CheckBox repit;
	CheckBox notific;
	CheckBox temperature;
	CheckBox melody;
	/**
	 * Static, so the preview player is shared by every instance of this screen; releaseMP stops it
	 * and sets it to null.
	 */
	static MediaPlayer player; // мелодия из справочника
	private int maxVolume;	
	ImageButton Setting_temper;
	TextView Volume;
	TextView Melody;	
	TextView Title_Melody;
	ImageButton Star;
	/**
	 * ARGB greys: the darker one dims the accelerometer texts when there is no sensor.
	 */
	final int grey31=0xFF4F4F4F;
	final int grey81=0xFFCFCFCF;	
	SharedPreferences settings;
	/**
	 * Taken from help.read_Language in setting_work; it picks the preselected row in Lang and
	 * decides whether the temperature option is shown.
	 */
	boolean language_rus=true;
	
	/**
	 * Index order matters: Lang preselects row 0 for Russian and row 1 for English.
	 */
	private final CharSequence[] items = { "Russian", "English" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// All screen setup lives in setting_work so that a language change can rerun it without
		// recreating the activity.
		setting_work();		
	}
	
	public void setting_work(){
		
		setContentView(R.layout.setting);
		help = new Helpic(this);			
		settings=getSharedPreferences("myPrefs", MODE_PRIVATE);
		
		repit=(CheckBox) findViewById(R.id.secondalarm_box);
		notific=(CheckBox) findViewById(R.id.notific1);
		accelerometer=(CheckBox) findViewById(R.id.accelerometer);
		temperature=(CheckBox) findViewById(R.id.temper);
		melody=(CheckBox) findViewById(R.id.selectmelody_box);
		
		// getIdentifier returns 0 when no drawable has this name; the value is used as the
		// language dialog icon.
		krug = getResources().getIdentifier("yellred90","drawable",getPackageName());
		Setting_temper=(ImageButton) findViewById(R.id.sett_temper);
		Star= (ImageButton)findViewById(R.id.star);
		
		TextView Title_setting=(TextView) findViewById(R.id.setting); 
		TextView Title_sound=(TextView) findViewById(R.id.sound);
		TextView Title_any=(TextView) findViewById(R.id.any);
		TextView Title_volume=(TextView) findViewById(R.id.title_volume);
		Volume=(TextView) findViewById(R.id.volume); // Строка Volum	 		
		TextView Secondalarm=(TextView) findViewById(R.id.secondalarm);
		TextView Submarin=(TextView) findViewById(R.id.submarin);
		TextView Notic=(TextView) findViewById(R.id.notic);
		TextView On_notic=(TextView) findViewById(R.id.on_notic);
		TextView Title_Language = (TextView) findViewById(R.id.title_language);
		TextView Language = (TextView) findViewById(R.id.language);
		TextView Ocenka=(TextView) findViewById(R.id.title_ocenka);
		TextView Title_Accelerometer=(TextView) findViewById(R.id.titl_accelerometer);
		TextView Accelerometer=(TextView) findViewById(R.id.text_accelerometer);
		TextView Title_Temper=(TextView) findViewById(R.id.titl_temperature);
		TextView Temper_txt=(TextView) findViewById(R.id.text_temperature);
		Title_Melody=(TextView) findViewById(R.id.selectmelody); //Мелодия	
		Melody=(TextView) findViewById(R.id.name_melody); 		 // Название мелодии
		
		language_rus=help.read_Language();		
		
		Title_setting.setText(help.get_fraza(121));
		Title_sound.setText(help.get_fraza(122));
		Title_any.setText(help.get_fraza(123));
		Title_volume.setText(help.get_fraza(124));
		Secondalarm.setText(help.get_fraza(125));
		Submarin.setText(help.get_fraza(126));
		Notic.setText(help.get_fraza(127));
		On_notic.setText(help.get_fraza(128));
		Title_Language.setText(help.get_fraza(129));
		Language.setText(help.get_fraza(130));
		Ocenka.setText(help.get_fraza(131));
		Title_Accelerometer.setText(help.get_fraza(132));
		Accelerometer.setText(help.get_fraza(133));
		Title_Temper.setText(help.get_fraza(140));
		Temper_txt.setText(help.get_fraza(141));
		Title_Melody.setText(help.get_fraza(134));	
		// read_volume also stores the phone's level as OLDVOL and sets newVolume and maxVolume for
		// the dialog; for example, level 5 of 15 shows "33 %".
		Volume.setText( read_volume()+" %");
		Melody.setText(read_melody());
		
		
		// The temperature option exists only in Russian; in English it is hidden and Dictor is
		// forced off, so no announcement plays.
		if(language_rus==true){
			temperature.setVisibility(View.VISIBLE);
			Setting_temper.setVisibility(View.VISIBLE);
		} else {
			temperature.setVisibility(View.INVISIBLE);
			Setting_temper.setVisibility(View.INVISIBLE);
			help.save_glob("Dictor", false);		
		}
		
		// Texts use the lighter grey when a sensor exists and the darker grey otherwise.
		if(chek_Accelerometer()==true){
			Title_Accelerometer.setTextColor(grey81); 
			Accelerometer.setTextColor(grey81);
		} else {
			Title_Accelerometer.setTextColor(grey31); 
			Accelerometer.setTextColor(grey31);
		}
		
		// Without a sensor the box is shown unchecked whatever was stored, but the stored value
		// itself is left unchanged.
		if(chek_Accelerometer()==true){
			boolean bist=help.read_glob("accelerometer", false);
			accelerometer.setChecked(bist);
		} else accelerometer.setChecked(false);	
			
		
		// Any stored value other than "No repit", such as "Yes repit", counts as on.
		list=help.read_glob("Repit", "No repit");
		if(list.equals("No repit")){
			repit.setChecked(false);
		} else repit.setChecked(true);
		
		if(help.read_glob("notific", false)){
			notific.setChecked(true);
		} else notific.setChecked(false);
	
		list=help.read_glob("Rington", "No ringtone");        // Считываем бокс мелодии					
		if(list.equals("No ringtone")){						
			melody.setChecked(false);
		} else melody.setChecked(true);
		
		boolean boo=help.read_glob("Dictor", false);
		temperature.setChecked(boo);
								
		// The star animation started here is cleared in onPause.
		Anymation anymation = new Anymation (this, Star);					   //анимация
		anymation.starta();		
	}
	
	/**
	 * With the box off it returns phrase 136; otherwise it returns the title of the ringtone at
	 * road_melody's URI.
	 */
	public String read_melody(){
		
		list=help.read_glob("Rington", "No ringtone");        // Считываем бокс мелодии		
		String name;
		if(list.equals("No ringtone")){						// Если бокс не установлен "Нет мелодии"
			name=help.get_fraza(136);									// То устанавливаем по умолчанию.
		} else {
			Uri melody_uri = road_melody();						 //путь который читаем выше			      
		    // getRingtone returns null for a URI that no longer resolves: the built-in sound,
		    // which then rings instead, is named.
		    Ringtone ringtone = RingtoneManager.getRingtone(this, melody_uri);  // звук
		    name = ringtone == null ? help.get_fraza(136) : ringtone.getTitle(this);		// Читаем путь к звуку и название звука; 
		}
		return name;
	}
	
	/**
	 * Melodia holds a URI string saved by onActivityResult; when none is saved, the system default
	 * alarm sound is used.
	 */
	private Uri road_melody(){//Вычисляем звучание мелодии (название), если не задано, то стандартное
		
		list=help.read_glob("Melodia", "No Melody");
        Uri uri;
        if(list.equals("No Melody")){
		uri=(Settings.System.DEFAULT_ALARM_ALERT_URI);
		} else {uri = Uri.parse(list);}
        
        return uri;
	}
	
	/**
	 * Scans every sensor for the accelerometer type; an empty list leaves the answer false unless
	 * a sensor was cached by an earlier call.
	 */
	public boolean chek_Accelerometer() {									// Проверка есть ли Акселерометр
		SensorManager mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		boolean chek_Accelerometer=true;
				
			List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
		    
			if (sensors.size() > 0) {	        
				for (Sensor sensor : sensors) {
					switch (sensor.getType()) {    	        	
		        	case Sensor.TYPE_ACCELEROMETER:
		        	
		             // Only the first matching sensor is kept; later ones are ignored.
		             if (mAccelerometer == null) {
		            	mAccelerometer = sensor;
		             } 	        		
		     }
			}
		}	
		
		 if (mAccelerometer == null) {
			chek_Accelerometer=false;
	     }	       
		return chek_Accelerometer;
	}
	
	/**
	 * Returns the alarm level as a whole percent of the stream maximum, using integer division: 7
	 * of 15 gives 700/15 = 46.
	 */
	public int read_volume(){
		
		am = (AudioManager) getSystemService(AUDIO_SERVICE);  		
  	 	maxVolume=am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  	
  	 	oldVolume=am.getStreamVolume(AudioManager.STREAM_MUSIC);  
  	 	
  	 	help.save_glob("OLDVOL", oldVolume);// сохраняем исходную величину звука
			
		// 2015 serves as the marker for "no level saved yet", and in that case the phone's current
		// level is used instead.
		int list_int=help.read_glob("NEWVOL", 2015);
		
		if(list_int==2015){							// Если значение не сохранено - берём текущую величину звука
	  	newVolume=oldVolume;
		} else {newVolume=list_int;} 

		int otnos=0;
		// Guards against dividing by zero when the stream reports a maximum of 0; the result then
		// stays 0.
		if (maxVolume>0){
			otnos=newVolume*100/maxVolume;
		}
		return otnos;
	}
	
	/**
	 * Plays the built-in robot sound when the ringtone box is off, else the chosen melody;
	 * MediaPlayer.create returns null for a melody that cannot be played, and the robot sound,
	 * which the alarm then rings, plays instead.
	 */
	public void start_muzon_from_system(){
		
	   list=help.read_glob("Rington", "No ringtone");        // Считываем бокс мелодии	
	   
		if(list.equals("No ringtone")){	// Если бокс не установлен "Нет мелодии"			
			player = MediaPlayer.create(this, R.raw.robot);	
            player.start();			//пиликание
		} else {
			Uri melody_uri = road_melody();						 //путь который читаем выше	
			player = MediaPlayer.create(this, melody_uri);
			if (player == null) player = MediaPlayer.create(this, R.raw.robot);
			player.start();
		}
	}
		
	/**
	 * With no sensor, the tap is undone and nothing is saved.
	 */
	public void click_accelerometer(View view){
	
		if(chek_Accelerometer()==false){
			accelerometer.setChecked(false);						
		} else if (((CheckBox) view).isChecked()) {
			   help.save_glob("accelerometer", true);
			} else {
				help.save_glob("accelerometer", false);
			}
	}
	
	/**
	 * Only the on/off flag is saved; the Melodia URI is kept, so checking the box again brings
	 * back the earlier melody.
	 */
	public void box_ringtone(View view){
		
		if (((CheckBox) view).isChecked()) {
			 help.save_glob("Rington", "Yes ringtone");	
		} else { 
			help.save_glob("Rington", "No ringtone");
		}
		
		Melody.setText(read_melody());        //Выводим название мелодии в строку		
	}
	
	/**
	 * The box is turned on before the picker opens, so it stays on even if the picker is
	 * cancelled, and the earlier or default melody is named.
	 */
	public void Select_ringtone(View v) {							//Звуки будильника
		
		melody.setChecked(true);						 		//в бокс Мелодия ставим галочку ДА
		help.save_glob("Rington", "Yes ringtone");
		Melody.setText(read_melody());        					//Выводим название мелодии в строку
	
		   Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		  intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, help.get_fraza(135)); //будильник
		  intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		  intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,RingtoneManager.TYPE_RINGTONE);
		  Uri melody_uri = road_melody();							//путь который читаем выше
		  // The picker opens with the current melody preselected, or the default alarm sound when
		  // none is saved.
		  intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, melody_uri);	 // То что мы выбрали		   
		  // The request code 5 is the one onActivityResult checks for.
		  startActivityForResult(intent, 5);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void Lang(View view){							// выбор языка
		
		
		
		// Row index for setSingleChoiceItems, matching items: 0 is Russian and 1 is English.
		int nom=1;
		if(language_rus==true){
			nom=0;
		}
			
		AlertDialog.Builder builder;
		// Uses the dark Holo theme on API 11 and newer, and the default dialog style on older
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		     builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK); 	        
	    } else {
	        builder = new AlertDialog.Builder(this);
	    }
		builder.setTitle("Language");
		builder.setIcon(krug);
		// OK only closes the dialog; the choice is already saved when a row is tapped.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				}
		});
		
		builder.setSingleChoiceItems(items, nom, new DialogInterface.OnClickListener() {
			@Override
	    public void onClick(DialogInterface dialog, int item) {
	        // Each tap saves the language and rebuilds the screen under the open dialog.
	        if ("Russian".equals(items[item])){
	        	help.save_glob("Language", "Russian");
	        	 setting_work();
	        } else if ("English".equals(items[item])) {
	        	help.save_glob("Language", "English");
	        	 setting_work();
	        }
			}
		});
		builder.show();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void Click_volume(View view){			// громкость будильника
		
		AlertDialog.Builder popDialog;     
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        popDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK); 	        
	    } else {
	        popDialog = new AlertDialog.Builder(this);
	    }
	    
	    // The bar shares its units with maxVolume, so its progress is a stream level.
	    SeekBar Seek = new SeekBar(this);  							    //Создаем ползунок
	    Seek.setProgress(newVolume); 						   		   		//позиция курсора на нашем значении
	    // The stream is set before the preview starts, so the preview is heard at the alarm's
	    // level.
	    am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);	    // То на что будет меняться прогрес
	    start_muzon_from_system();											// вызываем звук из системы
	    Seek.setMax(maxVolume); 											//Значение МАХ
	    popDialog.setIcon(R.drawable.red48);
	    popDialog.setTitle(help.get_fraza(124));
	    popDialog.setView(Seek);
	    
	    Seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				// Every move sets the live stream and the percent label, but nothing is saved
				// until OK.
				newVolume = progress; 
				am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
				print_volume(newVolume);
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				
			}
		});
	    
	    //Кнопка ОК
	    popDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the chosen level for the alarm, then restores the phone's earlier
                        // level.
                        help.save_glob("NEWVOL", newVolume);
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
                        releaseMP(); 
                        dialog.dismiss();
                    }
                })	         	        
         
        //Кнопка Отмена
        .setNegativeButton(help.get_fraza(109), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {  		 // если отмена, восстанавливаем данные из строки
        	   	// cancel() triggers the OnCancelListener below, which restores the level and stops
        	   	// the preview.
        	   	dialog.cancel();
         }
         });
         
        // Cancel, Back and a tap outside all land here: the saved level is read back, the
        // phone's level when none was saved as in read_volume, and the stream is restored.
        popDialog.setOnCancelListener(new DialogInterface.OnCancelListener() { //при нажатии вне смена значения
            public void onCancel(DialogInterface dialog) {
        	   newVolume=help.read_glob("NEWVOL", oldVolume);
        	   print_volume(newVolume);
        	   am.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
    	    releaseMP();
            dialog.dismiss();
            }
        }); 
        
        popDialog.create();
        popDialog.show();
        
	}
		
	/**
	 * Saved as the strings "Yes repit" and "No repit", which setting_work reads back.
	 */
	public void box_repiet(View view){
		
		if (((CheckBox) view).isChecked()) {
				help.save_glob("Repit", "Yes repit");
		} else {
				help.save_glob("Repit", "No repit");
		}
	}
	
	public void box_notif(View view){
		
			if (((CheckBox) view).isChecked()) {
				help.save_glob("notific", true);
			} else {
				 help.save_glob("notific", false);
			}
	}
		
	/**
	 * Checking the box saves Dictor as true first; if no station ID is stored, the station picker
	 * opens, otherwise a toast names the city and ID.
	 */
	public void click_termo(View view){				// установить город и включить термометр
		
		if (((CheckBox) view).isChecked()) {
			
			help.save_glob("Dictor", true);		
			String SelectId=help.read_glob("ID", "");
			if(SelectId.equals("")){
				help.Tost_print("Выберете метеостанцию");	
				Intent intent0 = new Intent(this, ID_Gorod.class);
				startActivity(intent0);
			} else{			
				String gorod=help.read_glob("GOROD", "");					
				help.Tost_print("Включено голосовое объявление температуры воздуха после сигнала рингтона для "+gorod+" ID "+SelectId);
			}
			
		} else {
			 help.save_glob("Dictor", false);
		}
	}
			
	
	/**
	 * Opens the station picker whether or not the temperature box is checked.
	 */
	public void sett_temper(View v){
		Intent intent0 = new Intent(this, ID_Gorod.class);
		startActivity(intent0);					
	}
	
	/**
	 * Tries the market: scheme first; ActivityNotFoundException means no app handles it, so the
	 * web store page opens instead.
	 */
	public void ocenka(View view){						        // переход к окну для отзыва
		setContentView(R.layout.webview);		
		try{
			 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.lorvirio.sutki.troe")));
		} catch (ActivityNotFoundException e) {
			 	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.lorvirio.sutki.troe")));
		} 
		help.Tost_print(help.get_fraza(139));			
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  // мелодия (название)
		// A null picked URI leaves the earlier Melodia value and label unchanged.
		if (resultCode == RESULT_OK && requestCode == 5) {
	        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	        if (uri != null){
	        String melod=uri.toString();
	        help.save_glob("Melodia", melod);
	        
			Melody.setText(read_melody());
	        }
	    }
	}
	
	/**
	 * Uses the same percent formula as read_volume: 10 of 15 shows "66 %".
	 */
	void print_volume(int vol){	// Вывод в строку громкости, текущее значение
		
		int otnos=0;
		if (maxVolume>0) {
			otnos=vol*100/maxVolume;
		}
		Volume.setText(otnos+" %");	
	}
	
	/**
	 * Sets player to null so a repeated call does nothing; an error from stop is only logged, and
	 * the player is released all the same.
	 */
	private void releaseMP() { 						// останавливаем звучание
		if (player != null) {                              
			try {
				player.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			player.release();
			player = null;
		}
	}	
	
	/**
	 * super is not called, so this activity is not finished; the preview stops and Unlim_activ
	 * starts on top.
	 */
	@Override
	public void onBackPressed() {
    	releaseMP();   	
    	Intent intent0 = new Intent(this, Unlim_activ.class);
		startActivity(intent0);
    }
	
	@Override
	protected void onPause() {				// запущена другая активити
		super.onPause();		
		Star.clearAnimation();	
	}	
}
