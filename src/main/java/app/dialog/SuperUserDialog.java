/*
 * A non-cancelable dialog that lets a user gain VIP status, shown over a looping, muted background
 * that is an image, a remote video or a bundled asset video. show picks the background from the
 * deblocking config. Each show path turns on the application's VIP-shown flag, and dismiss turns
 * it off and releases the player. initViews wires the buttons, chooses between the init countdown
 * view and the unlock panel by the user's vip count, then calls updateDeblockingState. An action
 * tap requests a reward ad config, runs a default user action, then requestDeblocking refreshes
 * user info and loops back into updateDeblockingState, which dismisses once the session reports
 * VIP.
 */
package app.dialog;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ad.report.TextConfig;
import ad.report.RewardAdManager;
import app.reward.dislike.ToastUtil;
import app.base.BaseDialog;
import app.common.AppManager;
import app.ui.span.RoundBackgroundSpan;
import app.user.callback.UserCallback;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.application.entity.SuperDeblocking;
import com.dradenix.mjweather.application.ui.view.SuperUserInit;

import rx.functions.Action1;

import java.io.IOException;
import java.util.List;

public class SuperUserDialog extends BaseDialog {
    /**
     * Set by either video path and released and nulled by dismiss; it stays null when the
     * background is an image.
     */
    public KSYTextureView videoPlayer;
    /**
     * Assigned only when initViews finds no positive vip count, otherwise null, so each use is
     * null-checked.
     */
    public SuperUserInit userInitView;

