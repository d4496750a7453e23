/*
 * Shows a two-tab notice dialog: one tab renders the newest notice in a WebView, the other lists
 * all notices with unread ones coloured differently. onCreate adds both child fragments to one
 * container and starts the "get_gg" request. When each child builds its view, it stores its
 * WebView or its new CommonAdapter in fields of this dialog. The response handler then loads the
 * first notice's URL into that WebView and gives the whole list to that adapter. Clicking a list
 * row opens the notice, reports it as read, and on success posts a RedPointShowEvent and fetches
 * the list again.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    /**
     * Assigned by NewMessageFragment when it builds its view; initData loads the first notice into
     * it.
     */
    WebView xinxin_wv_notice;
    private RadioGroup xinxin_rg_notice;
    private RadioButton xinxin_rb_new_notice;
    private RadioButton xinxin_rb_select_history;
    private NewMessageFragment newMessageFragment;
    private NoticeListFragment noticeListFragment;
    private Fragment currentFragment;
    private ImageView xinxin_iv_close_dia;
    /**
     * Created by NoticeListFragment each time its view is built, and null until then.
     */
    CommonAdapter commonAdapter;

    /**
     * Requests the notice list with type "1" for the current user name, so XxBaseInfo.gSessionObj
     * must already hold a session. On error the server message is shown as a short toast. Callers
     * are initFragment, the list fragment's initView and the read report, so one opening of the
     * dialog can send several of these requests.
     */
    final void initData() {
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .build().execute(new Callback<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onError(int errorCode, String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onNext(NoticeBean data) {

                //给fragment中的list设置数据
                if (data.getData().size()>0){
                    // Only the first entry goes to the WebView; with an empty list the WebView
                    // keeps what it showed before, while the adapter below still gets the empty
                    // list.
                    xinxin_wv_notice.loadUrl( data.getData().get(0).getURL());

                    }

                commonAdapter.setDatas(data.getData());


            }
        });
    }
    @SuppressLint("NewApi")
    private void initFragment(Bundle savedInstanceState) {
        //开始事务，只能开启一次
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        //如果activity被回收了，那么fragment会被FragmentManager管理，
        // 如果要重用fragment，那么此时就不要new了，直接在FragmentManager里面去
        if (savedInstanceState!= null){
            // These lookups use the same tags as the add calls below, so both places must use
            // identical strings.
            noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag(
                    "noticeListFragment");
            newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag(
                    "newMessageFragment");
            // The restored fragments were built by their no-arg constructors.
            noticeListFragment.dialog = this;
            newMessageFragment.dialog = this;

        }else {
            // Both children go into the same container with neither hidden; the first-tab
            // selection made in initView then hides the list.
            newMessageFragment = new NewMessageFragment(this);
            noticeListFragment = new NoticeListFragment(this);
            transaction.add(XxUtils.addRInfo("id","xinxin_fl_notice"),
                    newMessageFragment,"newMessageFragment");
            transaction.add(XxUtils.addRInfo("id","xinxin_fl_notice"),
                    noticeListFragment,"noticeListFragment");
        }
        //提交事务
        transaction.commit();
        // The request starts here, before either child has built its view.
        initData();
    }
    @SuppressLint("NewApi")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //开始事务
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        // Each branch hides the other child and shows the chosen one in a single transaction.
        // commitAllowingStateLoss avoids an IllegalStateException when a switch happens after
        // state was saved, but that switch is then not restored. An id matching neither button
        // commits nothing.
        if (checkedId == xinxin_rb_new_notice.getId()) {
            transaction.hide(noticeListFragment);
            transaction.show(newMessageFragment);
            transaction.commitAllowingStateLoss();
            //记录当前Fragment
            currentFragment = newMessageFragment;
        } else if (checkedId == xinxin_rb_select_history.getId()) {
            transaction.hide(newMessageFragment);
            transaction.show(noticeListFragment);
            //提交事务
            transaction.commitAllowingStateLoss();
            //记录当前Fragment
            currentFragment = noticeListFragment;
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the close image, the only view this listener is set on here.
        if (xinxin_iv_close_dia == v){
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_notice";
    }

    @Override
    public void initView(View view) {
        xinxin_rg_notice = (RadioGroup)view. findViewById(XxUtils.addRInfo("id","xinxin_rg_notice"));
        xinxin_rb_new_notice = (RadioButton)view. findViewById(XxUtils.addRInfo("id","xinxin_rb_new_notice"));
        xinxin_rb_select_history = (RadioButton)view. findViewById(XxUtils.addRInfo("id","xinxin_rb_select_history"));
        // The listener is registered before setChecked, so when this changes the checked state
        // onCheckedChanged runs and hides the list fragment; both fragments already exist because
        // onCreate ran first.
        xinxin_rg_notice.setOnCheckedChangeListener(this);
        xinxin_rb_new_notice.setChecked(true);
        xinxin_iv_close_dia = (ImageView)view.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {//Fragment的这个方法是在onAttach之后被调用的
        // super.onCreate restores the child fragments, so it runs before initFragment looks them up.
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until the list fragment has built its view, hence the check.
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Renders the notice history list. It reaches the dialog through the dialog field, which is
     * set by the constructor or, after a restore, directly by initFragment.
     */
    public static class NoticeListFragment extends Fragment {
        private ListView listView;
        private View mConvertView;
        /**
         * Compared with DataBean.getRead(): 0 marks a notice as unread and 1 as read.
         */
        private final int READ = 1;
        private final int NOREAD = 0;
        private NoticeDialog dialog;

        public NoticeListFragment() {
        }

        NoticeListFragment(NoticeDialog dialog){
            this.dialog=dialog;
        }

        /**
         * A new adapter replaces the dialog's previous one each time this runs. The list is then
         * fetched again so the new adapter gets rows.
         */
        private void initView() {
            listView = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id", "listView"));
            if (listView != null) {
                listView.setBackgroundColor(Color.WHITE);
                listView.setCacheColorHint(Color.WHITE);
                listView.setVerticalFadingEdgeEnabled(false);
                listView.setHorizontalFadingEdgeEnabled(false);
            }
            dialog.commonAdapter = new CommonAdapter<NoticeBean.DataBean>(dialog.mContext, XxUtils.addRInfo("layout", "xinxin_item_notice")) {
                @Override
                public void convert(ViewHolder holder, NoticeBean.DataBean dataBean, int position, View convertView) {
                    holder.setText(XxUtils.addRInfo("id", "xinxin_tv_time"), dataBean.getTdate());
                    holder.setText(XxUtils.addRInfo("id", "xinxin_tv_title"), dataBean.getTitle());
                //未读  已读  颜色区别
                    if (dataBean.getRead() == NOREAD) {
                        // Unread rows draw time and title in one opaque ARGB colour, read rows in
                        // another; a getRead value other than 0 or 1 leaves the text colours
                        // untouched.
                        holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_time"), 0xFFFF9A17);
                        holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_title"), 0xFFFF9A17);
                    } else if (dataBean.getRead() == READ) {
                        holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_time"), 0xFF616161);
                        holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_title"), 0xFF616161);
                    }

                }

            };
            // The adapter is attached while still empty; initData's response fills it through
            // setDatas.
            listView.setAdapter(dialog.commonAdapter);
            //初始化的时就要setAdapter，有数据时再去进行notifyDataSetChanged，然后重新走getView的过程

            dialog.initData();

            //列表点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked DataBean is read back from the adapter by position and its URL
                    // opened before the read report is sent, so the notice opens even if the
                    // report fails.
                    NoticeBean.DataBean item = (NoticeBean.DataBean) parent.getAdapter().getItem(position);
                    dialog.mContext.startActivity(new Intent(dialog.mContext,
                            XxCommonWebActivity.class).putExtra("url", item.getURL()));
                    XxHttpUtils.getInstance().postDATAS_URL()
                            .addDo("notice_read")
                            .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                            .addParams("notice_id", item.getNotice_id())
                            .addParams("phpsessid", XxBaseInfo.gSessionObj.getSessionid())
                            .build().execute(new Callback<BaseData>(BaseData.class) {
                        // Report errors are ignored, so the row keeps its unread colour until a
                        // later fetch.
                        @Override
                        protected void onError(int errorCode, String msg) {
                            //不用处理错误
                        }

                        @Override
                        protected void onNext(BaseData data) {
                            //修改了一条消息状态
                            EventBus.getDefault().post(new RedPointShowEvent("0"));
                            // A successful report posts RedPointShowEvent with "0" and fetches the
                            // list again, which is how the row's colour changes from unread to
                            // read.
                            dialog.initData();
                            if (dialog.commonAdapter != null) {
                                dialog.commonAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
            });
        }



        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The inflated view is kept across onCreateView calls. If it is still attached to an
            // earlier container, it is removed first, because a View that already has a parent
            // cannot be added to another.
            if (mConvertView== null) {
                mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_notice_list"), null);
            }
            ViewGroup viewGroup = (ViewGroup) mConvertView.getParent();
            if (viewGroup!= null) {
                ((ViewGroup) mConvertView.getParent()).removeView(mConvertView);
            }
            initView();
            return mConvertView;
        }
    }

    /**
     * Holds the WebView for the newest notice and hands it to the dialog, so initData can load
     * into it.
     */
    public static class NewMessageFragment extends Fragment {
        private View mConvertView;
        private NoticeDialog dialog;
        public NewMessageFragment() {
        }
        NewMessageFragment(NoticeDialog dialog){
            this.dialog=dialog;
        }

        @SuppressLint("SetJavaScriptEnabled")
        private void initView(View view) {
            dialog.xinxin_wv_notice = (WebView) view.findViewById(XxUtils.addRInfo("id", "xinxin_wv_notice"));
            dialog.xinxin_wv_notice.getSettings().setJavaScriptEnabled(true);
            dialog.xinxin_wv_notice.getSettings().setSupportZoom(true);
            // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even an expired
            // one, and only goes to the network otherwise.
            dialog. xinxin_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            dialog. xinxin_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
            dialog. xinxin_wv_notice.getSettings().setBuiltInZoomControls(false);
            dialog. xinxin_wv_notice.getSettings().setUseWideViewPort(true);
            // The page starts at 70 percent zoom.
            dialog.xinxin_wv_notice.setInitialScale(70);
        }



        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Uses the same view reuse as NoticeListFragment; initView runs on every call, so the
            // dialog's WebView field is reassigned and its settings applied again each time.
            if (mConvertView == null) {
                mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_notice_newmessage"), null);

            }
            ViewGroup viewGroup = (ViewGroup) mConvertView.getParent();
            if (viewGroup != null) {
                ((ViewGroup) mConvertView.getParent()).removeView(mConvertView);
            }
            initView(mConvertView);
            return mConvertView;
        }
    }

    }
