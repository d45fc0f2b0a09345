/*
 * Plays one video full-screen. toActivity passes the address in the URL extra, and init wraps it
 * as a single switchable source, adds a grey cover and wires the back button. Pause and resume are
 * forwarded to the player. Leaving releases every GSY player and either runs the shared-element
 * transition or finishes after a short delay with a fade.
 */
package com.prirono.saas;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.prirono.saas.base.BaseActivity;
import com.prirono.saas.utils.StatusBarUtil;
import com.prirono.saas.video.FullVideo;
import com.prirono.saas.video.SwitchVideoModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends BaseActivity {
    /**
     * Transition name given to the player view for the shared-element path.
     */
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    public static final String TRANSITION = "TRANSITION";

    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    private FullVideo videoPlayer;

    /**
     * Gates the shared-element branch in both initTransition and onBackPressed, which are also
     * limited to Lollipop and later.
     */
    private boolean isTransition = false;

    public static void toActivity(Context context,String url) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra(URL,url);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_play;
    }

    @Override
    public void init() {
        StatusBarUtil.setColorForImageViewInFragment(PlayActivity.this,Color.TRANSPARENT,null);
        StatusBarUtil.setLightStatusBar(PlayActivity.this,true);
        videoPlayer = (FullVideo) findViewById(R.id.video_player);

        String url =getIntent().getStringExtra(URL);

        // The single source gets the label "普通" as its quality option.
        SwitchVideoModel switchVideoModel = new SwitchVideoModel("普通", url);

        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(switchVideoModel);

        videoPlayer.setUp(list, true, "");

        //增加封面
        ImageView imageView = new ImageView(this);
        // An opaque light-grey cover shows until playback frames appear.
        imageView.setBackgroundColor(0xffeeeeee);
        videoPlayer.setThumbImageView(imageView);

        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //启用触摸手势
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initTransition();
    }

    @Override
    public void getData() {

    }


    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The callback is cleared before releasing all videos so that release events do not reach
        // this closing activity.
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();

        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            // Without the transition, finishing waits 500 ms and then swaps in fade animations for
            // the default ones.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayActivity.this.finish();
                    PlayActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }


    private void initTransition() {
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition is postponed and restarted at once, only so the transition name
            // is set before it runs.
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
            startPostponedEnterTransition();
        } else {
            // Without the shared-element path, playback starts immediately.
            videoPlayer.startPlayLogic();
        }

    }

}
