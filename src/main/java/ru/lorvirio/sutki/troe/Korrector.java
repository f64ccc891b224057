package ru.lorvirio.sutki.troe;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Locale;

/**
 * Reschedules the alarm and its notification from the saved alarm mode, and writes the next alarm
 * time to the widget fields.
 */
public class Korrector {
	
	/**
	 * Index use below: [1] minute, [2] hour, [3] day, [4] zero-based month.
	 */
	int[] alarmTimes = new int[6];
	protected Context ctx;
	Helpic help;
	long delay_notific = 30 * 60 * 1000; // 30 минут
	private String LOG_TAG;
	
	
	public Korrector(Context context) {
		ctx = context;
		help = new Helpic(ctx);
	}
	
	
	// Корректируем будильник в зависимости от имена режима!
	public void korrekt() {
	
		MassivGet massivget = new MassivGet(ctx);
		Budilnic budilnic = new Budilnic(ctx);
		
		String Regim = help.read_glob("Alarm_Regim", "");
		if (!Regim.equals("")) {
		
			
			Long[] LONGOV = massivget.long_alarmsSD(Regim); // получаю массив SD long.
			long alarmMillis = massivget.get_alarmMillis(LONGOV); // ищем ближайший Будильник из массива.

			// если  ближайшего будильника нет =0
			if (alarmMillis == 0) {
			
				save_data_vidget("", ""); // стираем на виджете время \дата
				budilnic.cancelBudila();

			} else {  // ЕСТЬ БУДИЛЬНИК

				
			alarmTimes = massivget.getTimes(alarmMillis);	//распределяем по полям
				// сравнение дат для корректировки из Префов или тех только что созданных.
			long old_alarmMillis = help.read_glob("Alarm_global", 0L);//differential

			// Reschedules when the next time changed or no alarm is currently set, so a lost alarm
			// is restored even when the time is the same.
			if (alarmMillis - old_alarmMillis != 0 || !budilnic.check_alarm()) {
				
			help.save_glob("Alarm_global", Long.valueOf(alarmMillis));// записываем
			
			// обрезка Будика и присвоение. 
			budilnic.cancelBudila();
			budilnic.setBudila(alarmMillis);

			// удаляем уведомлялку
			   budilnic.CancelAlarm_Notific();
			
					if (help.read_glob ("notific", false)){
					long nota_time = calc_time_notific(alarmMillis); // уменьш.
					if (nota_time > 0){						
					budilnic.SetAlarm_Notific(nota_time); 
					Log.d(LOG_TAG, "Взвовдим уведомлялку " + nota_time);
					}
				}

		
			 int alarmMonth = alarmTimes[4];
			 int alarmDay = alarmTimes[3];
			 int alarmHour = alarmTimes[2];
			 int alarmMinute = alarmTimes[1];

			//подготовка даты и время 
			
			String Time_al = String.format(Locale.getDefault(), "%02d:%02d", alarmHour, alarmMinute);
			// The month is zero-based, so 1 is added for display: 0 gives "01".
			String Data_al = String.format(Locale.getDefault(), "%02d.%02d", alarmDay, alarmMonth+1);
	        // сохраняем  данные виджету
			save_data_vidget(Time_al, Data_al);
					
				}
				
			}// if !=0
		} // if 	Regim
		
	} // end korrekt 
		
	
	public void upgreid_vidget() {

		Intent intent = new Intent(ctx, Widget.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// Используем метод getInstance и передаем ему параметр Context.
		AppWidgetManager m	=AppWidgetManager.getInstance(ctx);
		// На основании полученного объекта AppWidgetManager получаем ID'шники
		// наших виджетов
		int[] ids = m.getAppWidgetIds(new ComponentName(ctx, Widget.class));
		// записываем полученные ID в Intent
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		// обновляем виджет
		ctx.sendBroadcast(intent);
	}

	
	/**
	 * Notification fires 30 minutes before the alarm; it returns 0 (nothing set) when that moment
	 * is less than a minute away, e.g. an alarm 20 minutes ahead.
	 */
	private long calc_time_notific (long alarmMillis) {
		long time_set = alarmMillis - delay_notific;

		long diff = time_set - System.currentTimeMillis();
		// уведомлялка раньше чем через минуту не ставится
		if (diff < 60 * 1000)
		 {
			help.Tost_print(help.get_fraza(120));
			time_set = 0;
		} 
           return time_set;
	}
	
	private void save_data_vidget (String Time_al, String Data_al) {
		Log.d(LOG_TAG, "Пишем в префы "+ Time_al + " " +Data_al);
		help.save_glob("Time_Vidget", Time_al);
		help.save_glob("Date_Vidget", Data_al);
	}
}
