/*
 * Pages through Wechat students for the view. Each loadPage sets the loading flag, shows the
 * loading indicator on page 1, fetches through the repository and clears the flag on either
 * outcome. A non-empty first page calls showRefreshing and then replaces the list, and an empty
 * one shows the empty view. Later pages append or report that no more exist. Accept and delete go
 * straight to the repository.
 */
package app.student.wechat;

import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.utils.CommonUtils;

import java.util.List;

public class WechatStudentPresenterImpl implements WechatStudentContract.WechatStudentPresenter {

    WechatStudentContract.WechatStudentView view;

    WechatStudentContract.WechatStudentRepository repository;

    boolean loading = false;

    public WechatStudentPresenterImpl(WechatStudentContract.WechatStudentView view) {
        this.view = view;
        this.repository = new WechatStudentRepositoryImpl();
    }

    @Override
    public void loadPage(final int page) {
        // The flag is set before the request, so isLoading is already true while the callback is
        // pending.
        loading = true;
        if (page == 1) {
            view.showLoading();
        }
        repository.fetchStudents(view.getContext(), page, new CommonUtils.TResultRunnable<List<WechatStudentInfo>>() {
            @Override
            public void onSuccess(List<WechatStudentInfo> wechatStudentInfos) {
                loading = false;
                if (page == 1) {
                    view.hideLoading();
                    if (wechatStudentInfos != null && wechatStudentInfos.size() > 0) {
                        // This path does not clear the list first; replacing the rows rests on
                        // showStudents being called with refresh true.
                        view.showRefreshing();
                        view.showStudents(true, wechatStudentInfos);
                    } else {
                        view.showEmptyView();
                    }
                } else {
                    if (wechatStudentInfos != null && wechatStudentInfos.size() > 0) {
                        view.showStudents(false, wechatStudentInfos);
                    } else {
                        view.showNoMore();
                    }
                }
            }

            @Override
            public void onFail() {
                loading = false;
                // hideLoading runs on any failure, including later pages where showLoading was
                // never called.
                view.hideLoading();
            }
        });
    }

    @Override
    public void acceptStudent(WechatStudentInfo info, CommonUtils.TResultRunnable<Void> runnable) {
        // The caller's runnable is handed through unchanged and receives the repository's result
        // directly.
        repository.acceptStudent(view.getContext(), info, runnable);
    }

    @Override
    public void deleteStudent(WechatStudentInfo info, CommonUtils.TResultRunnable<Void> runnable) {
        repository.deleteStudent(view.getContext(), info, runnable);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

}
