/*
 * Speaks a temperature as a chain of raw audio clips. The constructor calls voise_start, which
 * plays nothing unless the stored flag "Temper_is_Good" is true and grad is not 999; when both
 * hold, it picks every clip up front and plays the greeting. Each onCompletion then releases the
 * finished player and plays the next clip. The gruppa field records which step comes next, and 0
 * ends the chain.
 */
package ru.lorvirio.sutki.troe;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Calendar;

public class Dictor implements MediaPlayer.OnCompletionListener {
    MediaPlayer player;
    Context ctx;
    /**
     * Temperature in whole degrees as given to the constructor; the value 999 makes voise_start
     * play nothing.
     */
    int grad;
    int muzlo;
    /**
     * Absolute value of grad, set by get_modul; it selects the case in select_temp.
     */
    int modul;
    /**
     * Next step of the spoken chain, read by onCompletion: 1 temperatura, 2 sign, 3 first number
     * clip, 4 second number clip, 5 degree word, 0 release and stop.
     */
    int gruppa;
    int fraza1;
    int fraza2;
    int fraza3;
    /**
     * The initializer copies the fraza fields when the object is built, while they are still 0.
     * voise_start replaces this array with select_temp's result, and later writes to the fraza
     * fields do not change it.
     */
    int[] mass_vois = {fraza1, fraza2, fraza3};
    Helpic help;

    public Dictor(Context context, int gradus) {
        ctx = context;
        grad = gradus;

       voise_start();

    }

    public void voise_start() {
        help = new Helpic(ctx);
        // Only when this flag is true and grad is not 999 is a player created; otherwise the
        // object stays silent.
        if (help.read_glob("Temper_is_Good",false)) {
            if (grad != 999) {
                get_modul();
                gruppa = 1; // Добрый день подготовить
                muzlo = select_dobry();
                // сразу выбираем все три фразы.
                mass_vois = select_temp();


                // Only the greeting starts here; the remaining clips follow one by one from
                // onCompletion.
                play(muzlo);
            }
        }

    }


    /**
     * Each call creates a new MediaPlayer for raw resource m and registers this object for its
     * completion. onCompletion releases the previous player before calling play again, so only one
     * player is held at a time.
     */
    public void play(int m) {
        player = MediaPlayer.create(ctx, m);
        player.start();

        player.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Example with grad = -23: modul is 23, so mass_vois is {m20, m3, gradusa}. The clips play
        // as greeting, temperatura, minus, m20, m3 and gradusa. With grad = 5 the second slot is
        // 0, so step 4 skips straight to the degree word and sets gruppa to 0.
        switch (gruppa) {
            case 0: releaseMP(); return; // конец
            case 1: muzlo=R.raw.temperatura; gruppa=2; break; // температура
            case 2: muzlo=select_plus_minus(); gruppa=3; break; // плюс или минус
            case 3: muzlo=mass_vois[0]; gruppa=4; break; // число m
            case 4: muzlo=mass_vois[1];
                if(muzlo == 0) {
                    muzlo=mass_vois[2];  gruppa=0;
                }  else
                    gruppa=5;
           break; // число double
            case 5: muzlo=mass_vois[2]; gruppa=0; break; // градус
            default:  releaseMP(); return;

        }
        // The finished player is released before play creates the next one and overwrites the
        // player field.
        releaseMP();
        play(muzlo);

    }


