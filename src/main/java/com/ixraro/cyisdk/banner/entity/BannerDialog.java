/*
 * Shows a sequence of full-screen banner images one at a time and, when the last one is closed,
 * saves whether the user ticked the checkbox. The constructor shows an inner full-screen Dialog,
 * then starts two background threads: one downloads the first image into bitmap and the other
 * prefetches the second into bitmap2. Those threads post to handler, which updates the views on
 * the thread that built the dialog. closeTimes indexes the banner on screen and is shared by the
 * click listeners and the handler.
 */
package com.ixraro.cyisdk.banner.entity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixraro.cyisdk.banner.R;
import com.ixraro.cyisdk.core.callback.ISDKMsgCallback;
import com.ixraro.cyisdk.core.utils.SPUtils;
import com.ixraro.cyisdk.core.utils.SystemUtils;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BannerDialog extends Dialog {

    String imageUrl = "http://www.hkstv.hk:8080/adver/picture/2014/5/0c64828b-8e37-4d11-8a58-880382981731.jpg";
    String[] url = {"url",
            "http://pic10.nipic.com/20101014/4768360_230901509000_2.jpg",
            "http://pic5.nipic.com/20100121/4183722_103138000079_2.jpg",
            "http://pic4.nipic.com/20091104/2645351_152840096265_2.jpg"};
    Bitmap bitmap = null;
    Bitmap bitmap1 = null;
    Bitmap bitmap2 = null;

    int closeTimes = 0;
    boolean isOver = false;


    /**
     * Message 0 shows the first banner, message 1 advances to the next one, and message 2 only
     * redisplays bitmap. All three run on the Looper of the thread that constructed the dialog, so
     * view changes stay off the download threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The checkbox is offered only for banners that are not forced.
                if (!banners[closeTimes].getIsForced())
                    cb.setVisibility(View.VISIBLE);
                else
                    cb.setVisibility(View.GONE);
                // Keeps the first image so message 1 can recycle it once the view shows the next
                // one.
                bitmap1 = bitmap;
                imgView.setImageBitmap(bitmap1);
            }
            if (msg.what == 1) {
                // closeTimes advances here rather than in the close listener, so an image click
                // that arrives before this message runs still acts on the previous banner.
                closeTimes++;
                if (!banners[closeTimes].getIsForced())
                    cb.setVisibility(View.VISIBLE);
                else
                    cb.setVisibility(View.GONE);
                // The close click set bitmap to the prefetched bitmap2 just before sending this
                // message.
                imgView.setImageBitmap(bitmap);
                // bitmap1 is set only by message 0, so only the first image is freed here; on
                // later advances it is already null.
                if (bitmap1 != null) {
                    bitmap1.recycle();
                    bitmap1 = null;
                }
            }
            if (msg.what == 2) {
                // Sent when a prefetch finishes after the close click that needed it, or when a
                // prefetch URL is empty, in which case the current image is shown again.
                imgView.setImageBitmap(bitmap);
            }
        }
    };

    Banner[] banners;
    boolean isChecked;
    private ImageView button;
    ImageView imgView;
    CheckBox cb;
    Dialog dialog;

    public BannerDialog(final Context context, final Banner[] banner, final ISDKMsgCallback bannerCallback) {
        super(context);
        // This inner dialog, not the BannerDialog itself, is the window that gets shown and later
        // dismissed, and every view below is looked up from it.
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);//创建Dialog并设置样式主

        // 设置布局
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_main_info);
        imgView = (ImageView) dialog.findViewById(R.id.imgview);
        button = (ImageView)
                dialog.findViewById(R.id.buttonclose);
        cb = (CheckBox) dialog.findViewById(R.id.checkbox);
        banners = banner;
        // Without a first banner the inner dialog is dismissed at once, but the constructor goes
        // on to attach the listeners below.
        if (banner != null && banner[0] != null)
            returnBitMap(banner[0].getUrl());
        else {
            Log.e("banner", "banners is null or banners[0] is null ");
            dialog.dismiss();
        }

        // Only the next banner is prefetched here; each later one is fetched one close click at a
        // time.
        if (banners != null && banners.length > 1 && banners[1] != null)
            returnBitMap1(banners[1].getUrl());

        imgView.setClickable(false);
        if (imgView != null)
            imgView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Toast.makeText(context, "click png", Toast.LENGTH_LONG).show();
                    // Every image click is logged with the current banner's id whatever its type;
                    // then type 3 hands its gameJson to the callback and type 2 opens its
                    // clickUrl.
                    MBILogManager.printBannerClickLog(
                            context,
                            "",
                            SPUtils.getCYIDSP(context),
                            banners[closeTimes].getId()+"");

                    if (BannerDialog.this.banners[closeTimes].getType() == 3) {
                        bannerCallback.getMsg(BannerDialog.this.banners[closeTimes].getGameJson());
                    } else if (banner[closeTimes].getType() == 2) {
                        Log.e("banner", "click url: " + BannerDialog.this.banners[closeTimes].getClickUrl());
                        SystemUtils.openUrl(context, BannerDialog.this.banners[closeTimes].getClickUrl());
                    }
                }
            });
        else Log.e("demo", "---------------------------imageView is null");
        if (button != null)
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isOver stays true only when this click starts no new download, which lets a
                    // prefetch that finishes later display itself through message 2.
                    isOver = true;
                    // Only the checkbox state at the final close is what gets saved.
                    isChecked = cb.isChecked();

                    // With three banners: the first close (closeTimes 0) moves bitmap2 into
                    // bitmap, starts fetching banner 2 and sends message 1, making closeTimes 1.
                    // The second close moves banner 2's image forward and starts no fetch, so
                    // isOver stays true and closeTimes becomes 2. The third close fails this test
                    // and ends the sequence.
                    if (closeTimes < banners.length - 1) {
                        bitmap = bitmap2;
                        if (closeTimes + 2 < banners.length) {
                            isOver = false;
                            returnBitMap1(banners[closeTimes + 2].getUrl());
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        if (bitmap != null) {
                            /**
                             * 释放图片资源
                             */
                            bitmap.recycle();
                            bitmap = null;
                        }
                        if (bitmap2 != null) {
                            /**
                             * 释放图片资源
                             */
                            bitmap2.recycle();
                            bitmap2 = null;
                        }
                        //保存显示时间和下次显示状态
                        SharedPreferences prefs = context.getSharedPreferences(
                                "show_Banner", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("date", SystemUtils.getDate());
                        editor.putBoolean("show", isChecked);
                        editor.commit();
                        dialog.dismiss();
                    }
                }
            });
    }

    /**
     * 得到bitmap
     */
    public void returnBitMap(final String url) {
        // A missing URL still sends message 0, so the checkbox is set for the first banner even
        // though no image is shown.
        if (url == null || url.equals("")) {
            handler.sendEmptyMessage(0);
            return;
        }
        // The download and decode run on a new thread, and the result reaches the view only
        // through the shared bitmap field and message 0.
        new Thread() {
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                    return;
                }
                try {
                    /**
                     * 获取网络链接
                     */
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();

                    /**
                     * 连接
                     */
                    conn.setDoInput(true);
                    conn.connect();

                    /**
                     * 得到inputStream
                     */
                    InputStream is = conn.getInputStream();
                    /**
                     * 生成Bitmap
                     */
                    bitmap = BitmapFactory.decodeStream(is);

                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Sent even when the URL, download or decode fails, leaving bitmap null and the
                // view blank.
                handler.sendEmptyMessage(0);
            }

        }.start();
    }
    /**
     * 得到bitmap
     */
    public void returnBitMap1(final String url) {
        // An empty URL leaves bitmap2 untouched and just redisplays the current bitmap.
        if (url == null || url.equals("")) {
            handler.sendEmptyMessage(2);
            return;
        }
        new Thread() {
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // The next banner then shows blank, not the one before it.
                    bitmap2 = null;
                    return;
                }
                try {
                    /**
                     * 获取网络链接
                     */
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();

                    /**
                     * 连接
                     */
                    conn.setDoInput(true);
                    conn.connect();

                    /**
                     * 得到inputStream
                     */
                    InputStream is = conn.getInputStream();
                    /**
                     * 生成Bitmap
                     */
                    bitmap2 = BitmapFactory.decodeStream(is);

                    is.close();
                    // The image goes straight to the screen only if a close click that started no
                    // newer download has already passed; otherwise it waits in bitmap2 for the
                    // next close.
                    if(isOver) {
                        bitmap = bitmap2;
                        handler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // After an I/O failure the next close shows a blank image.
                    bitmap2 = null;
                }
            }

        }.start();
    }
}
