/*
 * Loads selectable tags from the server and shows them as checkboxes in a list that is inserted
 * into a caller-supplied parent. initView inflates the layout and starts the request. When a
 * successful response arrives, tags named in coachTag are pre-checked, the adapter is attached,
 * and only then is the view added to the parent. Clicking a checkbox toggles the tag's isChecked
 * flag, with at most five checked at once. getTags returns the checked tags joined with "|".
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.bean.data.TagsData;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import ui.ViewHelper;

import java.util.List;

public class TagsViewHelper {

    /**
     * Values passed as the request type to HttpPostUtil.getCommetTag.
     */
    public static final int TYPE_COACH = 4;
    public static final int TYPE_CLASS = 5;

    private Context mContext;
    private ViewGroup mParent;
    private FamiliarRecyclerView mRecyclerView;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    private View mView;
    // 标签列表
    private List<TagsData> mTagsDatas;
    // 教练原本的标签
    private String coachTag;

    /**
     * Entry point that must run before anything else; nothing is added to parent until the request
     * succeeds.
     */
    public void initView(Context context, ViewGroup parent, int type) {
        mContext = context;
        mParent = parent;
        mView = LayoutInflater.from(context).inflate(R.layout.view_tags, null);
        mRecyclerView = (FamiliarRecyclerView) ButterKnife.findById(mView, R.id.mRecyclerView);
        initTags(context, type);
    }

    private void initTags(Context context, int type) {
        HttpPostUtil.getCommetTag(context, this, type, new OkHttpManager.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseListResponse<TagsData> tagsResponse = (BaseListResponse<TagsData>)
                        GsonUtil.parseDirectly(response, new TypeToken<BaseListResponse<TagsData>>() {}.getType(), true);
                // On an unsuccessful response, mTagsDatas stays null and the view is never added.
                if (tagsResponse.isResponseSuccess()) {
                    mTagsDatas = tagsResponse.data;
                    setDatas();
                }
            }
        });
    }

    private void setDatas() {
        // Pre-checking happens before the adapter exists, so the first bind already shows coach
        // tags checked.
        checkCoachTag(coachTag);
        mRecyclerViewAdapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // Fixes the list height to the value ABViewUtil.getViewMeasuredHeight returns for it.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , ABViewUtil.getViewMeasuredHeight(mRecyclerView));
        mRecyclerView.setLayoutParams(param);
        mParent.addView(mView);
    }

    public String getTags() {
        // The "|" separator matches what checkCoachTag splits on, so the output can be fed back
        // in; e.g. checked A and C give "A|C". It is empty before data loads.
        StringBuilder builder = new StringBuilder();
        if (null == mTagsDatas || mTagsDatas.isEmpty()) {
            return builder.toString();
        }
        for (TagsData data : mTagsDatas) {
            if (data.isChecked) {
                if (builder.length() > 0) {
                    builder.append("|");
                }
                builder.append(data.tag);
            }
        }
        return builder.toString();
    }

    /**
     * 显示教练的标签
     * @param coachTag
     */
    public void checkCoachTag(String coachTag) {
        if (null == coachTag || null == mTagsDatas || mTagsDatas.isEmpty()) {
            return;
        }
        // The pipe is escaped because split takes a regex, in which a bare | means alternation.
        String[] coachTags = coachTag.split("\\|");
        for (String tag : coachTags) {
            for (TagsData data : mTagsDatas) {
                // Only the first entry with a matching tag is checked; tags missing from the list
                // are ignored.
                if (tag.equals(data.tag)) {
                    data.isChecked = true;
                    break;
                }
            }
        }
    }

    /**
     * Must be called before the response arrives to take effect; a later call only stores the
     * value.
     */
    public void setCoachTag(String coachTag) {
        this.coachTag = coachTag;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox mTvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvName = (CheckBox) itemView.findViewById(R.id.cb_info);
            ViewHelper.adaptView(itemView);
        }
    }

    class RecyclerViewAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).
                    inflate(R.layout.item_tags_match, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final TagsData item = mTagsDatas.get(position);
            holder.mTvName.setText(item.tag);
            holder.mTvName.setChecked(item.isChecked);
            holder.mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isChecked) {
                        item.isChecked = false;
                    } else {
                        checkCount(item);
                    }
                    // Rebinding every row restores each CheckBox from isChecked, which undoes the
                    // box's own toggle when the five-tag limit refuses a check.
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTagsDatas == null ? 0 : mTagsDatas.size();
        }

    }

    /**
     * Counts checked tags, stopping at 5; with five already checked it shows a toast and leaves
     * item unchecked, otherwise it checks item.
     */
    private void checkCount(TagsData item) {
        int count = 0;
        for (TagsData data : mTagsDatas) {
            if (data.isChecked) {
                ++count;
            }
            if (count >= 5) {
                break;
            }
        }
        if (count >= 5) {
            ToastUtil.show("最多只能选择5个标签哦");
        } else {
            item.isChecked = true;
        }
    }
}
