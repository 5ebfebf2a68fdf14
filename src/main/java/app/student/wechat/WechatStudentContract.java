/*
 * Contracts for the Wechat student list. The presenter pages through students, accepts or deletes
 * one, and reports whether a page is loading. The repository does the network work. The view shows
 * loading, refreshing, the list, empty and end-of-list states.
 */
package app.student.wechat;

import android.content.Context;

import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.utils.CommonUtils;

import java.util.List;

import app.base.BasePresenter;
import app.base.BaseView;

public class WechatStudentContract {

    public interface WechatStudentPresenter extends BasePresenter {

        void loadPage(int page);

        /**
         * Accept and delete take a Void callback that only signals success or failure.
         */
        void acceptStudent(WechatStudentInfo info, CommonUtils.TResultRunnable<Void> runnable);

        boolean isLoading();

        void deleteStudent(WechatStudentInfo info, CommonUtils.TResultRunnable<Void> runnable);

    }

    public interface WechatStudentView extends BaseView {

        void showLoading();

        void showStudents(boolean refresh, List<WechatStudentInfo> students);

        void hideLoading();

        void showRefreshing();

        void showEmptyView();

        void showNoMore();

    }

    public interface WechatStudentRepository {

        void fetchStudents(Context context, int page, CommonUtils.TResultRunnable<List<WechatStudentInfo>> callback);

        void acceptStudent(Context context, WechatStudentInfo info, CommonUtils.TResultRunnable<Void> runnable);

        void deleteStudent(Context context, WechatStudentInfo info, CommonUtils.TResultRunnable<Void> runnable);

    }

}
