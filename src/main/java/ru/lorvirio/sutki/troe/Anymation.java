package ru.lorvirio.sutki.troe;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

public class Anymation {

    protected Context ctx;
    ImageButton ANIME_PICTURE;
    Animation animationFadeIn;
    Animation animationFadeOut;
    boolean blink; // false after stopa(), so an end callback that comes after it starts no fade



    public Anymation(Context context, ImageButton PICTURE) {
        ctx = context;
        // load_animations() runs before ANIME_PICTURE is set, which works only because it just
        // loads the animations and attaches listeners and never touches the picture.
        load_animations();
        ANIME_PICTURE = PICTURE;
    }

    /**
     * Starts with the fade-out; each end starts the opposite fade, so the blinking only ends with
     * stopa().
     */
    public void starta(){
        blink = true;
        ANIME_PICTURE.startAnimation(animationFadeOut);

    }

    /**
     * Clearing the running animation fires its end callback, so blink is dropped first: the
     * listener then starts no other fade and the loop stops.
     */
    public void stopa(){
        blink = false;
        ANIME_PICTURE.clearAnimation();
    }


    public void load_animations(){
        animationFadeIn = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in);
        animationFadeOut = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_out);
        animationFadeIn.setAnimationListener(animationFadeInListener);
        animationFadeOut.setAnimationListener(animationFadeOutListener);

    }

    // Fade-in and fade-out restart each other, so the picture keeps blinking until stopa()
    Animation.AnimationListener animationFadeInListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            if (blink) ANIME_PICTURE.startAnimation(animationFadeOut);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    /**
     * Mirror of the fade-in listener: when the fade-out ends, the fade-in starts on the same
     * picture.
     */
    Animation.AnimationListener animationFadeOutListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            if (blink) ANIME_PICTURE.startAnimation(animationFadeIn);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

}
