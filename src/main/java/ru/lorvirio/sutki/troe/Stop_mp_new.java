/*
 * Runs the alarm screen for a ringing alarm. onCreate logs the ring time and refreshes the widget.
 * It then either just marks playback when opened from the notification, or starts the melody, a
 * delayed accelerometer and an optional repeating alarm. A stop comes from the button, the back
 * key, a shake or the 2-minute timer, and each path ends in stopic. That call releases the player
 * and timers, restores the saved volume and returns to the home screen. The player is static and
 * the three Handler timers are shared, so releaseMP is safe to reach twice.
 */
package ru.lorvirio.sutki.troe;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Stop_mp_new extends Activity implements SensorEventListener {

    /**
     * Refreshed by every from_notic call; non-null means the launching intent carried the AS
     * extra.
     */
    private static String Mail;
    public static final String AS = "mema";
    TextView Temper_tv, Clock;
    private static final int NOTIFY_ID = 95;
    Handler handler2sec, handler2min, handler15sec;
    Runnable TIMER2SEC, TIMER15SEC, TIMER2MIN;

    /**
     * bazarim is read once in inicial and tells whether the announcer may speak; bazar_byl becomes
     * true only after start_dictor actually started it, so the announcer speaks at most once per
     * screen.
     */
    boolean bazar_byl, bazarim;
    private final String Count_ring = "5";

    /**
     * Delay before the first repeat alarm and the gap between repeats, both 300000 ms (5 minutes).
     */
    long sdwig = 300000;
    long mil_period = 300000;
    /**
     * How long the melody plays before delay_2_min's runnable acts: 120000 ms, 2 minutes.
     */
    long dell = 120000;


    /**
     * Static, so a later onCreate can see whether an earlier ring already released it (null).
     */
    static MediaPlayer player;
    AudioManager am;
    /**
     * Music-stream volume captured in inicial before set_volume changes it; releaseMP puts it
     * back.
     */
    int oldVolume;
    private static Uri melody_uri;
    private Timer ramTimer;
    Helpic help;
    MassivGet massivget;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: help, massivget, the handlers and am are all created here and used by
        // every later step.
        inicial(); // инициализация основных переменных
        save_alarm();  // сохраняю для статистики

        // The temperature fetch starts early so that a value may be stored before start_dictor
        // reads "Temperatura".
        if (help.read_glob("Dictor",false)){ // читаем температуру
            new Gettemper(this, 3);
        }

        korrektor();

        // A launch from the notification only records PLAY as ON and rings nothing.
        if (from_notic()) {
            help.save_glob("PLAY","ON");  // сброс из нотификашки

        } else {
            // The sensor starts 2 seconds later, so handling the phone while the screen opens does
            // not count as a shake.
            start_delay_accelerometr(); // акселерометр включается с задержкой
            // The melody starts only when check_ROTA allows it, and ROTA is then set OFF so that a
            // recreated screen does not ring a second time.
            if (help.check_ROTA()) {
                set_volume(); // ставим значение нового колличества звука

                if (help.mocart()) {
                    player = MediaPlayer.create(this, R.raw.robot);
                    start_muzon_mozart(); // поехали мозарт
                } else {
                    start_muzon_from_system(); // поехали из ресурсов телефона
                }
                help.save_glob("ROTA","OFF"); // сброс
                // Repeats go through Receiv_2 broadcasts, first at now + sdwig and then every
                // mil_period; sbros cancels them through CancelAlarm.
                if (help.read_glob("Repit","").equals("Yes repit")) {
                    Set_Repit_Alarm(sdwig, mil_period);  // ставим повторяющийся будильник
                    help.save_glob("Count_Repit",Count_ring); // счетчик на кол-во повторов
                }
            }
            // A silent onCreate (ROTA already off) may find no player: the last ring released it.
            if (player != null) uho(); // для старта диктора после воспроизведения
        }
    }

    /**
     * Appends the current time to a list of ring times kept under "Old" plus the alarm mode, e.g.
     * "OldUnlim" when no mode is stored.
     */
    private void save_alarm() {
        String Regim = help.read_glob("Alarm_Regim","Unlim");
        String Old_Regim = "Old".concat(Regim); // название времени для хранения
        Long[] old_mass = massivget.long_old_regim(Old_Regim);
        long now_millis = massivget.nowTimeLong();
        massivget.add_longSD(old_mass, now_millis, Old_Regim);
    }

    /**
     * Needs player already created from R.raw.robot by onCreate; it also arms the 2-minute stop.
     */
    public void start_muzon_mozart() {
        player.start(); // музыка
        delay_2_min();
    }

    /**
     * An empty "Melodia" setting means the system default alarm sound; anything else is parsed as
     * a URI.
     */
    public void start_muzon_from_system() {
        String list = help.read_glob("Melodia", "");
        if ("".equals(list)) {
            melody_uri = Settings.System.DEFAULT_ALARM_ALERT_URI; // мелодия будильника по умолчанию
        } else {
            melody_uri = Uri.parse(list);
        }

        // MediaPlayer.create returns null when the URI cannot be played: the built-in sound rings
        // instead.
        player = MediaPlayer.create(this, melody_uri);
        if (player == null) player = MediaPlayer.create(this, R.raw.robot);

        player.start();
        delay_2_min();
    }

    public void set_volume() {

        // A stored value equal to the default 2015 means no volume was chosen, so the current
        // volume is set again unchanged.
        int list_int = help.read_glob("NEWVOL", 2015);
        int newVolume;
        if (list_int == 2015) {
            newVolume = oldVolume;
        } else {
            newVolume = list_int;
        }
        am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0); // поставили сохранённую громкость.
    }

    boolean acceler = false;
    int count_zwyk = 0;
    int rot = 0;

    public void inicial() {

        help = new Helpic(this);
        massivget = new MassivGet(this);
        handler2sec = new Handler();
        handler2min = new Handler();
        handler15sec = new Handler();
        bazarim = help.read_glob("Dictor",false);

        setContentView(R.layout.stopka); // устанавливаем разметку
        Clock = (TextView) findViewById(R.id.clock);   // текущее время
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Read before set_volume runs, so this is the user's own level and not the alarm level.
        oldVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC); // запомнили текущую громкость.
    }

    /**
     * Also stores the extra in Mail, so any later call re-reads the same launching intent.
     */
    public boolean from_notic() {
        boolean from_notic = false;
        Mail = getIntent().getStringExtra(AS);
        if (Mail != null) {
            from_notic = true;
        }
        return from_notic;
    }


    public void stopka(View v) {
        reset(0);
    }

    /**
     * typ 1 means a shake and 0 means the button; it only picks the toast text in sbros.
     */
    public void reset(int typ) // перехватить событие.
    {
        cancelNotification(NOTIFY_ID); // отменяем нотификацию
        // If the announcer may speak and has not yet spoken, the music stops and it speaks before
        // the shared stop in sbros; otherwise the screen stops at once.
        if (bazarim && !bazar_byl) {  // разрешено говорить и не было базара
            stop_muzic(); // стоп муз
            start_dictor(); // запустили диктора
            sbros(typ);
        } else {
            sbros(typ);
        }
    }

    public void accelerometr() {

        // Listening only starts when the "accelerometer" setting is on; acceler then tells
        // onResume, onPause and stopic to register or unregister.
        boolean bist = help.read_glob("accelerometer",false);

        if (bist) { // настройка использования акселерометра

            acceler = true; // включаем режим акселерометра

            // Cleared so that the first event only stores a baseline position.
            mInitialized = false;
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            Log.d("TELEGRAMM", "Регистрация слушателя акселерометра");
        }
    }
    // ниже таймеры


    private void timer_reset() {

        // Each handler is set to null after its callbacks are removed, so the second releaseMP
        // (stopic, then onDestroy) skips them.
        if (handler2sec != null) {
            handler2sec.removeCallbacks(TIMER2SEC); // отключаем таймер 2 секунды
            handler2sec = null;
        }
        if (handler2min != null) {
            handler2min.removeCallbacks(TIMER2MIN); // отключаем таймер 2 минуты
            handler2min = null;
        }

        if (handler15sec != null) {
            handler15sec.removeCallbacks(TIMER15SEC); // отключаем таймер 15 секунд
            handler15sec = null;
        }
        Log.d("TELEGRAMM", "timer_reset () сработал");
    }

    /**
     * The order matters: PLAY is reset, a toast is shown, repeat alarms are cancelled, and only
     * then does stopic close the screen.
     */
    public void sbros(int source) {

        if (from_notic()) {
            help.save_glob("PLAY","OFF"); // возвращаем переменную в исходное положение
        }

        if (source==1) {
            help.Tost_print(help.get_fraza(137));  // сброс акселерометром
        }else{
            help.Tost_print(help.get_fraza(138));  // сброс кнопкой
        }

        CancelAlarm(); // сбросили все будильники
        Log.d("TELEGRAMM", "Сработал stopic() из  sbros()");
        stopic(); // а теперь выходим из активити
    }


    public void cancelNotification(int notifyId) {

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) getSystemService(ns);
        nMgr.cancel(notifyId);
    }

    @Override
    public void onBackPressed() {
        stopic();
    }

    public void uho() {
        // When the melody ends on its own, the announcer may speak; the 2-minute timer can also do
        // this if playback is still running.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {

                Log.d("TELEGRAMM", "Сработал stopic() из  onCompletion");
                start_dictor(); // запустили диктора после того как музыка отыграла своё
            }
        });
    }

    /**
     * Nothing is said when the screen came from the notification or the "Dictor" setting is off.
     */
    private void start_dictor() {
        // если из нотификации то не надо говорить.
        if (!from_notic()) { // если не уведомление

            if (help.read_glob("Dictor",false)) { // если диктор включен.

                int gradus = help.read_glob("Temperatura", 999);
                // The default 999 lies outside the open range -69..69, so a missing temperature
                // means silence and bazar_byl stays false.
                if (gradus > -69 & gradus < 69) {
                    new Dictor(this, gradus);  // запустили диктора с аргументом температура
                    bazar_byl = true;
                }

            }
        }
    }


    /**
     * Shared exit for every stop path: sensor off, player and timers released with the volume
     * restored, home screen shown, activity finished.
     */
    public void stopic() // стоп плеер
    {
        if (acceler) {
            mSensorManager.unregisterListener(this, mAccelerometer);
        }
        Log.d("TELEGRAMM", "Регистраци в stopic() закрыта");
        releaseMP(); // самая основная функция, отключает таймеры а после этого и все остальное.
        Log.d("TELEGRAMM", "Сработал stopic()");

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(i);
        finish();
    }




    public void Set_Repit_Alarm(long sdw, long per) {
        long firstime = System.currentTimeMillis();
        AlarmManager pow = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, Receiv_2.class);
        // Request code 0 and an intent aimed at Receiv_2; CancelAlarm builds the same pair so that
        // the PendingIntent matches.
        PendingIntent powtor = PendingIntent.getBroadcast(
                getApplicationContext(), 0, intent, 0);
        // For example, set at time T, it fires at T+300000 and then every 300000 ms, waking the
        // device.
        pow.setRepeating(AlarmManager.RTC_WAKEUP, firstime + sdw, per, powtor);
    }


    public void CancelAlarm() {
        Intent intent = new Intent(this, Receiv_2.class);
        // Rebuilding the same broadcast PendingIntent finds the one that was set, so cancel
        // removes the repeat.
        PendingIntent sender = PendingIntent.getBroadcast(
                getApplicationContext(), 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        sender.cancel();                                        // всё остановил

    }

    private void releaseMP() { // для выгрузки.
        // The volume is restored before the timers and player are released, so each exit path
        // leaves the user's volume as it was.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0); // возвращаем прежнюю громкость.
        timer_reset(); // отключаем таймеры только если они были включены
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
     * The volume is kept so that the announcer started right after it is heard at the alarm level.
     */
    private void stop_muzic() { // остановка музыки без возврата громкости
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMP();  // снесли это всё
        Log.d("TELEGRAMM", "Сработал onDestroy()");
    }

    public void korrektor() {
        Korrector Korrect = new Korrector(getBaseContext());
        Korrect.upgreid_vidget();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Shows the screen over the lock screen, dismisses the keyguard, wakes the display and
        // keeps it on while the alarm is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Снимаем keyguard
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Экран не тухнет
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Включаем экран при выключеном
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // The listener is registered again after onPause, but only once accelerometr has enabled
        // shake mode.
        if (acceler) {
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            Log.d("TELEGRAMM", "Регистрация слушателя");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // устанавливаем тикание часиков
        ramTimer = new Timer("DigitalClock");
        final Calendar calendar = Calendar.getInstance();
        final Runnable updateTask = new Runnable() {

            @Override
            public void run() {
                Clock.setText(help.getCurrentTime());
            }
        };
        // Aligns ticks to second boundaries: at 400 ms into a second, the first update comes after
        // 599 ms and then every 1000 ms.
        int msec = 999 - calendar.get(Calendar.MILLISECOND);
        ramTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(updateTask);
            }
        }, msec, 1000);  // каждую секунду
    }

    @Override
    protected void onStop() {
        super.onStop();
        // останавливаем тикание часиков
        ramTimer.cancel();
        ramTimer.purge();
        ramTimer = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (acceler) {
            mSensorManager.unregisterListener(this, mAccelerometer);
            Log.d("TELEGRAMM", "Регистраци  при  onPause() закрыта");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The sums restart at 1 and not 0, which keeps sumdeltaY nonzero; rot restarts the 20-event
     * window.
     */
    public void reset_all() {
        sumdeltaX = 1;
        sumdeltaY = 1;
        sumdeltaZ = 1;
        rot = 0;
    }

    /**
     * Per-axis changes below 2.0 between events count as zero.
     */
    private final float NOISE = 2.0f; // НАСКОЛЬКО В ПРОСТРАНСТВЕ НАДО ДВИНУТЬ ТЕЛЕФОН ЧТОБЫ СРАБОТАЛО.

    private float mLastX, mLastY, mLastZ; // текущие координаты в пространстве
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private boolean mInitialized; // начальные координаты
    int sumdeltaX = 1; // сумма приращения по осям
    int sumdeltaY = 1;
    int sumdeltaZ = 1;
    int count = 0;


    @Override
    public void onSensorChanged(SensorEvent event) {
        float x, y, z, deltaX, deltaY, deltaZ;
        x = event.values[0];
        y = event.values[1];
        z = event.values[2];

        // The first event after registering only stores the position, because there is no previous
        // reading to compare with.
        if (!mInitialized) { // при первом запуске координаты
            mLastX = x; // мы всегда устанавливаем
            mLastY = y;
            mLastZ = z;
            mInitialized = true;
        } else { // если не первый запуск то
            deltaX = Math.abs(mLastX - x); // находим приращения
            deltaY = Math.abs(mLastY - y);
            deltaZ = Math.abs(mLastZ - z);
            if (deltaX < NOISE) // отбрасываем шум
                deltaX = 0.0f;
            if (deltaY < NOISE)
                deltaY = 0.0f;
            if (deltaZ < NOISE)
                deltaZ = 0.0f;
            mLastX = x; // текущие координаты устанавливаем
            mLastY = y;
            mLastZ = z;
            mInitialized = true;
            int ax, ay, az;
            ax = Math.round(deltaX);
            ay = Math.round(deltaY);
            az = Math.round(deltaZ);

            // Each event adds its rounded per-axis jump: a Z jump of 3.4 adds 3, while a jump of
            // 1.9 is cut to 0 by NOISE first.
            sumdeltaX = sumdeltaX + ax;
            sumdeltaY = sumdeltaY + ay;
            sumdeltaZ = sumdeltaZ + az;
            if (sumdeltaY == 0) {
                sumdeltaY = 1;
            }
            // A shake counts when movement on Z beats movement on Y by more than 5; for example, Z
            // jumps of 3 twice give sumZ 7 against sumY 1.
            if (sumdeltaZ - sumdeltaY > 5) {
                // The first qualifying burst only sets count to 1; a later burst triggers
                // reset(1). count then drops to 0 and the increment below sets it to 1.
                if (count > 0) {
                    Log.d("TELEGRAMM", "Сработал acceler движняком");
                    reset(1);        ///  сработал акселерометр.
                    count = 0;
                }
                count++;  // накручиваем счетчик что бы второй раз при сбросе зафиксировать
                reset_all();   // обнуляем все счетчики к единицам
            }
            rot++;

            // rot reaches 21 after 21 events without a shake; reset_all then clears the sums, so
            // slow drift never adds up to a shake.
            if (rot > 20) {
                reset_all(); //  каждые 20 событий обнуляем все счетчики к единицам.
            }
        }
    }


    /**
     * Called only after player.start(), so the timer always runs alongside active playback.
     */
    public void delay_2_min() { // активация таймера 2 min
        Log.d("TELEGRAMM", "Старт 2 мин задержки ");
        TIMER2MIN = new Runnable() {
            @Override
            public void run() {
                Log.d("TELEGRAMM", "Сработал stopic() 2 мин задержки");

                // If the announcer may speak and has not yet spoken, the music stops, it speaks,
                // and the screen closes 15 seconds later; otherwise it closes now.
                if (bazarim && !bazar_byl) {
                    delay_15_sec();
                    stop_muzic();

                    start_dictor(); // после базара срабатывает 15 сек таймер
                } else {
                    stopic(); // запустили сброс
                }
            }
        };

        handler2min.postDelayed(TIMER2MIN, dell); // в мили секундах

    }

    /**
     * The 2-second delay is kept in TIMER2SEC so that timer_reset can remove it if the screen
     * closes first.
     */
    public void start_delay_accelerometr() { // активация таймера 2  sec

        TIMER2SEC = new Runnable() {
            @Override
            public void run() {
                Log.d("TELEGRAMM", "Старт акселерометра после задержки 2 sec ");
                accelerometr();
            }
        };

        handler2sec.postDelayed(TIMER2SEC, 2000); // в мили секундах

    }

    /**
     * Gives the announcer 15 seconds before stopic closes the screen.
     */
    public void delay_15_sec() {

        TIMER15SEC = new Runnable() {
            @Override
            public void run() {
                Log.d("TELEGRAMM", "Сбросы после задержки 15 sec ");
                stopic(); // остановили плеер
            }
        };
        handler15sec.postDelayed(TIMER15SEC, 15000); //15 sec
    }

}
