/*
 * Alarm schedule screen with six radio buttons whose labels come from help.get_fraza. The stored
 * Alarm_Regim code, Sut13 when nothing is saved, decides which button starts checked. Each Radio
 * handler passes its own code to helpa, which vibrates briefly, saves the code and opens
 * Unlim_activ.
 */
package ru.lorvirio.sutki.troe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class Shedule extends Activity {
	
	Helpic help;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		help = new Helpic(this);
		shedule_work();
	}
	
	public void shedule_work(){
		setContentView(R.layout.shedule);
		
		RadioGroup rg1= (RadioGroup)findViewById(R.id.radioGroup1);
		
		RadioButton radio_sutki1_0= (RadioButton)findViewById(R.id.sutki1_0);
		RadioButton radio_sutki1_1= (RadioButton)findViewById(R.id.sutki1_1);
		RadioButton radio_sutki1_2= (RadioButton)findViewById(R.id.sutki1_2);
		RadioButton radio_sutki1_3= (RadioButton)findViewById(R.id.sutki1_3);
		RadioButton radio_sutki2_2= (RadioButton)findViewById(R.id.sutki2_2);
		RadioButton radio_unlim= (RadioButton)findViewById(R.id.randoom);
		
		TextView Title_setting=(TextView) findViewById(R.id.setting); 
				
		Title_setting.setText(help.get_fraza(106));
		radio_sutki1_0.setText(help.get_fraza(100));
		radio_sutki1_1.setText(help.get_fraza(101));
		radio_sutki1_2.setText(help.get_fraza(102));
		radio_sutki1_3.setText(help.get_fraza(103));
		radio_sutki2_2.setText(help.get_fraza(113));
		radio_unlim.setText(help.get_fraza(104));
		
		// Clears any checked state first so that only the stored mode ends up checked; an unknown
		// code leaves every button unchecked.
		rg1.clearCheck();
		
		String Regim=help.read_glob("Alarm_Regim", "Sut13");
		
		if(Regim.equals("Sut10")){
			radio_sutki1_0.setChecked(true);		
		} 
		if (Regim.equals("Sut11")){
			radio_sutki1_1.setChecked(true);
		}
		if (Regim.equals("Sut12")){
			radio_sutki1_2.setChecked(true);
		}
		if(Regim.equals("Sut13")){
			radio_sutki1_3.setChecked(true);
		} 
		if (Regim.equals("Sut22")){
			radio_sutki2_2.setChecked(true);
		}
		if(Regim.equals("Unlim")){
			radio_unlim.setChecked(true);
		}			
	}
	
	/**
	 * The Radio handlers differ only in the code string they pass to helpa.
	 */
	public void Radio10(View view){		
		String regim="Sut10";	
		  helpa(regim);		
	}
	
	public void Radio11(View view){		
		String regim="Sut11";	
		  helpa(regim);		
	}
	
	public void Radio12(View view){		
		String regim="Sut12";
		  helpa(regim);		
	}
	
	public void Radio13(View view){		
		String regim="Sut13";
		helpa(regim);		
	}
	
	public void Radio22(View view){		
		String regim="Sut22";
		helpa(regim);		
	}
	
	public void Radio_Unlim(View view){		
		String regim="Unlim";
		helpa(regim);
	}	
	
	private void helpa(String str) {	
		// A 50 ms buzz confirms the tap before the mode is saved.
		Vibrator vibed = (Vibrator)getSystemService(getApplicationContext().VIBRATOR_SERVICE); 	
		vibed.vibrate(50);		
		help.save_glob("Alarm_Regim", str);		
		// Starts Unlim_activ without finishing this screen.
		Intent intent0 = new Intent(this, Unlim_activ.class);
		startActivity(intent0);		
	}	
}
