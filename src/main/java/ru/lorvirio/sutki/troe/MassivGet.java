package ru.lorvirio.sutki.troe;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Holds the alarm list as a fixed array of max slots, where 0 marks an empty slot, and persists it
 * as one "&"-joined string per mode key.
 */
public class MassivGet{
	public MassivGet(Context context){
		ctx = context;
		max=300;
		// Mode recalculation fills only the first regim_max slots (260 of 300) and empties the
		// last 40.
		regim_max=max-40;
		help = new Helpic(ctx);
	}
	protected Context ctx;
	Helpic help;
	SharedPreferences settings;
	private final String Pause="    ";
	final int max;
	final long sutki_long=DateUtils.DAY_IN_MILLIS;
	final int regim_max;
	
	//+++++++++++++++++++  будильники из Shared Preferences +++++++++++++++++++++++++++++++
	public Long[] long_alarmsSD(String Regim){ //получить массив будильников из сохраненной строки из Shared prefs
		Long[] mass1 = new Long[max];
		for (int s=0;s<max;s++){
			mass1[s]=(long) 0;
		}	
		String TXT = help.read_glob(Regim, "");
		
		long lon;	

		if (TXT.length()!=0) {
			String [] mass =TXT.split("&");
			for (int g=0;g<max;g++){
				// This expects the stored string to have at least max parts, and a shorter string
				// throws an out-of-bounds error. Every save writes exactly max values plus a
				// trailing "&", which split drops.
				lon = Long.valueOf(mass[g]);
				// Alarms already in the past are cleared to 0 on every load.
				if (lon<=System.currentTimeMillis()){lon=0;}
				mass1[g]=lon;
			}
		}	
		
		// Sorting moves the zeros to the front and leaves the live alarms ascending, so
		// get_alarmMillis returns the earliest future alarm.
		Arrays.sort(mass1);
		// Writes the array back, so the stale entries dropped above are also removed from storage.
		saved_longovSD(mass1, Regim);
		return mass1;
	}
	
	public void saved_longovSD(Long[] mass, String Regim){//сохранение будильников в Shared Preferences в виде строки
		String TXT="";
		for (long lon: mass)
		{
			TXT = TXT + String.valueOf(lon) + "&";
		}
		
		help.save_glob(Regim, TXT);
	}
	
	public Long[] add_longSD(Long[] mass,long add_time, String Regim){//добавить будильник в массив из shared prefs и сохранить в Shared Preferences
		String TXT="";
		boolean genug = false;
		boolean nolic = false;
		for (int i=0;i<max;i++){
			// Once an empty slot is seen, the flag stays set. Only the first empty slot receives
			// add_time, and the rest of the array is still serialized.
			if (mass[i]==0){nolic =true;}
			if (nolic & !genug){
				mass[i]=add_time;
				genug = true;
			}
			TXT = TXT + String.valueOf(mass[i]) + "&";
		}
		// If no slot is 0, the array is full: nothing is saved and a message is shown instead.
		if (nolic){help.save_glob(Regim, TXT);
		}else{
			help.Tost_print(help.get_fraza(110));
		}
				
		return mass;
	}
	
	public Long[] del_longSD(Long[] mass,long del_time, String Regim){//удалить будильник из массива из shared prefs и сохранить в Shared Preferences
		String TXT="";
		for (int i=0;i<max;i++){
			// Every slot equal to del_time is cleared, so duplicates are removed together.
			if (mass[i]==del_time){
				mass[i]=(long) 0;
			}
			TXT = TXT + String.valueOf(mass[i]) + "&";
		}
		help.save_glob(Regim, TXT);	
		
		return mass;
	}
	public Long[] clear_alarm_day(Long[] longov,Long[] mass_day, String Regim){//очистить массив от будильников выбранной даты
		for (int i=0;i<max;i++){
			// Zero entries in the day selection are skipped, so empty slots of longov are not
			// matched against them.
			if (mass_day[i]!=0){
				for (int clon=0;clon<max;clon++){
					if (mass_day[i].equals(longov[clon])){
						longov[clon]=(long) 0;
					}
				}
			}
		}
		saved_longovSD(longov, Regim);
		return longov;
	}
	
