/*
 * Shows the current schedule mode's alarms as a month grid and as a list, and lets the user add or
 * delete alarms. onCreate sets the shown month to the current one and wires the list's delete tap.
 * onResume rereads the mode and calls obnovit, which re-runs Korrector and then has risovat redraw
 * the grid and list from storage. Every change (set, delete one, delete a day, delete all) writes
 * through MassivGet and then calls obnovit, so the scheduled alarm, the widget and the screen
 * follow the stored array. risovat rebuilds dni and stroki, and the tap handlers read them to map
 * a tap to what was last drawn.
 */
package ru.lorvirio.sutki.troe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Main screen: the month calendar of the current schedule mode, where a tap on a day sets an
 * alarm or deletes that day's alarms, and the list of the mode's alarms.
 */
public class Unlim_activ extends Activity {

	Helpic help;
	/**
	 * Store of the per-mode alarm arrays, shared by every handler here.
	 */
	MassivGet massivget;
	/**
	 * Set in onResume before the first obnovit, so each handler uses the mode that was current
	 * when the screen last came to the front.
	 */
	String Regim;
	Calendar pokaz;                 // первое число показанного месяца
	int[] dni = new int[42];        // числа в клетках, 0 вне месяца
	String[][] stroki;              // строки списка: время и его long