    /**
     * Covers modul 0 to 69 and returns {first number clip, second number clip or 0, degree word}.
     * From 0 to 20 there is one number clip, with 0 in the second slot. From 21 up, the tens clip
     * comes first and the unit clip second. The degree word follows the last digit: 1 gives gradus
     * and 2 to 4 give gradusa, except within 11 to 14. Every other value gives gradusov. The fraza
     * fields are written as well and then copied into the array.
     */
    private int[] select_temp() {
        int[] mass = new int[3];

        switch (modul) {
            case 0: fraza1 = R.raw.m0; fraza2 = 0; fraza3= R.raw.gradusov; break;
            case 1: fraza1 = R.raw.m1; fraza2 = 0; fraza3 = R.raw.gradus; break;
            case 2: fraza1 = R.raw.m2; fraza2 = 0; fraza3 = R.raw.gradusa; break;
            case 3: fraza1 = R.raw.m3; fraza2 = 0; fraza3 = R.raw.gradusa; break;
            case 4: fraza1 = R.raw.m4; fraza2 = 0; fraza3 = R.raw.gradusa; break;
            case 5: fraza1 = R.raw.m5; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 6: fraza1 = R.raw.m6; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 7: fraza1 = R.raw.m7; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 8: fraza1 = R.raw.m8; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 9: fraza1 = R.raw.m9; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 10: fraza1 = R.raw.m10; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 11: fraza1 = R.raw.m11; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 12: fraza1 = R.raw.m12; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 13: fraza1 = R.raw.m13; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 14: fraza1 = R.raw.m14; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 15: fraza1 = R.raw.m15; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 16: fraza1 = R.raw.m16; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 17: fraza1 = R.raw.m17; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 18: fraza1 = R.raw.m18; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 19: fraza1 = R.raw.m19; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 20: fraza1 = R.raw.m20; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 21: fraza1 = R.raw.m20; fraza2 = R.raw.m1; fraza3 = R.raw.gradus; break;
            case 22: fraza1 = R.raw.m20; fraza2 = R.raw.m2; fraza3 = R.raw.gradusa; break;
            case 23: fraza1 = R.raw.m20; fraza2 = R.raw.m3; fraza3 = R.raw.gradusa; break;
            case 24: fraza1 = R.raw.m20; fraza2 = R.raw.m4; fraza3 = R.raw.gradusa; break;
            case 25: fraza1 = R.raw.m20; fraza2 = R.raw.m5; fraza3 = R.raw.gradusov; break;
            case 26: fraza1 = R.raw.m20; fraza2 = R.raw.m6; fraza3 = R.raw.gradusov; break;
            case 27: fraza1 = R.raw.m20; fraza2 = R.raw.m7; fraza3 = R.raw.gradusov; break;
            case 28: fraza1 = R.raw.m20; fraza2 = R.raw.m8; fraza3 = R.raw.gradusov; break;
            case 29: fraza1 = R.raw.m20; fraza2 = R.raw.m9; fraza3 = R.raw.gradusov; break;
            case 30: fraza1 = R.raw.m30; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 31: fraza1 = R.raw.m30; fraza2 = R.raw.m1; fraza3 = R.raw.gradus; break;
            case 32: fraza1 = R.raw.m30; fraza2 = R.raw.m2; fraza3 = R.raw.gradusa; break;
            case 33: fraza1 = R.raw.m30; fraza2 = R.raw.m3; fraza3 = R.raw.gradusa; break;
            case 34: fraza1 = R.raw.m30; fraza2 = R.raw.m4; fraza3 = R.raw.gradusa; break;
            case 35: fraza1 = R.raw.m30; fraza2 = R.raw.m5; fraza3 = R.raw.gradusov; break;
            case 36: fraza1 = R.raw.m30; fraza2 = R.raw.m6; fraza3 = R.raw.gradusov; break;
            case 37: fraza1 = R.raw.m30; fraza2 = R.raw.m7; fraza3 = R.raw.gradusov; break;
            case 38: fraza1 = R.raw.m30; fraza2 = R.raw.m8; fraza3 = R.raw.gradusov; break;
            case 39: fraza1 = R.raw.m30; fraza2 = R.raw.m9; fraza3 = R.raw.gradusov; break;
            case 40: fraza1 = R.raw.m40; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 41: fraza1 = R.raw.m40; fraza2 = R.raw.m1; fraza3 = R.raw.gradus; break;
            case 42: fraza1 = R.raw.m40; fraza2 = R.raw.m2; fraza3 = R.raw.gradusa; break;
            case 43: fraza1 = R.raw.m40; fraza2 = R.raw.m3; fraza3 = R.raw.gradusa; break;
            case 44: fraza1 = R.raw.m40; fraza2 = R.raw.m4; fraza3 = R.raw.gradusa; break;
            case 45: fraza1 = R.raw.m40; fraza2 = R.raw.m5; fraza3 = R.raw.gradusov; break;
            case 46: fraza1 = R.raw.m40; fraza2 = R.raw.m6; fraza3 = R.raw.gradusov; break;
            case 47: fraza1 = R.raw.m40; fraza2 = R.raw.m7; fraza3 = R.raw.gradusov; break;
            case 48: fraza1 = R.raw.m40; fraza2 = R.raw.m8; fraza3 = R.raw.gradusov; break;
            case 49: fraza1 = R.raw.m40; fraza2 = R.raw.m9; fraza3 = R.raw.gradusov; break;
            case 50: fraza1 = R.raw.m50; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 51: fraza1 = R.raw.m50; fraza2 = R.raw.m1; fraza3 = R.raw.gradus; break;
            case 52: fraza1 = R.raw.m50; fraza2 = R.raw.m2; fraza3 = R.raw.gradusa; break;
            case 53: fraza1 = R.raw.m50; fraza2 = R.raw.m3; fraza3 = R.raw.gradusa; break;
            case 54: fraza1 = R.raw.m50; fraza2 = R.raw.m4; fraza3 = R.raw.gradusa; break;
            case 55: fraza1 = R.raw.m50; fraza2 = R.raw.m5; fraza3 = R.raw.gradusov; break;
            case 56: fraza1 = R.raw.m50; fraza2 = R.raw.m6; fraza3 = R.raw.gradusov; break;
            case 57: fraza1 = R.raw.m50; fraza2 = R.raw.m7; fraza3 = R.raw.gradusov; break;
            case 58: fraza1 = R.raw.m50; fraza2 = R.raw.m8; fraza3 = R.raw.gradusov; break;
            case 59: fraza1 = R.raw.m50; fraza2 = R.raw.m9; fraza3 = R.raw.gradusov; break;
            case 60: fraza1 = R.raw.m60; fraza2 = 0; fraza3 = R.raw.gradusov; break;
            case 61: fraza1 = R.raw.m60; fraza2 = R.raw.m1; fraza3 = R.raw.gradus; break;
            case 62: fraza1 = R.raw.m60; fraza2 = R.raw.m2; fraza3 = R.raw.gradusa; break;
            case 63: fraza1 = R.raw.m60; fraza2 = R.raw.m3; fraza3 = R.raw.gradusa; break;
            case 64: fraza1 = R.raw.m60; fraza2 = R.raw.m4; fraza3 = R.raw.gradusa; break;
            case 65: fraza1 = R.raw.m60; fraza2 = R.raw.m5; fraza3 = R.raw.gradusov; break;
            case 66: fraza1 = R.raw.m60; fraza2 = R.raw.m6; fraza3 = R.raw.gradusov; break;
            case 67: fraza1 = R.raw.m60; fraza2 = R.raw.m7; fraza3 = R.raw.gradusov; break;
            case 68: fraza1 = R.raw.m60; fraza2 = R.raw.m8; fraza3 = R.raw.gradusov; break;
            case 69: fraza1 = R.raw.m60; fraza2 = R.raw.m9; fraza3 = R.raw.gradusov; break;
        }
        mass[0] = fraza1; mass[1] = fraza2; mass[2] = fraza3;
        return mass;
    }