	public Long[] clear_longov(Long[] mass, String Regim){//очистить массив
		for (int i=0;i<max;i++){
			mass[i]=(long) 0;
		}
		saved_longovSD(mass, Regim);
		return mass;
	}
	
	public String[][] print_alarms(Long[] longov){//строки для вывода: время будильника и его значение в мс
		String[][] mass = new String[max][2];
	
		int count=0;
		for (int g=0;g<max;g++){
			// Empty slots are skipped, and the rest are packed to the front in their original
			// order.
			if (longov[g]!=0){
				mass [count][0] = alarmTime(longov[g]);
				mass [count][1] = String.valueOf(longov[g]);
				count++;
			}
		}
		
		
		// копируем только заполненные строки
		String[][] mass_print = new String [count][2];
		for (int w=0;w<count;w++){
			 mass_print [w][0]  = mass [w][0]; 
			 mass_print [w][1]  = mass [w][1]; 
			
		}
		
		return mass_print;
		
	}
	
	public String alarmTime (long time) { // время будильника по long time
		int[] mass = getTimes(time); //сам будильник
		
		// getTimes stores values in reverse order, so index 2 is the hour, 1 the minute, 3 the
		// day, 4 the month and 5 the year. The month is 0-based, hence the +1, and the year prints
		// in full, for example "07:05    03.04.2024".
		return String.format("%02d:%02d",mass[2], mass[1])+Pause+
				String.format("%02d.%02d.%02d",mass[3],(mass[4]+1),mass[5]);
	}
	