	/**
	 * Builds the screen once and draws nothing yet: Regim is still null here, and the first
	 * risovat comes from onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		help = new Helpic(this);
		massivget = new MassivGet(this);

		int[] now = massivget.nowTime();
		// now[0] and now[1] go in as year and Calendar month, and day 1 is fixed so that paging by
		// month never skips a short month.
		pokaz = new GregorianCalendar(now[0], now[1], 1);

		((TextView) findViewById(R.id.alarm)).setText(help.get_fraza(105));

		ListView lv = (ListView) findViewById(R.id.list_alarm);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read when the row is tapped, so the dialog deletes the moment of the row that
				// was chosen. stroki and the adapter come from the same risovat call, so position
				// indexes both.
				final long del_time = Long.valueOf(stroki[position][1]);
				sprosit(help.get_fraza(107) + stroki[position][0], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Loads the mode's array fresh and removes this one moment; obnovit then
						// reschedules and redraws.
						massivget.del_longSD(massivget.long_alarmsSD(Regim), del_time, Regim);
						obnovit();
					}
				});
			}
		});
	}

	// The mode may have changed in Shedule while this screen was behind it.
	@Override
	protected void onResume() {
		super.onResume();
		// Korrector schedules nothing while Alarm_Regim is empty, so the default is stored back.
		Regim = help.read_glob("Alarm_Regim", "Sut13");
		help.save_glob("Alarm_Regim", Regim);
		((TextView) findViewById(R.id.str_shedule)).setText(help.regim_for_print(Regim));
		obnovit();
	}

	// будильник и виджет по новым данным, затем календарь и список
	private void obnovit() {
		// Runs after every change, so the next system alarm matches the stored array before the
		// screen is redrawn.
		Korrector korrector = new Korrector(this);
		korrector.korrekt();
		korrector.upgreid_vidget();
		risovat();
	}

	private void risovat() {
		int god = pokaz.get(Calendar.YEAR);
		int mes = pokaz.get(Calendar.MONTH);
		// help.lang() picks which month-name table is used; mes is Calendar's zero-based month.
		String mesjac = help.lang() ? help.mecjac(mes) : help.mecjac_eng(mes);
		((TextView) findViewById(R.id.titl_data)).setText(mesjac + " " + god);

		// Loaded once per draw and shared by all 42 cells.
		Long[] longov = massivget.long_alarmsSD(Regim);
		// Weeks start on Monday: DAY_OF_WEEK 2 is the first column.
		int sdwig = (pokaz.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		int dnej = pokaz.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int k = 0; k < 42; k++) {
			// Cells are named tv plus row plus column, so cell k is row k/7, column k%7; for
			// example, k = 9 is tv12.
			TextView tv = (TextView) findViewById(getResources().getIdentifier("tv" + k / 7 + k % 7, "id", getPackageName()));
			// With sdwig 3, cells 0 to 2 give days below 1 and stay blank, and cell 3 shows the
			// 1st.
			int den = k - sdwig + 1;
			if (den < 1 || den > dnej) den = 0;
			dni[k] = den;
			// Clears gold left over from the previous month before this cell is decided.
			tv.setBackgroundResource(0);
			if (den == 0) {
				tv.setText("");
			} else {
				tv.setText(String.valueOf(den));
				tv.setTextColor(getResources().getColor(massivget.get_weekday(den, mes, god)));
				// wybor_alarm_day keeps the count of the day's alarms in the last slot, and
				// den_mass passes midnight of that day.
				if (massivget.wybor_alarm_day(longov, den_mass(den, 0, 0))[massivget.max - 1] > 0) {
					tv.setBackgroundResource(R.color.Gold); // день с будильником
				}
			}
		}

		// Only the display text goes to the adapter; the rows stay in stroki for the list tap
		// handler.
		stroki = massivget.print_alarms(longov);
		String[] vremja = new String[stroki.length];
		for (int i = 0; i < stroki.length; i++) vremja[i] = stroki[i][0];
		((ListView) findViewById(R.id.list_alarm)).setAdapter(new ArrayAdapter<String>(this, R.layout.list, R.id.text1, vremja));
	}

	// дата дня показанного месяца в порядке MassivGet.getTimes
	private int[] den_mass(int den, int hour, int minute) {
		return new int[] { 0, minute, hour, den, pokaz.get(Calendar.MONTH), pokaz.get(Calendar.YEAR) };
	}

	public void click_day(View view) {
		// nomer_kvadrata maps the tapped view to its grid index, and dni maps that to the day
		// drawn there; blank cells hold 0 and are ignored.
		final int den = dni[help.nomer_kvadrata(view.getId())];
		if (den == 0) return;

		int[] now = massivget.nowTime();
		// Compares whole days at midnight, so today itself is allowed; a time already past on
		// today is refused later, in postavit.
		if (new GregorianCalendar(pokaz.get(Calendar.YEAR), pokaz.get(Calendar.MONTH), den)
				.before(new GregorianCalendar(now[0], now[1], now[2]))) {
			proshloe();
			return;
		}

		final Long[] longov = massivget.long_alarmsSD(Regim);
		final Long[] mass_day = massivget.wybor_alarm_day(longov, den_mass(den, 0, 0));
		int count = mass_day[massivget.max - 1].intValue(); // в последней ячейке - количество
		// A day that has alarms is only offered for deletion; a new alarm can be set only on a day
		// with none.
		if (count > 0) {
			String vremja = "";
			for (int i = 0; i < count; i++) vremja += "\n" + massivget.alarmTime(mass_day[i]);
			sprosit(help.get_fraza(107) + vremja, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Removes exactly the moments listed for that day, from the array loaded at
					// the moment of the tap.
					massivget.clear_alarm_day(longov, mass_day, Regim);
					obnovit();
				}
			});
		} else {
			// The picker opens at the current hour and minute (now[3], now[4]) in 24-hour form.
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					postavit(massivget.getLonges(den_mass(den, hourOfDay, minute)));
				}
			}, now[3], now[4], true).show();
		}
	}

	private void postavit(long moment) {
		// A time picked for today that has already passed is refused the same way as a past day.
		if (moment <= System.currentTimeMillis()) {
			proshloe();
			return;
		}
		Long[] longov = massivget.long_alarmsSD(Regim);
		// In Unlim the moment is simply added to the free list.
		if (Regim.equals("Unlim")) {
			massivget.add_longSD(longov, moment, Regim);
		} else { // режим SutXX: от этого момента строится весь ряд
			// Clearing the old series first makes the new moment the only seed that model_regim
			// expands.
			longov = massivget.add_longSD(massivget.clear_longov(longov, Regim), moment, Regim);
			massivget.model_regim(longov, Regim);
		}
		help.save_glob("PLAY", "ON"); // Receiv звонит только при PLAY = ON
		obnovit();
		// Must follow obnovit, since korrekt is what stores the next alarm in Alarm_global.
		help.ostalos(help.read_glob("Alarm_global", 0L));
	}

	private void proshloe() {
		help.Tost_print(help.get_fraza(144) + " " + help.get_fraza(143));
	}

	/**
	 * One yes/no dialog serves every deletion: the action runs only on the positive button, and
	 * the negative button only closes the dialog.
	 */
	private void sprosit(String text, DialogInterface.OnClickListener da) {
		new AlertDialog.Builder(this)
				.setTitle(help.get_fraza(112))
				.setMessage(text)
				.setPositiveButton(help.get_fraza(108), da)
				.setNegativeButton(help.get_fraza(109), null)
				.show();
	}

	/**
	 * The view is not used, so tests call this with null.
	 */
	public void del_all(View view) {
		sprosit(help.get_fraza(111) + help.regim_for_print(Regim), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				massivget.clear_longov(massivget.long_alarmsSD(Regim), Regim);
				obnovit();
			}
		});
	}

	/**
	 * Redraws without Korrector, since no alarm changes; Calendar.add rolls the year, so stepping
	 * back from January gives December of the year before.
	 */
	public void nazad(View view) {
		pokaz.add(Calendar.MONTH, -1);
		risovat();
	}

	public void vpered(View view) {
		pokaz.add(Calendar.MONTH, 1);
		risovat();
	}

	public void open_shedule(View view) {
		startActivity(new Intent(this, Shedule.class));
	}

	public void open_setting(View view) {
		startActivity(new Intent(this, Setting.class));
	}
}
