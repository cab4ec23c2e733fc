/*
 * Shows a bottom-sheet share picker in a full-screen activity and routes the chosen share to
 * WeChat, Weibo, QQ or QZone. onCreate builds the target list from the BaseSdk flags and creates
 * the Weibo and QQ handles only for enabled channels. It then binds the list to a horizontal
 * RecyclerView whose icons get a ShareItemClickListener. Share content is read from static fields,
 * and WeChat uses the static wxApi. Results come back through QqShareListener and the Weibo
 * callbacks, which post a close task and a delayed result report on the main-thread handler. A
 * back press or a tap outside the sheet reports a cancellation.
 */
package com.prilarel.fvsdk.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qq.connect.QqApi;
import app.qq.connect.QqUiListener;
import app.thirdparty.auth.R;
import app.thirdparty.auth.ThirdPartyAuthManager;
import com.prilarel.fvsdkbase.AppUtils;
import com.prilarel.fvsdkbase.BaseSdk;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;

public class SocialShareActivity extends AppCompatActivity implements WbShareCallback {

    /**
     * 分享到微信
     */
    public static IWXAPI wxApi = null;

    /**
     * 分享内容
     */
    public static ShareContent shareContent = null;

    /**
     * 分享图片
     */
    public static Bitmap shareBitmap = null;

    /**
     * 分享到QQ
     */
    protected QqApi qqApi = null;

    /**
     * 微博分享接口
     */
    WbShareHandler weiboApi;

    /**
     * 分享的目标渠道
     */
    private ArrayList<Integer> shareTargets;

    /**
     * Wires itself into the RecyclerView in its constructor, so creating it is enough. It reads
     * shareTargets, which onCreate must fill first.
     */
    final class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
        /**
         * Exposes the enclosing activity so ShareItemClickListener can reach weiboApi, qqApi,
         * qqListener and finish.
         */
        final SocialShareActivity activity = SocialShareActivity.this;

        public ShareAdapter(RecyclerView recyclerView) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(SocialShareActivity.this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(this);
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShareViewHolder(LayoutInflater.from(SocialShareActivity.this).inflate(R.layout.share_item,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            // The position indexes shareTargets directly. For example, with only QQ enabled the
            // list is [4, 5], and position 1 binds target 5.
            int shareTarget = SocialShareActivity.this.shareTargets.get(position);
            holder.titleView.setText(ShareTarget.getTitle(shareTarget));
            holder.iconView.setImageResource(ShareTarget.getIcon(shareTarget,
                    SocialShareActivity.this));
            // The click listener goes on the icon view and carries this item's target.
            holder.iconView.setOnClickListener(new ShareItemClickListener(this, shareTarget));
        }

        @Override
        public int getItemCount() {
            return SocialShareActivity.this.shareTargets.size();
        }

        class ShareViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final ImageView iconView;
            public ShareViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.shareTitle);
                iconView = itemView.findViewById(R.id.shareIcon);
            }
        }
    }

    /**
     * QQ分享的监听接口
     */
    QqUiListener qqListener = new QqShareListener(this);

    /**
     * Builds an explicit Intent with no extras. The share content is read from the static fields
     * instead.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SocialShareActivity.class);
    }


    /**
     * A main-looper handler shared by QqShareListener and the Weibo callbacks for posting close
     * and result tasks.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * QqApi dispatches the result to qqListener, which is how QQ outcomes reach QqShareListener.
     */
    void onQqActivityResult(int requestCode, int resultCode, Intent data) {
        //处理QQ分享结果
        QqApi.handleActivityResult(requestCode, resultCode, data, qqListener);
    }

    @Override
    public void finish() {
        // Every close, including the posted finisher tasks, plays the slide-out exit animation
        // with no enter animation.
        super.finish();
        overridePendingTransition(0, R.anim.fv_slide_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All activity results are routed to the QQ handler.
        onQqActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the activity starts finishing, with the same "cancelled" message as a tap
        // outside the sheet.
        ThirdPartyAuthManager.getInstance().postResult(AppUtils.failResult("cancelled"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which is why this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // From API 28 on, keeps the window out of display cutout areas.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // 读取一次 extra, 无法解析的 Intent 会在此抛出异常
        try
        {
            intent.getStringExtra("try");
        }
        catch (Throwable e)
        {
            // Returning here leaves shareTargets unset and no layout inflated.
            finish();
            return;
        }

        // 获取可以使用的分享渠道表
        this.shareTargets = new ArrayList<>();
        // Targets are added in a fixed order, which is also the icon order. With all three flags
        // set, the list is [1, 2, 3, 4, 5].
        if( BaseSdk.wechatEnabled ) {
            // 微信会话, 微信朋友圈
            this.shareTargets.add(1);
            this.shareTargets.add(2);
        }

        if( BaseSdk.weiboEnabled ) {
            // 初始化微博分享
            weiboApi = new WbShareHandler(this);
            weiboApi.registerApp();
            // The launching Intent is passed to doResultIntent with this activity as the callback.
            // onNewIntent does the same for later Intents.
            weiboApi.doResultIntent(intent,this);

            this.shareTargets.add(3);
        }

        if( BaseSdk.qqEnabled ) {
            // Created with the channel from ThirdPartyAuthManager. QQ results are later delivered
            // to qqListener.
            if(qqApi == null)
                qqApi = QqApi.create(ThirdPartyAuthManager.getInstance().getChannel(), this);

            // QQ, QQ空间
            this.shareTargets.add(4);
            this.shareTargets.add(5);
        }




        setContentView(R.layout.activity_social_share);
        setFinishOnTouchOutside(true);

        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // The sheet starts collapsed, and ShareSheetCallback receives its state changes.
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheetBehavior.setBottomSheetCallback(new ShareSheetCallback(this));

        outsideSheet = findViewById(R.id.outside_sheet);
        // Taps on the area around the sheet go to CancelClickListener, which reports "cancelled"
        // and closes the activity.
        outsideSheet.setOnClickListener(new CancelClickListener(this));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The adapter attaches itself to recyclerView in its constructor, so the instance need not
        // be kept.
        new ShareAdapter(recyclerView);
    }

    private View outsideSheet;



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // weiboApi stays null unless BaseSdk.weiboEnabled was set in onCreate.
        if( weiboApi != null ) {
            weiboApi.doResultIntent(intent,this);
        }
    }

    // 微博分享完成
    @Override
    public void onWbShareSuccess() {
        // The finisher is posted without delay, so it runs before the notifier's 100 ms delay
        // ends. The activity closes before the result is posted; cancel and fail below follow the
        // same order.
        handler.postDelayed(new WeiboSuccessNotifier(this),100);
        handler.post(new WeiboSuccessFinisher(this));
    }

    // 微博分享取消
    @Override
    public void onWbShareCancel() {
        handler.postDelayed(new WeiboCancelNotifier(this),100);
        handler.post(new WeiboCancelFinisher(this));
    }

    // 微博分享失败
    @Override
    public void onWbShareFail() {
        handler.postDelayed(new WeiboFailNotifier(this),100);
        handler.post(new WeiboFailFinisher(this));
    }
}
