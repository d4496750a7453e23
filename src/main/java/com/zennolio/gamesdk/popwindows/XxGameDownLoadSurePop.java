/*
 * Builds a confirmation popup for downloading a game: it inflates a layout looked up by name
 * through XxUtils.addRInfo, fills in the icon and name, and wires the two buttons. Cancel only
 * dismisses; confirm calls the listener, shows a toast with the game name, then dismisses. The
 * caller supplies the size and must show the window itself, since nothing here displays it.
 */
package com.zennolio.gamesdk.popwindows;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolio.gamesdk.XxListeners;
import com.zennolio.gamesdk.utils.XxUtils;

public class XxGameDownLoadSurePop extends PopupWindow{
    private ImageView mGameIcon;
    private TextView mGameName;
    private Button mSure, mCancel;

    public XxGameDownLoadSurePop(final XxListeners.OnSureDownLoadListener listener, final Context context, int width, int height, Bitmap bitmap, final String gameName) {
        View contentView = LayoutInflater.from(context).inflate(XxUtils.addRInfo("layout","xinxin_downloadgame_sure"),
                null);

        mGameIcon = (ImageView)contentView.findViewById(XxUtils.addRInfo("id","xinxin_img_icon_suregame"));
        // A null bitmap hides the icon view with GONE, so it takes no space in the layout.
        if(bitmap != null){
            mGameIcon.setImageBitmap(bitmap);
        }else{
            mGameIcon.setVisibility(View.GONE);
        }
        mGameName = (TextView)contentView.findViewById(XxUtils.addRInfo("id","xinxin_tv_gamename_suregame"));
        mGameName.setText(gameName);

        mCancel = (Button) contentView.findViewById(XxUtils.addRInfo("id","xinxin_download_cencal"));
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSure = (Button) contentView.findViewById(XxUtils.addRInfo("id","xinxin_download_sure"));
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called without a null check, so it must be non-null by the time
                // confirm is tapped; the toast uses the context passed to the constructor.
                listener.onSureDownLoadListener();
                Toast.makeText(context,gameName + "已经开始下载",Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        // 设置视图
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(width);
        // 设置弹出窗体的高
        this.setHeight(height);
        // 设置弹出窗体是否可获取焦点
        this.setFocusable(true);
    }
}
