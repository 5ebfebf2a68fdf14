/*
 * Drives paged loading of one category's students. Page 1 shows a loading indicator and, on
 * success, replaces the list or shows the empty view; later pages append results or report that no
 * more exist. The loading flag is set before each request and cleared on either outcome, and
 * isLoading exposes it. Updates go straight to the repository with the view's context.
 */
package app.student.wechat;

import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.enums.StudentCategoryOperation;
import com.teltebex.lili.bean.enums.StudentListSortType;
import com.teltebex.lili.utils.CommonUtils;

import java.util.List;

public class StudentCategoryPresenterImpl implements StudentCategoryContract.StudentCategoryPresenter {

    StudentCategoryContract.StudentCategoryView view;

    StudentCategoryContract.StudentCategoryRepository repository;

    boolean loading = false;

    public StudentCategoryPresenterImpl(StudentCategoryContract.StudentCategoryView view) {
        this.view = view;
        repository = new StudentCategoryRepositoryImpl();
    }

    @Override
    public void loadPage(final int page, StudentCategory category, StudentListSortType sortType) {
        // Only a first page shows the loading indicator, yet onFail calls hideLoading for every
        // page.
        if (page == 1) {
            view.showLoading();
        }
        loading = true;
        repository.fetchStudents(view.getContext(), page, category, sortType,
                new CommonUtils.TResultRunnable<List<WechatStudentInfo>>() {
                    @Override
                    public void onSuccess(List<WechatStudentInfo> wechatStudentInfos) {
                        loading = false;
                        if (page == 1) {
                            view.hideLoading();
                            if (wechatStudentInfos != null && wechatStudentInfos.size() > 0) {
                                // Old rows are cleared only when a non-empty first page arrives;
                                // an empty or null first page just calls showEmptyView.
                                view.clearStudents();
                                view.showStudents(true, wechatStudentInfos);
                            } else {
                                view.showEmptyView();
                            }
                        } else {
                            if (wechatStudentInfos != null && wechatStudentInfos.size() > 0) {
                                view.showStudents(false, wechatStudentInfos);
                            } else {
                                // An empty or null later page counts as the end of the list:
                                // showNoMore is called and nothing is appended.
                                view.showNoMore();
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        loading = false;
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void updateStudent(WechatStudentInfo info, StudentCategoryOperation operation,
                              CommonUtils.TResultRunnable<Void> runnable) {
        // The runnable goes to the repository unchanged, so the caller handles the result, not
        // this presenter.
        repository.updateStudent(view.getContext(), info, operation, runnable);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

}