    /**
     * Example: grad -7 gives modul 7, and grad 12 gives modul 12.
     */
    private void get_modul() {
        if (grad < 0) modul = grad * (-1);
            else modul = grad;
    }

    /**
     * The hour of day decides the greeting: 4–11 good_moning, 12–16 good_day, 17–23 good_evening,
     * 0–3 good_night. The four ranges cover 0 to 23 without overlap, so exactly one applies. The
     * choice is also stored in muzlo.
     */
    private int select_dobry() {
        Calendar rexdate1 = Calendar.getInstance();

        int d = rexdate1.get(Calendar.HOUR_OF_DAY);
        if (d>=4 && d<12) { muzlo = R.raw.good_moning;}
        if (d>=12 && d<17) { muzlo = R.raw.good_day;}
        if (d>=17 && d<24) { muzlo = R.raw.good_evening;}
        if (d>=0 && d<4) { muzlo = R.raw.good_night;}
        return muzlo;
    }

    /**
     * The sign clip is plus for positive grad and minus for negative grad; zero gets pusto. The
     * choice is also stored in muzlo.
     */
    private int select_plus_minus() {
        if (grad > 0) {muzlo = R.raw.plus;}
        if (grad < 0) {muzlo = R.raw.minus;}
        if (grad == 0) {muzlo = R.raw.pusto;}
        return muzlo;
    }



    /**
     * The null check and resetting player to null make a repeated call do nothing.
     */
    private void releaseMP() {
        if (player != null) {
            // Errors from stop() are only printed; the player is released all the same.
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();

            }
            player.release();
            player = null;
        }
    }


}
