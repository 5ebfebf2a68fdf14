/*
 * Renders a coach enrollment card inside a dialog fragment and routes the screen's buttons to
 * sharing, calling, editing and the enrollment list. onCreateView inflates the layout, fills it
 * through loadCard, then registers with the default EventBus, and onDestroyView unregisters, so
 * the two event handlers receive events between those two calls. The enrollCard field is the
 * shared state: showCard, the class-row click listeners, and the phone and edit buttons all read
 * it, and fetchCard replaces it before redrawing. The bottom red point is set from a stored flag
 * on load, shown by an enroll notice event and hidden when the list opens.
 */
package com.teltebex.lili.fragment.recruit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiEndpoints;
import app.event.DataHolders;
import com.google.gson.reflect.TypeToken;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.EnrollVisCardEdit;
import com.teltebex.lili.bean.data.RecruitClass;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.bean.response.UserInfoData;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.socialshare.ShareData;
import com.teltebex.lili.socialshare.SharePlatform;
import com.teltebex.lili.socialshare.ShareResultListener;
import com.teltebex.lili.socialshare.ShareUtils;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ContactUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.RedPointUtils;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.UMengUtils;
import com.teltebex.lili.utils.glide.GlideImgUtils;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.AppendClassInfoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the coach's enrollment card: uses the card passed in arguments, or fetches it when none
 * was passed, and fetches again on each RecruitCardRefreshEvent.
 */
public class ViewRecruitCardFragment extends BaseDialogFragment {

