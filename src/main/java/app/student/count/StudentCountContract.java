/*
 * Groups the contracts for student counts. The view reports when counts arrive and supplies the
 * sort type. The presenter refreshes and exposes per-category and total counts. The loader fetches
 * a StudentCounts result and reports it through a success-or-fail callback.
 */
package app.student.count;

import android.content.Context;

import com.teltebex.lili.bean.data.StudentCounts;
import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.enums.StudentListSortType;
import com.teltebex.lili.utils.CommonUtils;

import java.util.Map;

import app.base.BasePresenter;
import app.base.BaseView;

public class StudentCountContract {

    public interface StudentCountView extends BaseView {

        void onCountsLoaded();

        StudentListSortType getSortType();
    }

    public interface StudentCountPresenter extends BasePresenter {

        void refresh();

        Map<StudentCategory, Integer> getCategoryCounts();

        int getTotalCount();

        StudentListSortType getSortType();
    }

    public interface StudentCountLoader {

        void loadCounts(Context context, CommonUtils.TResultRunnable<StudentCounts> listener);

    }

}
