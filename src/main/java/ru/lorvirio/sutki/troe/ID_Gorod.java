/*
 * Lets the user choose a weather station ID from a list or by typing it, saves it under "ID" and
 * shows its temperature through a Gettemper bound to this screen's views. onCreate finds the
 * views, then fills the input and the station label from the saved ID, builds the list and starts
 * a mode-1 scan. A list click and Enter in the input both go through love_id, which saves the ID
 * before rescanning. The speaker button runs a mode-4 scan.
 */
package ru.lorvirio.sutki.troe;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ID_Gorod extends Activity {

	Helpic help;
	EditText input;
	TextView Temper_tv, Meteostat;
	ImageButton Dinamic;

	Gettemper gettemper_1;

	Context ctx;
	

	/**
	 * Empty-string key for the city column, in the rows and in the adapter's from-array.
	 */
	private static final String Gorod = "";
	private static final String ID = "id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter);
		// inizial must run first, since setting_work uses the views and the gettemper_1 it
		// creates.
		inizial();
		setting_work();
	}

	// Инициализация элементов.
	private void inizial() {
		help = new Helpic(this);
		input = (EditText) findViewById(R.id.enter_id);
		Temper_tv = (TextView) findViewById(R.id.temperature);
		Meteostat = (TextView) findViewById(R.id.meteo_station);
		Dinamic = (ImageButton) findViewById(R.id.test_audio);
		Dinamic.setVisibility(View.INVISIBLE); // спрятай конопки.
		gettemper_1 = new Gettemper(this, Temper_tv, Dinamic, Meteostat);
	}

	public void setting_work() { 
		String ida = help.read_glob("ID", "");
		input.setText(ida);
		Meteostat.setText(help.poisk_station(ida));
		// Each row of the array holds a city name at index 0 and its ID at index 1.
		String[][] mass_ID = help.vyborkaID();
		printmas(mass_ID);
		Temper_tv.setText("");
		gettemp(); // получить температуру.

		Dinamic.setClickable(true);
		uho_klawa();

	}

	public void printmas(String[][] Gorod_ID) {

		int razmer = Gorod_ID.length;

		ArrayList<HashMap<String, Object>> Meteostation = new ArrayList<HashMap<String, Object>>();

		// Rows are added in array order, so a list position is also an index into Gorod_ID; the
		// padding spaces only affect display.
		for (int i = 0; i < razmer; i++) {
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put(Gorod, "  " + Gorod_ID[i][0]);
			hm.put(ID, Gorod_ID[i][1] + "  ");
			Meteostation.add(hm);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, Meteostation, R.layout.list1, new String[] { Gorod, ID },
				new int[] { R.id.gorodok, R.id.idid }); // Список: город и ID
		// находим список
		ListView lv = (ListView) findViewById(R.id.list);
		// присваиваем адаптер списку
		lv.setAdapter(adapter);
		lv.setDivider(new ColorDrawable(0x99F10529)); // установка фона по
														// граням
		lv.setDividerHeight(1); // тоубина фона
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE); // гарантия
														// однокликовоой
														// передачи
														// инфы.
		// выбор ID и городка при клике на списке
		uho(Gorod_ID, lv);
	}

	// слушатель клика по списку
	public void uho(final String[][] Gorod_ID, ListView lv) {

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same array that built the adapter, so the row's city and ID
				// are read straight from it.
				String gorod = Gorod_ID[position][0];
				String save_id = Gorod_ID[position][1];
				love_id(gorod, save_id);
			}
		});
	}

	private void love_id(String Gorod, String Id) {

		// The ID is saved before gettemp so that scanWeather reads the new value when it builds
		// the feed address.
		help.save_glob("ID", Id); // сохранить ID
		gettemp(); // проверка на --- и сканирование.


		input.setText(Id); // в стоку ввода
		// When offline, no scan will update the station label, so it is looked up locally; when
		// online, the scan result sets it.
		if (!help.internetAvailable()) Meteostat.setText(help.poisk_station(Id));

		help.Tost_print("Метеостанция  с ID " + Id + " записана для речевого оповещения");

		Dinamic.setClickable(true);
	}

	private void gettemp() {
		Dinamic.setVisibility(View.INVISIBLE);
		gettemper_1.scanir(1);
	}

	// внешняя Дин.
	public void Test_audio(View v) {
		if (help.internetAvailable()){
			gettemper_1.scanir(4);
			// The button stays unclickable while the mode-4 scan runs; setting_work and love_id
			// make it clickable again.
			Dinamic.setClickable(false);
		} else {
			Dinamic.setClickable(true);
			help.Tost_print(help.get_fraza(142));
}

	}

	// Инфоргация
	public void click_inf(View v) {
		String Str = "При отсутствии необходимой метеостанции воспользуйтесь услугами сайта www.rp5.ru с персонального компьютера. Для получения ID заполните поле искомого населенного пункта, нажмите на ссылку RSS. Требуемый ID будет находиться в командной строке сайта.";
		help.Tost_print(Str);
		help.Tost_print(Str);

	}

	// реакция на ручной ввод
	public void uho_klawa() { 
		input.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Если произошло нажатие Ввода (once: on the key going down, not again on its way up)
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

					Dinamic.setClickable(false);
					
					String hand_id = input.getText().toString();
										
					// A zero from help.get_id is treated as no valid ID.
					int id = help.get_id(hand_id); // выделяем только цифры
				
					String Id = id +"";
					klawa_kill(); 

					if (id == 0) {		

						input.setText("");
						help.Tost_print("Для ввода ID используйте только цифры");
					} else {
						// ищем имя метео по имеющемуся ИД
						String Name_meteo = help.poisk_station(Id);
						love_id(Name_meteo, Id);						
					}

				}
				// Returning false lets the EditText handle the key as well.
				return false;
			}

		});

	}

	// Вырубим клавиатуру
	public void klawa_kill() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard opened for the input field.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

}