    @BindView(cn.udesk.R.id.title)
    TextView title;
    @BindView(R.id.right_but)
    TextView rightBut;
    @BindView(R.id.img_red_point_bottom)
    ImageView imgRedPointBottom;
    @BindView(R.id.iv_head)
    ImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_teach_year)
    TextView tvTeachYear;
    @BindView(R.id.tv_teach_city)
    TextView tvTeachCity;
    @BindView(R.id.tv_teach_status)
    TextView tvTeachStatus;
    @BindView(R.id.tv_teach_arear)
    TextView tvTeachArear;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_introduce_tag)
    TextView tvIntroduceTag;
    @BindView(R.id.lay_introduce)
    View layIntroduce;
    @BindView(R.id.lay_class)
    LinearLayout layClass;

    /**
     * Card currently on screen; it stays null until the arguments supply one or a fetch succeeds,
     * which is why the phone click checks it before dialing.
     */
    private EnrollVisCardEdit enrollCard;

    /**
     * Share link prefix to which shareCard appends the user id; getCardUrl picks this one or the
     * next by server.
     */
    private static final String uatCardUrl = "http://uat.coachcard.example/card/coach?coachId=";
    private static final String prodCardUrl = "http://www.coachcard.example/card/coach?coachId=";

    /**
     * Stores the card under the "data" key that loadCard reads back; passing null makes the
     * fragment fetch the card itself.
     */
    public static ViewRecruitCardFragment newInstance(EnrollVisCardEdit card) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", card);
        ViewRecruitCardFragment fragment = new ViewRecruitCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must be in place before loadCard, because showCard and updateRedPoint write
        // straight into its views.
        viewInject(inflater, container, R.layout.fr_recruit_card_view);
        loadCard();
        // Registering after loadCard means a refresh event cannot start a second fetch while the
        // first load is being set up.
        EventBus.getDefault().register(this);
        return this.mView;
    }

    /**
     * Chooses between the argument card and a network fetch; the red point is updated in both
     * cases, whether or not the card is ready yet.
     */
    private void loadCard() {
        enrollCard = getArguments().getParcelable("data");
        if (enrollCard == null) {
            fetchCard();
        } else {
            showCard();
        }
        updateRedPoint();
    }

    /**
     * Copies the card fields into their views; for example school age "5" gives "5年教龄", while a
     * null or empty age gives "0年教龄" because TextUtils.isEmpty treats both alike.
     */
    private void showCard() {
        GlideImgUtils.loadCircleImage(getContext(), ivHeader, enrollCard.getHeadIcon(), R.drawable.leftbar_portrait_coach);
        tvName.setText(enrollCard.getName());
        tvTeachCity.setText(enrollCard.getCityName());
        if (TextUtils.isEmpty(enrollCard.getSchoolAge())) {
            tvTeachYear.setText("0年教龄");
        } else {
            tvTeachYear.setText(String.format("%s年教龄", enrollCard.getSchoolAge()));
        }
        tvTeachArear.setText(String.format("招生范围：%s", enrollCard.getArea()));
        tvPhone.setText(enrollCard.getPhoneNum());
        showIntroduce();

        // Class rows are rebuilt only when the list has entries; removeAllViews clears rows from
        // an earlier showCard so a refetch does not add duplicates.
        final List<RecruitClass> classList = enrollCard.getWechatEnrollClassList();
        if (classList != null && !classList.isEmpty()) {
            layClass.removeAllViews();
            for (final RecruitClass item : classList) {
                AppendClassInfoView infoView = new AppendClassInfoView(getContext());
                infoView.setData(item);
                // 12 is passed through dip2px and applied left, right and bottom, leaving no top
                // padding.
                int padding = ABTextUtil.dip2px(getContext(), 12.0f);
                infoView.setPadding(padding, 0, padding, padding);
                infoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own final item, while city and area are read
                        // from enrollCard at click time, so a later fetch changes what an old row
                        // passes on.
                        showDialogFragment(RecruitClassDetailFragment.newInstance(item, enrollCard.getCityName(), enrollCard.getArea()));
                    }
                });
                layClass.addView(infoView);
            }
        }

        // The status text is the readable name of the verification state looked up from the card's
        // check code.
        tvTeachStatus.setText(UserInfoData.VerifyState.getState(enrollCard.getCheckDrState()).readableName);
    }

    /**
     * Hides the whole introduce block only when both profile and tags are empty; otherwise each
     * part is shown or hidden on its own.
     */
    private void showIntroduce() {
        final String profile = enrollCard.getProfile();
        final String coachTag = enrollCard.getCoachTag();
        if (TextUtils.isEmpty(profile) && TextUtils.isEmpty(coachTag)) {
            layIntroduce.setVisibility(View.GONE);
        } else {
            layIntroduce.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(profile)) {
                tvIntroduce.setVisibility(View.GONE);
            } else {
                tvIntroduce.setVisibility(View.VISIBLE);
                tvIntroduce.setText(profile);
            }

            StringBuilder tagBuilder = new StringBuilder();
            // An empty tag uses INVISIBLE and keeps its space, unlike the empty profile which is
            // GONE; replaceAll takes a regex, so the pipe is escaped, and "a|b|c" becomes "#a #b
            // #c".
            if (TextUtils.isEmpty(coachTag)) {
                tvIntroduceTag.setVisibility(View.INVISIBLE);
            } else {
                // Tags are stored "|"-separated; show them as "#tag1 #tag2"
                tagBuilder.append("#").append(coachTag.replaceAll("\\|", " #"));
                tvIntroduceTag.setVisibility(View.VISIBLE);
                tvIntroduceTag.setText(tagBuilder);
            }
        }
    }

    /**
     * On a parsed, successful response the card is replaced and redrawn; a null or failed response
     * leaves the screen unchanged.
     */
    private void fetchCard() {
        HttpPostUtil.getEnrollVisCard(getContext(), this, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object rsp) {
                parseCard((String) rsp);
            }

            public void parseCard(String rsp) {
                // The anonymous TypeToken subclass keeps the full generic type so Gson can build
                // BaseDataResponse with EnrollVisCardEdit as its data.
                BaseDataResponse<EnrollVisCardEdit> response = GsonUtil.parseDirectly(rsp, new TypeToken<BaseDataResponse<EnrollVisCardEdit>>() {
                }.getType());

                if (response != null && response.isResponseSuccess()) {
                    enrollCard = response.data;
                    showCard();
                }
            }
        });
    }

    private void updateRedPoint() {
        // Visibility follows the stored flag under the "enroll" key each time the card loads.
        if (RedPointUtils.showRedPonit(getContext(), "enroll")) {
            imgRedPointBottom.setVisibility(View.VISIBLE);
        } else {
            imgRedPointBottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        title.setText("招生名片");
        rightBut.setText("分享");
    }

    private String getCardUrl() {
        // The choice is made on every share, so it follows the server setting in effect at click
        // time.
        return ApiEndpoints.isTestServer() ? uatCardUrl : prodCardUrl;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView; without it the bus would keep delivering to a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back and title ids come from a different resource class than the other three, so the switch
     * must use the same classes.
     */
    @OnClick({cn.udesk.R.id.back, R.id.right_but, R.id.tv_phone, R.id.btn_list, R.id.btn_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.udesk.R.id.back:
                // Allowing state loss lets the dialog close even after its state has been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.right_but:
                shareCard();
                UMengUtils.onEvent("click2", "发现", "招生-点击分享");
                break;
            case R.id.tv_phone:
                if (enrollCard != null) {
                    ContactUtils.callMobile(getContext(), enrollCard.getPhoneNum());
                }
                break;
            case R.id.btn_list:
                openEnrollList();
                break;
            case R.id.btn_edit:
                showDialogFragment(EditRecruitCardFragment.newInstance(enrollCard));
                UMengUtils.onEvent("click2", "发现", "招生-点击编辑");
                break;
            default:
                break;
        }
    }

    private void openEnrollList() {
        // Only the view is hidden here; the stored red point flag is not changed by this method.
        imgRedPointBottom.setVisibility(View.GONE);
        showDialogFragment(EnrollListFragment.newInstance(""));
        UMengUtils.onEvent("click2", "发现", "招生-点击报名列表");
    }

    private void shareCard() {
        ShareData data = new ShareData();
        // Title, text and link use the logged-in user from app data rather than the card's name;
        // the link is the prefix plus the user id.
        data.mTitle = String.format("%s教练的名片", App.getAppData().getUserInfo().name);
        data.mText = String.format("我是%s，想学车的朋友可以直接找我，享受学车优惠价~", App.getAppData().getUserInfo().name);
        data.mTargetUrl = getCardUrl() + App.getAppData().getUserId();

        data.setCallback(new ShareResultListener() {
            @Override
            public void onResult(SharePlatform platform) {
                ToastUtil.show(" 分享成功");
            }

            @Override
            public void onError(SharePlatform platform, Throwable t) {
                if (t != null) {
                    t.printStackTrace();
                }
                ToastUtil.show(" 分享失败");
            }

            @Override
            public void onCancel(SharePlatform platform) {
                ToastUtil.show(" 分享取消");
            }
        });
        ShareUtils.showShareMenu(getActivity(), getView(), data);
    }

    @Subscribe
    public void onEvent(DataHolders.RecruitCardRefreshEvent event) {
        // A refresh refetches even when the card came from arguments, overwriting it with the
        // server copy.
        fetchCard();
    }

    @Subscribe
    public void onEvent(DataHolders.EnrollNoticeEvent event) {
        // A notice only shows the point; the card itself is not reloaded.
        imgRedPointBottom.setVisibility(View.VISIBLE);
    }
}