    public SuperUserDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_super_user);
        applyScreenSize();
        // Back and outside touches are disabled, so within this class the exits are btn_close,
        // when visible, and the dismiss after VIP success.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // btn_deblocking, btn_1, btn_2 and btn_3 all take this unlock branch; only
                // btn_close dismisses.
                if (id != R.id.btn_close) {
                    // The label text doubles as state. The vip_error text means the last fetch
                    // failed, so a tap retries the fetch at once without another ad request. The
                    // vip_requst text means a fetch is in flight, so the tap is ignored.
                    String text = ((TextView) findViewById(R.id.tv_deblocking)).getText().toString();
                    if (TextConfig.getInstance().getConfig().getVip_error().equals(text)) {
                        requestDeblocking();
                        return;
                    }
                    if (TextConfig.getInstance().getConfig().getVip_requst().equals(text)) {
                        //正在提交
                        return;
                    }
                    //获取广告位ID
                    RewardAdManager.getInstance().requestAdForScene("1", RewardActivity.WINDOW_STYLE_VIP, null).subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig postConfig) {
                            // A missing ad config or an empty ad code stops here quietly, before
                            // any loading indicator appears.
                            if (postConfig == null || TextUtils.isEmpty(postConfig.getAd_code())) {
                                return;
                            }
                            showLoading(TextConfig.getInstance().getConfig().getText_loading());
                            // On success the unlock fetch follows. On error only a toast with the
                            // message appears and the label is left as it was.
                            UserSession.getInstance().requestDefaultAction(new UserCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    dismissLoading();
                                    requestDeblocking();
                                }

                                @Override
                                public void onError(int code, String message) {
                                    dismissLoading();
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                } else {
                    dismiss();
                }
            }
        };
        findViewById(R.id.btn_deblocking).setOnClickListener(clickListener);
        findViewById(R.id.btn_1).setOnClickListener(clickListener);
        findViewById(R.id.btn_2).setOnClickListener(clickListener);
        findViewById(R.id.btn_3).setOnClickListener(clickListener);
        findViewById(R.id.btn_close).setOnClickListener(clickListener);
        String current_num = UserSession.getInstance().getVip();
        //已有次数
        if (AppUtils.getInstance().parseIntSafe(current_num) > 0) {
            findViewById(R.id.el_init).setVisibility(View.GONE);
            findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_deblocking).setVisibility(View.GONE);
            userInitView = findViewById(R.id.el_init);
            userInitView.setVisibility(View.VISIBLE);
            userInitView.refresh();
            findViewById(R.id.el_init).setVisibility(View.VISIBLE);
        }
        // Passing true makes updateDeblockingState also fill the create-time texts and title,
        // which later refreshes skip.
        updateDeblockingState(true);
    }

    /**
     * 更新Deblolocking状态
     */
    public final void updateDeblockingState(boolean isCreate) {
        // deblocking may be null. Each use below checks it and falls back to empty text, a hidden
        // close button, the image tip or the default toast.
        SuperDeblocking deblocking = AppUtils.getInstance().getAppConfig().getDeblocking();
        //关闭按钮
        if (AppUtils.getInstance().parseIntSafe(UserSession.getInstance().getVip()) > 0) {
            findViewById(R.id.btn_close).setVisibility(View.GONE);
        } else {
            // With no vip count, the close button shows only when show_close is exactly the string
            // "1"; with a count it is always hidden.
            findViewById(R.id.btn_close).setVisibility(deblocking != null && "1".equals(deblocking.getShow_close()) ? View.VISIBLE : View.GONE);
        }
        if (isCreate) {
            ((TextView) findViewById(R.id.tv_tips2)).setText(deblocking != null ? deblocking.getDeblocking_tips2() : "");
            TextView tv_tips = findViewById(R.id.tv_tips);
            ImageView iv_tips = findViewById(R.id.iv_tips);
            if (deblocking != null) {
                ((TextView) findViewById(R.id.tv_appname)).setText(deblocking.getName());
            }
            // The styled text title is used only when the title is non-empty and there is at least
            // one attribute entry; otherwise the image tip is shown.
            if (deblocking != null && !TextUtils.isEmpty(deblocking.getTitle()) && deblocking.getTitle_attribute() != null && deblocking.getTitle_attribute().size() > 0) {
                try {
                    SpannableString spanString = new SpannableString(deblocking.getTitle());
                    List<String> titleSpannable = deblocking.getTitle_attribute();
                    for (int i = 0; i < titleSpannable.size(); i++) {
                        String attribute = titleSpannable.get(i);
                        // Each entry holds start, end, corner radius in dp, background colour and
                        // text colour. For example "0,4,6,#FF0000,#FFFFFF" styles characters 0 to
                        // 3 with a 6dp-rounded red background and white text. Entries with fewer
                        // than five fields are skipped.
                        String[] split = attribute.split(",");
                        // 起点,终点,圆角,背景色,文字色
                        if (split == null || split.length < 5) {
                            continue;
                        }
                        RoundBackgroundSpan span = new RoundBackgroundSpan(ScreenUtils.getInstance().dp2px(AppUtils.getInstance().parseFloatSafe(split[2])), Color.parseColor(split[4]), Color.parseColor(split[3]));
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
                        // span.
                        spanString.setSpan(span, AppUtils.getInstance().parseIntSafe(split[0]), AppUtils.getInstance().parseIntSafe(split[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    iv_tips.setVisibility(View.GONE);
                    tv_tips.setVisibility(View.VISIBLE);
                    tv_tips.setText(spanString);
                } catch (Throwable e) {
                    e.printStackTrace();
                    tv_tips.setVisibility(View.GONE);
                    iv_tips.setVisibility(View.VISIBLE);
                }
            } else {
                tv_tips.setVisibility(View.GONE);
                iv_tips.setVisibility(View.VISIBLE);
            }
        }
        // Once the session reports VIP, the countdown is stopped, observers are notified and a
        // success toast is shown. The finally block dismisses even if one of those steps throws.
        if (UserSession.getInstance().isVipUser()) {
            try {
                if (userInitView != null) {
                    userInitView.stopCountdown();
                }
                //领取成功
                AppManager.getInstance().notifyObservers("a");
                ToastUtil.showCenterToast(deblocking != null && !TextUtils.isEmpty(deblocking.getDeblocking_success()) ? deblocking.getDeblocking_success() : "领取成功");
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                dismiss();
            }
        } else {
            if (deblocking != null) {
                // The remaining count is config minus vip, passed as the only integer argument to
                // the submit template. For example, config 3 and vip 1 format as 2.
                int config = AppUtils.getInstance().parseIntSafe(UserSession.getInstance().getConfig());
                int vip = AppUtils.getInstance().parseIntSafe(UserSession.getInstance().getVip());
                int surplusNum = config - vip;
                ((TextView) findViewById(R.id.tv_deblocking)).setText(String.format(deblocking.getDeblocking_submit(), surplusNum));
            } else {
                // With no config there is no count to show; the label is cleared so that it no
                // longer reads vip_requst and the next tap is taken.
                ((TextView) findViewById(R.id.tv_deblocking)).setText("");
            }
        }
    }

    /**
     * 请求解锁
     */
    public final void requestDeblocking() {
        //关闭倒计时
        if (userInitView != null) {
            // The countdown is stopped and the init view hidden before the unlock panel shows the
            // in-progress label, which the click handler reads to ignore further taps.
            userInitView.stopCountdown();
            userInitView.setVisibility(View.GONE);
        }
        findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_deblocking)).setText(TextConfig.getInstance().getConfig().getVip_requst());
        // Success re-runs updateDeblockingState without the create-time setup. An error sets the
        // vip_error label, so the next tap goes straight back to this method.
        UserSession.getInstance().fetchUserInfo(new UserCallback() {
            @Override
            public void onSuccess(Object data) {
                updateDeblockingState(false);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                ((TextView) findViewById(R.id.tv_deblocking)).setText(TextConfig.getInstance().getConfig().getVip_error());
            }
        });
    }

    @Override
    public void show() {
        // The background is chosen by URL suffix. A listed image extension goes to showImage, and
        // any other non-empty value is played as a video. A missing config or an empty bg_image
        // plays the bundled asset. Matching is case-sensitive, so "a.JPG" is treated as video.
        SuperDeblocking deblocking = AppUtils.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {
            if (!TextUtils.isEmpty(deblocking.getBg_image())) {
                String i_url = deblocking.getBg_image();
                if (i_url.endsWith(".jpg") || i_url.endsWith(".png") || i_url.endsWith(".jpeg")
                        || i_url.endsWith(".gif") || i_url.endsWith(".webp")) {
                    showImage(i_url);
                } else {
                    showVideo(i_url);
                }
            } else {
                showDefaultVideo();
            }
        } else {
            showDefaultVideo();
        }
    }

    /**
     * 显示默认的视频
     */
    public final void showDefaultVideo() {
        // The dialog is shown before the player is set up. The VIP-shown flag set next is cleared
        // only in dismiss.
        super.show();
        BookApplication.getInstance().setVipShow(true);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setLooping(true);
        videoPlayer.setVolume(0f, 0f);
        videoPlayer.setVideoScalingMode(2);
        videoPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                iMediaPlayer.start();
            }
        });

        try {
            // openFd works only on an asset stored uncompressed. An IOException or any other
            // failure is logged, and the dialog stays open without video.
            AssetFileDescriptor assetFileDescriptor = getContext().getAssets().openFd("super_user.mp4");
            videoPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // prepareAsync returns at once; playback begins in the prepared listener registered
            // above.
            videoPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图片
     */
    public final void showImage(String imagePath) {
        // show passes only non-empty values, so this fallback serves outside callers; show then
        // re-reads the config.
        if (TextUtils.isEmpty(imagePath)) {
            show();
        } else {
            super.show();
            BookApplication.getInstance().setVipShow(true);
            ImageView cover = findViewById(R.id.dialog_cover);
            ImageLoader.getInstance().displayWithDefault(cover, imagePath);
        }
    }

    /**
     * 显示视频
     *
     * @param videoPath 视频地址
     */
    public void showVideo(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            show();
        } else {
            super.show();
            BookApplication.getInstance().setVipShow(true);
            videoPlayer = findViewById(R.id.video_player);
            videoPlayer.setLooping(true);
            videoPlayer.setVolume(0f, 0f);
            videoPlayer.setVideoScalingMode(2);
            videoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    return false;
                }
            });
            videoPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    iMediaPlayer.start();
                }
            });
            try {
                // A remote path. Any failure here is only logged, leaving the dialog shown without
                // video.
                videoPlayer.setDataSource(videoPath);
                videoPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        // The flag is cleared first. The player is stopped, reset and released inside a try, so a
        // player failure cannot prevent super.dismiss. It is then nulled so a second dismiss skips
        // the release.
        BookApplication.getInstance().setVipShow(false);
        try {
            if (videoPlayer != null) {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.stop();
                }
                videoPlayer.reset();
                videoPlayer.release();
                videoPlayer = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

}
