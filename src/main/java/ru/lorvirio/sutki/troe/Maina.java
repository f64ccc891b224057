/*
 * Launcher activity that only starts Unlim_activ when created; it does not finish itself, so it
 * stays beneath it.
 */
package ru.lorvirio.sutki.troe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Maina extends Activity {

	// производим запуск туда, где нужно.
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		 
				Intent intent = new Intent(this, Unlim_activ.class);							  
				startActivity(intent);
				
	} // onCreate
}
