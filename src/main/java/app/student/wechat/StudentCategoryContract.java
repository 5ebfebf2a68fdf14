/*
 * Contracts for paging through the students of one category. The presenter loads pages by category
 * and sort type, tracks whether a load is running and forwards student updates. The repository
 * does the fetching and updating. The view shows loading, the list, empty and end-of-list states.
 */
package app.student.wechat;

import android.content.Context;

import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.enums.StudentCategoryOperation;
import com.teltebex.lili.bean.enums.StudentListSortType;
import com.teltebex.lili.utils.CommonUtils;

import java.util.List;

import app.base.BasePresenter;
import app.base.BaseView;

public class StudentCategoryContract {

    public interface StudentCategoryView extends BaseView {

        void showStudents(boolean refresh, List<WechatStudentInfo> students);

        void showLoading();

        void hideLoading();

        void showEmptyView();

        void clearStudents();

        void showNoMore();

    }

    public interface StudentCategoryPresenter extends BasePresenter {

        void loadPage(int page, StudentCategory category, StudentListSortType sortType);

        /**
         * The operation decides the change: pin, unpin, or a move to another category, as the
         * repository builds its request. The Void callback only signals success or failure.
         */
        void updateStudent(WechatStudentInfo info, StudentCategoryOperation operation,
                           CommonUtils.TResultRunnable<Void> runnable);

        boolean isLoading();

    }

    public interface StudentCategoryRepository {

        void fetchStudents(Context context, int page, StudentCategory category,
                           StudentListSortType sortType, CommonUtils.TResultRunnable<List<WechatStudentInfo>> callback);

        void updateStudent(Context context, WechatStudentInfo info, StudentCategoryOperation operation,
                           CommonUtils.TResultRunnable<Void> runnable);

    }

}
