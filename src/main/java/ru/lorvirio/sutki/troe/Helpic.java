/*
 * Gathers helpers that the app's screens share around one Context: interface phrases and month
 * names picked by a stored language flag, typed read and write wrappers over one private
 * preferences file, alarm countdown toasts, a lookup from grid cell view IDs to cell numbers, and
 * small parsing and device checks. Many methods route through read_glob and save_glob, so that
 * preferences file is the state they share. get_fraza asks lang on each call, so a language stored
 * by any caller applies to the next phrase. The constructor must run first, since it opens the
 * preferences every method relies on.
 */
package ru.lorvirio.sutki.troe;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

/**
 * Holds no state besides the Context and its preferences, so several instances built over the same
 * Context see the same stored values.
 */
public class Helpic {

    protected Context ctx;
    /**
     * Every read_glob and save_glob overload goes through this one file, so a key must be read
     * with the same type it was saved with, or SharedPreferences throws ClassCastException.
     */
    SharedPreferences settings;

    public Helpic(Context context) {
        this.ctx = context;
        // MODE_PRIVATE keeps the file to this app; any code that opens these settings must use the
        // same name to see the same values.
        settings = ctx.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    //фразы интерфейса по номеру с учетом выбранного языка
    public String get_fraza(int numer)
    {
        // Stays empty for a code with no case, so an unknown number, or 140 and 141 in English,
        // yields the empty string rather than an error.
        String fraza ="";
        // Read on every call rather than cached, so a value saved under "Language" shows up on the
        // next phrase without recreating this object.
        boolean language_rus=lang();//Локализация Language

        // Codes 100 to 144 mean the same phrase in both blocks, e.g. 108 gives "ДА" or "YES";
        // leading and trailing spaces are part of the phrase and show up in joined text, as in the
        // countdown ostalos builds from 114 to 117.
        if(language_rus) {
            switch (numer) {
                case 100:fraza= " Каждые сутки"; break;
                case 101:fraza= " Сутки через Сутки"; break;
                case 102:fraza= " Cутки через Двое"; break;
                case 103:fraza= " Cутки через Трое"; break;
                case 104:fraza= " Произвольный"; break;
                case 105:fraza= "Будильник";break;
                case 106:fraza= "График работы";break;
                case 107:fraza= "Вы хотите удалить запись ";break;
                case 108:fraza= "ДА";break;
                case 109:fraza= "ОТМЕНА";break;
                case 110:fraza= "Ввод ограничен";break;
                case 111:fraza= "Удалить записи для графика ";break;
                case 112:fraza= "Удаление";break;
                case 113:fraza= " Два через Два";break;
                case 114:fraza= "Будильник зазвонит через ";break;
                case 115:fraza= " дн., ";break;
                case 116:fraza= " ч., ";break;
                case 117:fraza= " мин. ";break;
                case 118:fraza= "Будильник сработает через 30 минут";break;
                case 119:fraza= "Уведомление Будильника";break;
                case 120:fraza= "Уведомление отключено";break;
                case 121:fraza= "Установки";break;
                case 122:fraza= "Звук";break;
                case 123:fraza= "1000 мелочей";break;
                case 124:fraza= " Громкость рингтона";break;
                case 125:fraza= "Повторный будильник";break;
                case 126:fraza= "Вкл. повторного будильника со звуком сирены подводной лодки";break;
                case 127:fraza= "Уведомление Stop Alarm";break;
                case 128:fraza= "Вкл. уведомления о предстоящем звонке за 30 мин.";break;
                case 129:fraza= " Выбор языка ";break;
                case 130:fraza= "  Russian";break;
                case 131:fraza= " Оценка приложения ";break;
                case 132:fraza= " Акселерометр";break;
                case 133:fraza= " Выкл. звонка переворотом телефона";break;
                case 134:fraza= "Выбор рингтона";break;
                case 135:fraza= "Выберите мелодию для будильника:";break;
                case 136:fraza= "Мелодия по умолчанию Robot";break;
                case 137:fraza= "Звонок будильника отключен движением";break;
                case 138:fraza= "Звонок будильника отключен";break;
                case 139:fraza= "Оцените приложение или оставьте отзыв";break;
                case 140:fraza= "Температура";break;
                case 141:fraza= "Голосовое объявление температуры воздуха";break;
                case 142:fraza= "Нет подключения к сети интернет";break;
                case 143:fraza= "Изменений событий прошедшего времени!";break;
                case 144:fraza= "Внимание!";break;
            }
        }

        // The two checks are complementary, so exactly one switch runs.
        if(!language_rus) {
            switch (numer) {
                case 100:fraza= " Every Day"; break;
                case 101:fraza= " Every other Day"; break;
                case 102:fraza= " Every 3-d Day"; break;
                case 103:fraza= " Every 4-th Day"; break;
                case 113:fraza= " 2 Days on/2 Days off"; break;
                case 104:fraza= " Unlimited"; break;
                case 105:fraza= "Alarm clock";break;
                case 106:fraza= "Work schedule";break;
                case 107:fraza= "Do you want to delete the record ";break;
                case 108:fraza= "YES";break;
                case 109:fraza= "CANCEL";break;
                case 110:fraza= "Input is limited";break;
                case 111:fraza= "Remove all entries for the schedule ";break;
                case 112:fraza= "Deletion";break;
                case 114:fraza= "The alarm clock is set for ";break;
                case 115:fraza= " d., ";break;
                case 116:fraza= " h., ";break;
                case 117:fraza= " min. ";break;
                case 118:fraza= "The alarm clock goes off in 30 minutes";break;
                case 119:fraza= "Alarm notification";break;
                case 120:fraza= "Notification is disabled";break;
                case 121:fraza= " Settings";break;
                case 122:fraza= "Sound";break;
                case 123:fraza= "1000 details";break;
                case 124:fraza= " Ringtone volume";break;
                case 125:fraza= "Repeating alarm";break;
                case 126:fraza= "Repeating alarm with submarine siren sound is activated";break;
                case 127:fraza= "Notification Stop Alarm";break;
                case 128:fraza= "Notification about upcoming alarm in 30 minutes time is activated";break;
                case 129:fraza= " Language selector ";break;
                case 130:fraza= "  English";break;
                case 131:fraza= "  Evaluate the application";break;
                case 132:fraza= " Accelerometer";break;
                case 133:fraza= " disable the alarm melody flip phone";break;
                case 134:fraza= "Select ringtone";break;
                case 135:fraza= "Select ringtone for alarm:";break;
                case 136:fraza= "Default melody Robot";break;
                case 137:fraza= "Bell alarm clock is disconnected";break;
                case 138:fraza= "Bell alarm clock is disconnected";break;
                case 139:fraza= "Rate this application, or leave a review";break;
                case 142:fraza= "No connection to the Internet";break;
                case 143:fraza= "Changing the Event of the past tense!";break;
                case 144:fraza= "Attention!";break;
            }
        }


        return fraza;
    }


    //==============================месяц==============================
    public String mecjac(int d)
    {
        String monthString;
        // The index follows Calendar.MONTH, 0 for January through 11 for December; any other value
        // gives the empty string.
        switch (d)
        {
            case 0: monthString = "Январь";  break;
            case 1: monthString = "Февраль"; break;
            case 2: monthString = "Март";    break;
            case 3: monthString = "Апрель";  break;
            case 4: monthString = "Май";   break;
            case 5: monthString = "Июнь";  break;
            case 6: monthString = "Июль";  break;
            case 7: monthString = "Август";  break;
            case 8: monthString = "Сентябрь"; break;
            case 9: monthString = "Октябрь";  break;
            case 10:monthString = "Ноябрь";   break;
            case 11:monthString = "Декабрь";  break;
            default: monthString = "";        break;
        }
        return monthString;
    }

    /**
     * English counterpart of mecjac, with the same 0 to 11 Calendar.MONTH index and the same empty
     * result outside it.
     */
    public String mecjac_eng(int d)
    {
        String monthString;
        switch (d)
        {
            case 0: monthString = "January";  break;
            case 1: monthString = "February"; break;
            case 2: monthString = "March";    break;
            case 3: monthString = "April";  break;
            case 4: monthString = "May";   break;
            case 5: monthString = "June";  break;
            case 6: monthString = "July";  break;
            case 7: monthString = "August";  break;
            case 8: monthString = "September"; break;
            case 9: monthString = "October";  break;
            case 10:monthString = "November";   break;
            case 11:monthString = "December";  break;
            default: monthString = "";        break;
        }
        return monthString;
    }

    /**
     * Russian genitive month forms, the ones used after a day number as in "5 января"; indexed
     * like mecjac.
     */
    public String rod_mecjac(int d)
    {
        String monthString;
        switch (d)
        {
            case 0: monthString = "января";   break;
            case 1: monthString = "февраля"; break;
            case 2: monthString = "марта";    break;
            case 3: monthString = "апреля";  break;
            case 4: monthString = "мая";   break;
            case 5: monthString = "июня";   break;
            case 6: monthString = "июля";  break;
            case 7: monthString = "августа";  break;
            case 8: monthString = "сентября"; break;
            case 9: monthString = "октября";  break;
            case 10:monthString = "ноября";   break;
            case 11:monthString = "декабря";  break;
            default: monthString = "";        break;
        }
        return monthString;
    }

    //==============================квадрат==============================
    public Integer nomer_kvadrata(int id_kvadrat)
    {
        // Stays 0 for an ID not in the grid, so an unknown view cannot be told apart from tv00.
        int rt=0;

        // Maps the 6-row, 7-column grid of views named tvRC row by row to R*7+C, so tv23 gives
        // 2*7+3 = 17 and tv56 gives 41, the last cell.
        switch (id_kvadrat) {
            case R.id.tv00: rt=0; break;case R.id.tv01: rt=1; break;case R.id.tv02: rt=2; break;case R.id.tv03: rt=3; break;case R.id.tv04: rt=4; break;case R.id.tv05: rt=5; break;case R.id.tv06: rt=6; break;
            case R.id.tv10: rt=7; break;case R.id.tv11: rt=8; break;case R.id.tv12: rt=9; break;case R.id.tv13: rt=10; break;case R.id.tv14: rt=11; break;case R.id.tv15: rt=12; break;case R.id.tv16: rt=13; break;
            case R.id.tv20: rt=14; break;case R.id.tv21: rt=15; break;case R.id.tv22: rt=16; break;case R.id.tv23: rt=17; break;case R.id.tv24: rt=18; break;case R.id.tv25: rt=19; break;case R.id.tv26: rt=20; break;
            case R.id.tv30: rt=21; break;case R.id.tv31: rt=22; break;case R.id.tv32: rt=23; break;case R.id.tv33: rt=24; break;case R.id.tv34: rt=25; break;case R.id.tv35: rt=26; break;case R.id.tv36: rt=27; break;
            case R.id.tv40: rt=28; break;case R.id.tv41: rt=29; break;case R.id.tv42: rt=30; break;case R.id.tv43: rt=31; break;case R.id.tv44: rt=32; break;case R.id.tv45: rt=33; break;case R.id.tv46: rt=34; break;
            case R.id.tv50: rt=35; break;case R.id.tv51: rt=36; break;case R.id.tv52: rt=37; break;case R.id.tv53: rt=38; break;case R.id.tv54: rt=39; break;case R.id.tv55: rt=40; break;case R.id.tv56: rt=41; break;
        }
        // Boxed to Integer on return, but never null.
        return rt;
    }

    //==============================функция выбора информации для печати==============================
    public String regim_for_print(String Regim)
    {
        // Empty when the code is none of the six listed, so an unknown schedule prints as nothing.
        String Regim_str="";
        // A switch on a String throws NullPointerException for a null Regim; each label comes from
        // get_fraza, so it follows the stored language.
        switch (Regim) {

            case "Sut10": Regim_str=get_fraza(100); break;//каждые сутки
            case "Sut11": Regim_str=get_fraza(101); break;//сутки через сутки
            case "Sut12": Regim_str=get_fraza(102); break;//сутки через двое
            case "Sut13": Regim_str=get_fraza(103); break;//сутки через трое
            case "Sut22": Regim_str=get_fraza(113); break;//2 раб 2 выехд
            case "Unlim": Regim_str=get_fraza(104); break;//без регулярностей
        }

        return Regim_str;
    }

    //Локализация (Language) =================================================================================
    public boolean lang() {
        // Only delegates, so both names give the same answer: true for Russian, false otherwise.
        return read_Language();
    }

    //Читаем значение языка =================================================================================
    public boolean read_Language() {
        // The empty default marks a first run where no language has been stored yet.
        String list = read_glob("Language", "");
        if (list.equals("")) {
            // A Locale display name is written in that locale's own language, so a Russian device
            // reports a name containing "русский"; the choice is saved at once, so later calls
            // keep it even if the device locale changes.
            if (Locale.getDefault().getDisplayName().indexOf("русский")!=-1) {
                list = "Russian";
                save_glob("Language", "Russian");
            } else {
                list = "English";
                save_glob("Language", "English");
            }
        }

        boolean language_rus;
        // Any stored value other than exactly "Russian" counts as English.
        if(list.equals("Russian")) language_rus=true;else language_rus=false;
        return language_rus;
    }


    //функция сохранения значений в глобальные переменнные =========================================================================================================
    public String read_glob(String Key, String Perem) {
        // Returns Perem when Key is absent, which read_Language uses to detect a first run.
        return settings.getString(Key, Perem);
    }

    public void save_glob(String Key, String perem) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Key, perem);
        // commit writes synchronously on the calling thread, and its boolean success result is
        // dropped.
        editor.commit();
    }
    //функция сохранения значений в глобальные переменнные =========================================================================================================
    public int read_glob(String Kel, int ssa) {
        // Int counterpart; ssa comes back when Kel is absent.
        return settings.getInt(Kel, ssa);
    }

    public void save_glob(String Kel, int ssa) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(Kel, ssa);
        editor.commit();
    }

    //функция сохранения значений в глобальные переменнные =========================================================================================================
    public void save_glob(String Key, Long perem_long) {//Сохранение  Long
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(Key, perem_long);
        editor.commit();
    }

    public Long read_glob(String Key, long perem) {//Читаем объект Long
        // The default is a primitive and the result is boxed, so the returned Long is never null.
        return settings.getLong(Key, perem);
    }

    //функция сохранения значений в глобальные переменнные ==================================================
    public void save_glob(String Key, boolean bool) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(Key, bool);
        editor.commit();
    }

    public boolean read_glob(String Key, boolean bool) {
        // A missing key yields bool, the caller's default.
        return settings.getBoolean(Key, bool);
    }

    //функция подсчета дней до будильника =================================================================================================
    //Toast в строке
    public void ostalos(long milliseconds)
    {
        long nowmoment;
        nowmoment=System.currentTimeMillis();
        // Time left until the target in epoch milliseconds; a target already past gives a negative
        // diff and no toast at all.
        long diff = milliseconds-nowmoment;

        if(diff>=0)
        {
            // Each unit is taken from the whole diff and reduced by the next larger one, so
            // 90,061,000 ms gives minutes 1501 % 60 = 1, hours 25 % 24 = 1 and days 1; leftover
            // seconds are dropped.
            int minutes = (int) ((diff / (1000 * 60)) % 60);
            int hours   = (int) ((diff / (1000 * 60 * 60)) % 24);
            int days   = (int) ((diff / (1000 * 60 * 60*24)));

            String DN=String.valueOf(days)+get_fraza(115);
            String HR=String.valueOf(hours)+get_fraza(116);
            String MIN=String.valueOf(minutes)+get_fraza(117);

            // Zero days and zero hours are left out, but minutes always appear, so a target under
            // a minute away reads "0 min.".
            if(days==0) DN="";
            if(hours==0) HR="";


            // Phrase 114 leads, then days, hours and minutes, e.g. in English "The alarm clock is
            // set for 1 d., 1 h., 1 min. ".
            Tost_print(get_fraza(114)+DN+HR+MIN);
        }
    }

    //Toast в нижней строке Tost_print====================================================================================================================================================================

    public void Tost_print(String text) {
        // Toast.makeText needs a thread with a Looper, so this has to be called from the main
        // thread or another looper thread.
        Toast mytoast = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
        mytoast.setGravity(Gravity.BOTTOM, 0, 0);
        mytoast.show();

    }

    //определение типа мелодии ==============================================================================
    public boolean mocart() {
        boolean mocart=false;

        //рингтон не выбран
        String v1=read_glob("Rington","No ringtone");

        // The default equals the compared text, so both a missing key and a stored "No ringtone"
        // give true; any other stored value gives false.
        if(v1.equals("No ringtone")) mocart=true;

        return mocart;
    }

    //выставлен ли повторный будильник ==============================================================================
    public boolean povtor() {
        boolean povtor=false;

        //определяем: выключен или включен повторный будильник
        String v1=read_glob("Repit","");
        // Only the exact string "Yes repit" turns it on; a missing key or any other value leaves
        // it false.
        if(v1.equals("Yes repit")) povtor=true;


        return povtor;
    }

    //выключен ли замер переворотом телефона ==============================================================================
    public boolean check_ROTA() {
        boolean check_ROTA=true;

        //определяем: выключен или включен замер
        String v1=read_glob("ROTA","OFF");
        // A missing key also reads as "OFF", and writing "OFF" back then creates the key; any
        // value other than "OFF" counts as on.
        if(v1.equals("OFF"))
        {
            save_glob("ROTA","OFF");
            check_ROTA=false;
        }
        return check_ROTA;
    }


    //определение текущего локального времени в формате 00:00 ==============================================================================
    public String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowmin = calendar.get(Calendar.MINUTE);

        // 24-hour clock with both fields zero-padded, so 7:05 in the morning gives "07:05" and
        // 19:05 gives "19:05".
        return String.format(Locale.getDefault(), "%02d:%02d", hour, nowmin);
    }

    //определение версии Android ==============================================================================
    public float getAPIVersion() {
        float f = 1.0f;

        try {
            // Parses at most the first two characters of the release string, not the SDK level:
            // "10" gives 10.0, "12.1" gives 12.0, "8.1.0" gives "8.", which parses as 8.0, and "9"
            // gives 9.0.
            f = Float.valueOf(Build.VERSION.RELEASE.substring(0, Math.min(2, Build.VERSION.RELEASE.length())));
        } catch (NumberFormatException e) {
            // A release string whose first characters do not form a number falls back to 1.0.
            f = 1.0f;
        }

        return f;
    }


    //выборка градуса: температура

    public String vyborka_gradus(String rs) {
        String Gradus = "";
        // Tabs become spaces and each replace makes one pass: three spaces shrink to one, then two
        // to one, and "°C," loses its comma so a unit followed by a comma still matches; a run of
        // five or more spaces can still leave two, which split turns into an empty token.
        String s = rs.replace("\t", " ").replace("   ", " ").replace("  ", " ").replace("°C,", "°C");
        String rssmas[] = s.split(" ");
        int ty = rssmas.length;

        // The first standalone "°C" token with a token before it wins, and that token is taken as
        // the value. For example, "Сейчас +5 °C, ветер" gives "+5 °C". Text with no such "°C"
        // gives an empty string.
        for (int ie = 1; ie < ty; ie++) {
            if (rssmas[ie].equals("°C")) {
                Gradus = rssmas[ie - 1] + " " + rssmas[ie];
                break;
            }
        }

        return Gradus;
    }


    //выборка по городам: название города и его ID
    public String[][] vyborkaID() {
        // Each row is {city name, its ID as a string}; a new array is built on each call, so a
        // caller may change the result without affecting later calls.
        String[][] Gorod_ID = {
                {"Абакан", "858"},
                {"Адлер", "902"},
                {"Альметьевск", "1045"},
                {"Ангарск", "1065"},
                {"Арзамас", "1143"},
                {"Армавир", "1153"},
                {"Артём", "2892"},
                {"Архангельск", "1174"},
                {"Астрахань", "1200"},
                {"Ачинск", "1234"},
                {"Балаково", "1318"},
                {"Балашиха", "1324"},
                {"Барнаул", "1360"},
                {"Батайск", "1379"},
                {"Белгород", "1435"},
                {"Бердск", "1499"},
                {"Березники", "1508"},
                {"Бийск", "1559"},
                {"Благовещенск", "1599"},
                {"Братск", "1840"},
                {"Брянск", "1859"},
                {"Великий Новгород", "5917"},
                {"Владивосток", "2275"},
                {"Владикавказ", "2277"},
                {"Владимир", "2278"},
                {"Волгоград", "2315"},
                {"Волгодонск", "2316"},
                {"Волжский", "2321"},
                {"Вологда", "2327"},
                {"Воркута", "2367"},
                {"Воронеж", "2374"},
                {"Грозный", "2713"},
                {"Дербент", "2840"},
                {"Дзержинск", "2862"},
                {"Димитровград", "2876"},
                {"Домодедово", "2922"},
                {"Евпатория", "161"},
                {"Екатеринбург", "3034"},
                {"Елец", "3057"},
                {"Ессентуки", "3133"},
                {"Железнодорожный", "3159"},
                {"Жуковский", "3202"},
                {"Златоуст", "3354"},
                {"Иваново", "3416"},
                {"Ижевск", "3451"},
                {"Йошкар-Ола", "3609"},
                {"Иркутск", "3564"},
                {"Казань", "3646"},
                {"Калининград", "3688"},
                {"Калуга", "3708"},
                {"Каменск-Уральский", "3740"},
                {"Камышин", "3755"},
                {"Каспийск", "3870"},
                {"Кемерово", "3932"},
                {"Керчь", "163"},
                {"Киров", "4013"},
                {"Кисловодск", "4035"},
                {"Ковров", "4106"},
                {"Коломна", "4171"},
                {"Комсомольск-на-Амуре", "4215"},
                {"Копейск", "4257"},
                {"Королёв", "3689"},
                {"Кострома", "4326"},
                {"Красногорск", "4423"},
                {"Краснодар", "4429"},
                {"Красноярск", "4475"},
                {"Курган", "4711"},
                {"Курск", "4731"},
                {"Кызыл", "4769"},
                {"Липецк", "4931"},
                {"Люберцы", "5056"},
                {"Магнитогорск", "5087"},
                {"Майкоп", "5095"},
                {"Махачкала", "5260"},
                {"Миасс", "5332"},
                {"Москва, центр", "152492"},
                {"Мурманск", "5538"},
                {"Муром", "5541"},
                {"Мытищи", "5586"},
                {"Набережные Челны", "5599"},
                {"Назрань", "5627"},
                {"Нальчик", "5633"},
                {"Находка", "5674"},
                {"Невинномысск", "5687"},
                {"Нефтекамск", "5747"},
                {"Нефтеюганск", "5749"},
                {"Нижневартовск", "5763"},
                {"Нижнекамск", "5770"},
                {"Нижний Новгород", "5797"},
                {"Нижний Тагил", "5803"},
                {"Новокузнецк", "5984"},
                {"Новокуйбышевск", "5986"},
                {"Новомосковск", "6002"},
                {"Новороссийск", "6026"},
                {"Новосибирск", "6036"},
                {"Новочебоксарск", "6058"},
                {"Новочеркасск", "6060"},
                {"Новошахтинск", "6064"},
                {"Новый Уренгой", "6094"},
                {"Ногинск", "6095"},
                {"Норильск", "6106"},
                {"Ноябрьск", "6115"},
                {"Обнинск", "6151"},
                {"Одинцово", "6179"},
                {"Омск", "6290"},
                {"Орёл", "6318"},
                {"Оренбург", "6320"},
                {"Орехово-Зуево", "6323"},
                {"Орск", "6341"},
                {"Пенза", "6501"},
                {"Первоуральск", "6526"},
                {"Пермь", "6560"},
                {"Петрозаводск", "6601"},
                {"Петропавловск-Камчатский", "6608"},
                {"Подольск", "6724"},
                {"Прокопьевск", "6907"},
                {"Псков", "6935"},
                {"Пятигорск", "6982"},
                {"Раменское", "7030"},
                {"Ростов-на-Дону", "7147"},
                {"Рубцовск", "7154"},
                {"Рыбинск", "7197"},
                {"Рязань", "7217"},
                {"Салават", "7241"},
                {"Самара", "7259"},
                {"Санкт-Петербург", "7285"},
                {"Саранск", "7300"},
                {"Сарапул", "7301"},
                {"Саратов", "7303"},
                {"Севастополь", "234"},
                {"Северодвинск", "7375"},
                {"Северск", "141690"},
                {"Сергиев Посад", "7457"},
                {"Серпухов", "7483"},
                {"Симферополь", "174"},
                {"Смоленск", "7561"},
                {"Сочи", "7694"},
                {"Ставрополь", "7719"},
                {"Старый Оскол", "7790"},
                {"Стерлитамак", "7809"},
                {"Сургут", "7882"},
                {"Сызрань", "7924"},
                {"Сыктывкар", "7925"},
                {"Таганрог", "7960"},
                {"Тамбов", "8012"},
                {"Тверь", "8077"},
                {"Тольятти", "8210"},
                {"Томск", "8218"},
                {"Тула", "8306"},
                {"Тюмень", "8374"},
                {"Улан-Удэ", "8440"},
                {"Ульяновск", "8452"},
                {"Уссурийск", "8530"},
                {"Уфа", "8667"},
                {"Хабаровск", "8722"},
                {"Хасавюрт", "8773"},
                {"Химки", "8793"},
                {"Чебоксары", "8935"},
                {"Челябинск", "8955"},
                {"Череповец", "8985"},
                {"Черкесск", "8990"},
                {"Чита", "9066"},
                {"Шахты", "9161"},
                {"Электросталь", "9320"},
                {"Элиста", "9323"},
                {"Энгельс", "9335"},
                {"Южно-Сахалинск", "9362"},
                {"Якутск", "9421"},
                {"Ярославль", "9462"}

        };
        return Gorod_ID;
    }

    // mass_ID[g][0]    mass_ID[g][1]
    // название города  ID
    //поиск названия города по ID, найденное название сохраняется в GOROD
    public String poisk_station( String id) {
        // Stays empty when no row has the given ID.
        String Name = "";
        String[][] mass_ID = vyborkaID();
        int razmer = mass_ID.length;
        int g;
        // Linear scan of the ID column where the first match wins; a null id makes equals return
        // false on every row, leaving Name empty.
        for (g = 0; g < razmer; g++) {
            if (mass_ID[g][1].equals(id)) {
                Name = mass_ID[g][0];
                break;
            }
        }
        // Saved even when nothing matched, so an unknown ID overwrites a previously stored GOROD
        // with the empty string.
        save_glob("GOROD", Name);
        return Name;

    }

    //функция проверки соединения с интернетом===========================================================================
    public Boolean internetAvailable() {
        // получаем менеджер соединений
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // проверяем включен ли интерет и его тип
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only the mobile and Wi-Fi types are queried through the per-type NetworkInfo API; either
        // can be null on a device without that type, hence the null checks below.
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // True when either is CONNECTED; other transports are not queried, and a CONNECTING state
        // counts as offline.
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    //Функция парсинга id: преобразование строки в Integer
    public int get_id(String Str) {

        // 0 doubles as the failure value, so "0" and "abc" give the same result.
        int dat = 0;
        try {
            // parseInt does not trim, so " 5" fails; null, values beyond the int range and
            // decimals like "5.0" also end at 0 through the empty catch.
            dat = Integer.parseInt(Str);
        } catch (Exception e) {
        }
        return dat;
    }

    //Функция парсинга double, при ошибке возвращает 0.0
    public Double getaDouble(String str) {
        // 0.0 is also a valid parse, so a caller cannot tell "0" from bad input.
        Double dat;
        try {
            // parseDouble trims surrounding whitespace and accepts forms like "1e3", giving
            // 1000.0; null throws NullPointerException and bad text NumberFormatException, both
            // caught below.
            dat = Double.parseDouble(str);
        } catch (Exception e) {
            dat = 0.0;
        }
        return dat;
    }

}
