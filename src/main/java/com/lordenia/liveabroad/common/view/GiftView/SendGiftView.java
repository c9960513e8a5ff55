/*
 * A bottom popup that lets the user pick a gift from tabbed, paged grids, choose a count and send
 * it. The constructor parses the "giftList" JSON into gifts and groups them by tab type in map,
 * builds the title views, then SkipTab loads the first tab into the pager, and the popup shows at
 * once. Selection state (CurTabPosition, curSelGiftPos, curGift, giftPagerCurIndex) is shared by
 * the grid click handler, the count dialog and the button-label logic. A send posts command 7001
 * through ApiClient, and okGoSuccess updates the coin balance and reports the sent gift to the
 * SendGiftSuccessView.
 */
package com.lordenia.liveabroad.common.view.GiftView;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.GiftGridAdapter;
import com.lordenia.liveabroad.adapter.ViewPagerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.GiftNumListener;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.dialog.GiftNumDialog;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PayPresenter;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftView extends PopupWindow
        implements
        View.OnClickListener, GiftNumListener, OkGoCallback{

    private TextView myCoinTxt;
    Button giftNum;
    TextView rechargeBtn;


    private LinearLayout gift_tab ;

    private ViewPager giftViewpager;

    FragmentActivity mContext;

    private View viewParent;

    private GiftNumDialog mPopupWindowGiftNum;

    private int userIdTo;
    private FragmentManager mFragmentManager;

    /**
     * Receives the gift and count once the server confirms a send; okGoSuccess calls it without a
     * null check, so it must be supplied.
     */
    private SendGiftSuccessView msendGiftSuccessView;

    // 赠送类型, 为8时同时发送groupId
    private int mtype;
    /**
     * Added to the request only when mtype is 8; the shorter constructor leaves it null.
     */
    private String mGroupId;
    private ArrayList<GiftTitleBean.GiftTitleItem> mTitleList = new ArrayList<>();
    private ArrayList<SendGIftTitleView> mSendGIftTitleViews = new ArrayList<>();
    /**
     * Absolute index of the selected gift within curGiftList, not within the visible page; every
     * tab switch resets it to 0.
     */
    int curSelGiftPos = 0;

    /**
     * Keyed by tab index in mTitleList; each value holds the gifts whose gift_type equals that
     * tab's type, in giftList order.
     */
    private Map<Integer, ArrayList<GiftItem>> map = new HashMap<>();
    ArrayList<GiftItem> curGiftList = new ArrayList<GiftItem>();
    /**
     * Index into mTitleList of the tab on screen; a tab click equal to it is ignored.
     */
    int CurTabPosition = 0;
    GiftItem curGift = new GiftItem();

    private ArrayList<GiftItem> allGiftList = new ArrayList<>();
    /**
     * Holds the adapters built by setGiftData, one per grid page; all are notified when the
     * selection changes, so the highlight redraws on every page.
     */
    ArrayList<GiftGridAdapter> giftQavAdapters;

    // 礼物viewpager的小圆点
    LinearLayout giftPagerInit;
    // 礼物viewpager的当前页
    int giftPagerCurIndex = 0;

    private int userCostThis = 0;
    private TextView gift_tips;

    private LinearLayout.LayoutParams mLayoutParams;
    private JSONObject mdata;
    private ApiClient oKhttpHelper;
    private final View mPopView;

    /**
     * @param userCostThis 检查余额时额外加到礼物价格上的金币数
     */
    public SendGiftView(FragmentActivity context,View viewParent,JSONObject data,int userIdto,
                        FragmentManager mFragmentManager,int type, SendGiftSuccessView msendGiftSuccessView,int userCostThis) {
        // Delegates with a null group id, which sendGift adds to the request only when the type is
        // 8.
        this(context,viewParent,data,userIdto,mFragmentManager,type,null,msendGiftSuccessView,userCostThis);
    }

    public SendGiftView(FragmentActivity context,View viewParent,JSONObject data,int userIdto,
                        FragmentManager mFragmentManager,int type,String groupId, SendGiftSuccessView msendGiftSuccessView,int userCostThis) {
        super(context);
        giftQavAdapters = new ArrayList<>();
        mContext = context;
        this.userCostThis = userCostThis;

        this.viewParent = viewParent;
        this.userIdTo = userIdto;
        this.mFragmentManager = mFragmentManager;
        this.msendGiftSuccessView = msendGiftSuccessView;
        this.mtype = type;
        this.mGroupId = groupId;
        // A null data object becomes an empty one, so optJSONArray yields null and no gifts are
        // added.
        if(data != null){
            mdata = data;
        }else{
            mdata = new JSONObject();
        }

        try {
            mTitleList = new GiftTitleBean(mdata).mTitleList;
            JSONArray giftList = mdata.optJSONArray("giftList");
            // The guard tests giftList for null before its length, so a missing key adds nothing.
            for (int i=0;giftList != null && i<giftList.length();i++){
                GiftItem mgift = new GiftItem(giftList.getJSONObject(i));
                allGiftList.add(mgift);
            }
            // Grouping example: titles of types [1,3] and gifts of types 1,3,1 give {0:[g0,g2],
            // 1:[g1]}. A gift whose type matches no title lands in no tab.
            for (int i=0;i<mTitleList.size();i++){
                ArrayList<GiftItem> list = new ArrayList<>();
                for (int j=0;j<allGiftList.size();j++){
                    if(allGiftList.get(j).getGift_type() == mTitleList.get(i).getType()){
                        list.add(allGiftList.get(j));
                    }
                }
                map.put(i,list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the user sees a toast, and any lists already filled before the
            // failure are kept.
            okGoError(0,mContext.getString(R.string.data_error_tip),1);
        }

        // Order matters: initView must find the views before initTitle adds tabs to gift_tab,
        // setCoin reads giftNum, and SkipTab(0) then fills the pager for the first tab.
        mPopView = LayoutInflater.from(context).inflate(R.layout.popup_send_gift, null);
        oKhttpHelper = new ApiClient(mContext,this);
        initView();
        initTitle();
        setCoin();
        SkipTab(0);
        this.setContentView(mPopView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);

        // The popup appears as soon as it is constructed, anchored at the bottom of viewParent.
        this.show(); // 弹出popupwindow
        // 设置窗体消失时的监听式事件
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Only changes the recipient used by later sends; nothing on screen is redrawn.
     */
    public void ChangeChatItem(int touid){
        this.userIdTo = touid;
    }

    public void ChangeType(int type){
        this.mtype = type;
    }

    private void initView() {

        gift_tab = (LinearLayout) mPopView.findViewById(R.id.gift_tab);

        // 礼物
        giftPagerInit = (LinearLayout) mPopView.findViewById(R.id.giftPagerInit);

        gift_tips = (TextView) mPopView.findViewById(R.id.gift_tips);

        myCoinTxt = (TextView) mPopView.findViewById(R.id.myCoinTxt);
        rechargeBtn = (TextView) mPopView.findViewById(R.id.rechargeBtn);

        giftViewpager = (ViewPager) mPopView.findViewById(R.id.giftViewpager);

        giftNum = (Button) mPopView.findViewById(R.id.giftNum);
        giftNum.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
    }

    private void initTitle() {
        // The first tab's dot flag is saved as false before initRedPoint reloads all the flags, so
        // it opens selected and without a dot.
        if(mTitleList.size()>0) {
            SharedPrefsUtils.saveBoolean(mContext,mTitleList.get(0).getTitle(), false);
            mTitleList.get(0).setVisible(false);
            mTitleList.get(0).setSelect(true);
        }
        initRedPoint();
        // Equal weights with zero width give every tab the same share of gift_tab, and one params
        // object is shared by all tabs.
        mLayoutParams =  new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        for (int i=0;i<mTitleList.size();i++){
            SendGIftTitleView mSendGIftTitleView = new SendGIftTitleView(mContext);
            mSendGIftTitleView.set(mTitleList.get(i).getTitle(),mTitleList.get(i).isVisible(),i,mTitleList.get(i).isSelect());
            mSendGIftTitleView.setLayoutParams(mLayoutParams);
            mSendGIftTitleViews.add(mSendGIftTitleView);
            mSendGIftTitleView.setOnItemselectLister(new SendGIftTitleView.OnItemSelectListen() {
                @Override
                public void onItemSelect(int pos) {
                    // Re-selecting the current tab does nothing, which keeps the current gift
                    // selection and page.
                    if(pos == CurTabPosition){
                        return;
                    }
                    SkipTab(pos);
                }
            });

            gift_tab.addView(mSendGIftTitleView);
        }

    }

    /**
     * Switching resets the selection to the first gift and the page index to 0, marks only that
     * gift as current, then refreshes titles, description and button text and rebuilds the pager.
     * An empty or missing tab leaves curGift null, which initDesc and setCoinDoGift treat as
     * nothing to send.
     */
    final void SkipTab(int pos){
        curSelGiftPos = 0;
        giftPagerCurIndex = 0;

        CurTabPosition = pos;
        curGiftList = map.get(CurTabPosition);
        if (curGiftList == null) {
            curGiftList = new ArrayList<GiftItem>();
        }
        if(curGiftList.size()> 0) {
            curGift = curGiftList.get(curSelGiftPos);
            for (int i = 0; i < curGiftList.size(); i++) {
                if (i == curSelGiftPos) {
                    curGiftList.get(i).setGift_iscur(true);
                } else {
                    curGiftList.get(i).setGift_iscur(false);
                }
            }
        }else{
            curGift = null;
        }

        changeTitle();
        initDesc();
        setCoinDoGift();
        setGiftData();
    }

    /*
    * 设置金币数量
    */
    public void setCoin() {
        myCoinTxt.setText(AppStatus.getInstance().getDataManager().getCoin() + "");
        setCoinDoGift();
    }


    /**
     * Each flag is stored under the tab's title and defaults to true, so a tab shows its dot until
     * it is first opened; tabs with the same title share one flag.
     */
    private void initRedPoint() {
        for(int i=0;i< mTitleList.size();i++){
            mTitleList.get(i).setVisible(SharedPrefsUtils.getBoolean(mContext,mTitleList.get(i).getTitle(),true));
        }
    }

    private void changeTitle() {

        // The bounds check covers positions past the title list, such as tab 0 when there are no
        // titles.
        if(CurTabPosition < mTitleList.size() && SharedPrefsUtils.getBoolean(mContext,mTitleList.get(CurTabPosition).getTitle(),true)){
            SharedPrefsUtils.saveBoolean(mContext,mTitleList.get(CurTabPosition).getTitle(),false);
            mTitleList.get(CurTabPosition).setVisible(false);
        }

        for(int i=0;i< mTitleList.size();i++){
            if(i == CurTabPosition){
                mTitleList.get(i).setSelect(true);
            }else{
                mTitleList.get(i).setSelect(false);
            }
        }

        // Redraws every title view with its own index, so clicks report the right position.
        for(int i=0;i<mSendGIftTitleViews.size();i++){
            mSendGIftTitleViews.get(i).set(mTitleList.get(i).getTitle(),mTitleList.get(i).isVisible(),i,mTitleList.get(i).isSelect());
        }
    }

    final void initDesc(){
        // giftNum's text is parsed as an int. Example: desc "earn {giftIncome}" with income 5 and
        // count 10 becomes "earn 50".
        String desc = CurTabPosition < mTitleList.size() ? mTitleList.get(CurTabPosition).getDesc() : "";
        if(curGift != null) {
            int itemIncome = curGift.getGift_income() * Integer.parseInt(giftNum.getText().toString());
            gift_tips.setText(desc.replace("{giftIncome}", itemIncome + ""));
        }else{
            gift_tips.setText("");
        }
    }

    final void setCoinDoGift() {
        if(curGift != null) {
            // The label reads send when coins are at least count × price, e.g. 3 × 100 needs 300;
            // otherwise, or with no gift, it reads recharge. The click handlers compare against
            // that label to decide what to do.
            if (AppStatus.getInstance().getDataManager().getCoin() >= Integer.parseInt(giftNum.getText().toString()) * curGift.getGift_coin()) {
                rechargeBtn.setText(R.string.send_gift);
            } else {
                rechargeBtn.setText(R.string.recharge_peng);
            }
        }else{
            rechargeBtn.setText(R.string.recharge_peng);
        }
    }

    private void setGiftData() {
        // Eight gifts per page: 17 gifts give ceil(2.125) = 3 pages. An empty tab gives 0 pages, a
        // tinted background and a single dot.
        double mod = Math.ceil(curGiftList.size() / 8.0);
        if (mod == 0) {
            giftViewpager.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_70));
        } else {
            giftViewpager.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        List<View> pagerViews = new ArrayList<View>();
        for (int t = 0; t < mod; t++) {
            final GridView noticeGV = (GridView) LayoutInflater.from(mContext).inflate(R.layout.lvb_gift_gridview,
                    giftViewpager, false);
            // Each adapter gets the whole list plus its page index t.
            GiftGridAdapter gqa = new GiftGridAdapter(mContext,curGiftList, t);

            noticeGV.setAdapter(gqa);
            pagerViews.add(noticeGV);
            giftQavAdapters.add(gqa);

            noticeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Indexes are absolute: page 1, cell 3 means gift 11. A cell past the end of
                    // the list is blank and ignored.
                    if (giftPagerCurIndex * 8 + position > curGiftList.size() - 1) {// 点击空白处
                        return;
                    }
                    // Tapping the already selected gift acts like the button. It sends when the
                    // gift is affordable; otherwise it opens gold buying and then falls through to
                    // reselect the same gift.
                    if (curSelGiftPos == giftPagerCurIndex * 8 + position) {
                        if(!rechargeBtn.getText().toString().equals(mContext.getResources().getString(R.string.recharge_peng))){
                            sendGift();
                            return;
                        }else{
                            new PayPresenter(mContext).buyGold();
                        }
                    }
                    ((GiftItem) curGiftList.get(curSelGiftPos)).setGift_iscur(false);
                    curSelGiftPos =  position + giftPagerCurIndex * 8;
                    ((GiftItem) curGiftList.get(curSelGiftPos)).setGift_iscur(true);
                    curGift = curGiftList.get(curSelGiftPos);
                    // The count resets to 1 before the texts are recomputed, so the income and
                    // balance checks use the new gift.
                    giftNum.setText("1");
                    initDesc();

                    setCoinDoGift();
                    for (int i=0;i<giftQavAdapters.size();i++){
                        giftQavAdapters.get(i).notifyDataSetChanged();
                    }
                }
            });
        }
        giftViewpager.setAdapter(new ViewPagerAdapter(pagerViews));
        if (mod > 0)
            setOvalLayout((int) mod);
        else
            setOvalLayout(1);
    }

    /**
     * Builds one dot per page and highlights the first. The page listener moves the highlight from
     * giftPagerCurIndex to the new page, which keeps that field in step with the pager for the
     * click index math.
     */
    public void setOvalLayout(int size) {
        giftPagerInit.removeAllViews();

        for (int i = 0; i < size; i++) {
            giftPagerInit.addView(LayoutInflater.from(mContext).inflate(R.layout.lvb_gift_dot, null));
        }
        // getChildAt(0) needs at least one dot, which is why setGiftData passes 1 for an empty
        // tab.
        giftPagerInit.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.lvb_gift_dot_selected);
        // 设置viewpager的初始界面和滑动监听事件
        giftViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // 取消上一页小圆点的选中状态
                giftPagerInit.getChildAt(giftPagerCurIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.lvb_gift_dot_normal);
                // 设置当前页面小圆点的选中状态
                giftPagerInit.getChildAt(pos).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.lvb_gift_dot_selected);
                giftPagerCurIndex = pos;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    final void sendGift() {
        // The local balance check, including the extra userCostThis, runs only for type 2; other
        // types go straight to the network check.
        if(curGift.getGift_coin()*Integer.parseInt(giftNum.getText().toString()) + userCostThis > AppStatus.getInstance().getDataManager().getCoin() && mtype == 2){
            Toast.makeText(mContext, R.string.send_short_coin, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NetworkUtils.isNetworkConnected(mContext)) {
            okGoError(-1, mContext.getString(R.string.net_error_tip), 7001);
            return;
        }

        try {
            // gold is count × price, e.g. 5 × 20 = 100. The tag "tab-index", e.g. "2-5", travels
            // with the request so the success handler can find the sent gift even after a tab
            // switch.
            JSONObject params = new JSONObject();
            params.put("type", mtype);
            if(mtype == 8){
                params.put("groupId", mGroupId);
            }
            params.put("userIdTo", userIdTo);
            params.put("gold", Integer.parseInt(giftNum.getText().toString()) * curGift.getGift_coin());
            params.put("count", Integer.parseInt(giftNum.getText().toString()));
            params.put("giftId", curGift.getGift_id());
            oKhttpHelper.sendCommandAsync(7001, params, true, this,CurTabPosition+"-"+curSelGiftPos,8000L);

        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, mContext.getString(R.string.data_error_tip), 7001);
        }
    }

    public void show() {
        this.showAtLocation(this.viewParent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 更改礼物个数
            case R.id.giftNum: {
                showPopwindowGiftNum();
                break;
            }

            case R.id.rechargeBtn: {
                if(rechargeBtn.getText().toString().equals(mContext.getString(R.string.recharge_peng))){
                    new PayPresenter(mContext).buyGold();
                }else{
                    sendGift();
                }
                break;
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int commandId, Object obj) {
        // Only command 7001 is handled. The balance comes from the response's "userGold", which
        // optInt reads as 0 when absent, and it updates both the button and the coin label.
        if(commandId == 7001){
            AppStatus.getInstance().getDataManager().setGold(data.optInt("userGold"));
            setCoinDoGift();
            myCoinTxt.setText(AppStatus.getInstance().getDataManager().getCoin() + "");

            String sobj = (String) obj;
            // Decodes the tag built in sendGift; the adapters are refreshed only if the sent
            // gift's tab is still shown.
            String parts[] = sobj.split("-");
            int rTab = Integer.parseInt(parts[0]);
            int rpos = Integer.parseInt(parts[1]);
            if(rTab == CurTabPosition){
                curGiftList = map.get(CurTabPosition);
                curGift = curGiftList.get(curSelGiftPos);
                for(int i=0;i<giftQavAdapters.size();i++){
                    giftQavAdapters.get(i).notifyDataSetChanged();
                }
            }
            // The count passed on is read from giftNum when the response arrives.
            msendGiftSuccessView.onsendGiftSuccess(map.get(rTab).get(rpos),Integer.parseInt(giftNum.getText().toString()));
        }
    }

    private void showPopwindowGiftNum() {
        // The count dialog is created once and reused, and selectNum receives the chosen number.
        if (mPopupWindowGiftNum == null) {
            mPopupWindowGiftNum = new GiftNumDialog();
        }
        mPopupWindowGiftNum.showWithListener(mContext,mFragmentManager,this);
    }

    @Override
    public void selectNum(int num) {
        // A new count re-runs the balance check and the income text.
        giftNum.setText(num + "");
        setCoinDoGift();
        initDesc();
    }

    @Override
    public void okGoError(int what, String message, int commandId) {
        // An empty message falls back to a generic service error toast; what and commandId are not
        // used.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.service_error_tip), Toast.LENGTH_SHORT).show();
        }
    }


}