	/////// массив текущего времени ///////////////////////
	public int[] nowTime(){
		Calendar moment = Calendar.getInstance();moment.setTimeInMillis(System.currentTimeMillis());
		
		  final int nowYear = moment.get(Calendar.YEAR);
		  final int nowMonth = moment.get(Calendar.MONTH);
		  final int nowDay = moment.get(Calendar.DAY_OF_MONTH);
	
		  final int nowHour = moment.get(Calendar.HOUR_OF_DAY);
		  final int nowMinute = moment.get(Calendar.MINUTE);
		  final int nowSec = moment.get(Calendar.SECOND);

		int[] mass ={nowYear, nowMonth, nowDay, nowHour, nowMinute, nowSec };
		
		return mass;
	}
	public long nowTimeLong(){//текущее время в милис
		Calendar moment = Calendar.getInstance();moment.setTimeInMillis(System.currentTimeMillis());
		return moment.getTime().getTime();
	}
	
	
	//////////////////////// вычисляем calendar из long//////////////////
	public int[] getTimes(Long time){
		int[]  mass = new int[6];
	   	Calendar alarm = Calendar.getInstance();
	   	
	   	alarm.setTimeInMillis(time);
   	
			
			mass[5]=alarm.get(Calendar.YEAR);
			mass[4]=alarm.get(Calendar.MONTH);
			mass[3]=alarm.get(Calendar.DAY_OF_MONTH);
			mass[2]=alarm.get(Calendar.HOUR_OF_DAY);
			mass[1]=alarm.get(Calendar.MINUTE);
			mass[0]=alarm.get(Calendar.SECOND);
		
		return mass;
	}
	
	
	/////////////////////// вычисляем будильник из датировки Calendar//////////
	public long getLonges(int[] mass){
	   	Calendar futur = Calendar.getInstance();
	   	futur.setTimeInMillis(System.currentTimeMillis());
	   	futur.set(Calendar.SECOND, mass[0]);
   		futur.set(Calendar.MINUTE, mass[1]);
   		futur.set(Calendar.HOUR_OF_DAY, mass[2]);
   		futur.set(Calendar.DAY_OF_MONTH, mass[3]);
   		futur.set(Calendar.MONTH, mass[4]);
   		futur.set(Calendar.YEAR, mass[5]);
		return futur.getTime().getTime();
	}
	
	
	////////    выбираем будильники для выбранной даты
	public Long[] wybor_alarm_day(Long[] longov, int[] mass_day){
		
		//ищем в массиве будильники выбранные по нажатию на дату календаря mass_day
		Long[] mass_bad = new Long[max];
		
		
		// обнуляем массив выборки
		for (int s=0;s<max;s++){
			mass_bad[s]=(long) 0;
		}
	
		int count=0;
		
		for (int g=0;g<max;g++){
			// A 0 slot decodes to the epoch date, so empty slots only match a day at the epoch.
			int[] mass = getTimes(longov[g]);
			if (mass[3]==mass_day[3] & mass[4]==mass_day[4] & mass[5]==mass_day[5]){
				mass_bad[count]=longov[g];
				count++;
			}
		}
		// в последней ячейке - количество найденных будильников
		mass_bad[max-1]=(long) count;
		
		return mass_bad;
		
	}
	
	
	//============= первый будильник из массива
	public long get_alarmMillis(Long[] mass){
		// Returns 0 when every slot is empty.
		long alarmMillis =0;
		for (long lon:mass){
			if (lon!=0){
				alarmMillis =lon;
				break;
			}
		}
		return alarmMillis;
	}
////////// обсчитать режим /////
	public Long[] model_regim(Long[] mass,String Regim){//пересчитывает режим будильников
		boolean prosto=false;
		long constant=0;
		
		switch (Regim){
		case "Sut10": //1-day
			constant = sutki_long;
			prosto = true;
		break;
		case "Sut11": //2-day
			constant = sutki_long*2;
			prosto = true;
		break;
		case "Sut12": //3- day
			constant = sutki_long*3;
			prosto = true;
		break;
		case "Sut13": //4- day
			constant = sutki_long*4;
			prosto = true;
		break;
		case "Sut22": //4- day - вторая половина сдвинута на сутки
			constant = sutki_long*4;
			prosto = false;
		break;
		default: return mass;
		}
		
		// The first non-zero alarm becomes the base of the series. It is assumed to come first in
		// slot order, which holds after the sort in long_alarmsSD.
		long start =get_alarmMillis(mass);
		mass[0]=start;
		int g;
		if (prosto){
			for (g=1;g<regim_max;g++){
				mass[g]=mass[g-1]+constant;
			}
		}
		if (!prosto){
			// Sut22: the first half steps every 4 days from start, then the second half restarts
			// at start + 1 day and also steps every 4 days. For example, with day = D, slots 0 to
			// 129 are D, D+4, … and slots 130 to 259 are D+1, D+5, ….
			for (g=1;g<regim_max/2;g++){
				mass[g]=mass[g-1]+constant;
			}
			mass[regim_max/2]=start+sutki_long;
			for (int i=regim_max/2+1;i<regim_max;i++){
				mass[i]=mass[i-1]+constant;
			}
		}
		// a loaded series sorts to the array's end, so the slots past the new series are emptied
		for (g=regim_max;g<max;g++){
			mass[g]=(long) 0;
		}
		
		saved_longovSD(mass, Regim);
		return mass;
	}
	//++++++возвращаем массив будильников  +++++++++++++++++++начало ++++++++++++++++++
		public Long[] long_old_regim(String Regim){
			Long[] mass1 = new Long[max];
			for (int s=0;s<max;s++){
				mass1[s]=(long) 0;
			}	
			String TXT = help.read_glob(Regim, "");
			
			if (TXT.length()!=0) {
				String [] mass =TXT.split("&");
				for (int g=0;g<max;g++){
					// Unlike long_alarmsSD, this neither clears past alarms nor sorts nor saves.
					mass1[g]=Long.valueOf(mass[g]);
				}
			}
			return mass1;
		}
		public int get_weekday(int day,int mon,int yea){
			
			int color=R.color.Black;
			
			
			Calendar any = new GregorianCalendar(yea, mon, day);
			
			int weekday=any.get(Calendar.DAY_OF_WEEK);
			
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the range 2 to 6 is
			// weekdays. Saturday returns Blue1, Sunday returns Red, and weekdays return Black.
			boolean nedel =((weekday<7)&(weekday>1));
			
			if (!nedel){
				if (weekday==7) color=R.color.Blue1;
				else if (weekday==1) color=R.color.Red;
			}
			return color;
		}
			
}
