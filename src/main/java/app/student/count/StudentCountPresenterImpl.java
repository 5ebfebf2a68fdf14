/*
 * Holds the latest student counts for a view. refresh asks the loader, keeps the StudentCounts
 * result, copies its six course fields into a map keyed by category, then notifies the view. Until
 * a load succeeds, getCategoryCounts returns null and getTotalCount returns 0. A failed load
 * leaves earlier values and the view untouched.
 */
package app.student.count;

import com.teltebex.lili.bean.data.StudentCounts;
import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.enums.StudentListSortType;
import com.teltebex.lili.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class StudentCountPresenterImpl implements StudentCountContract.StudentCountPresenter {

    StudentCountContract.StudentCountView view;
    StudentCountContract.StudentCountLoader loader;
    StudentCounts counts;
    Map<StudentCategory, Integer> categoryCounts;

    public StudentCountPresenterImpl(StudentCountContract.StudentCountView view) {
        this.view = view;
        this.loader = new StudentCountFetcher();
    }

    @Override
    public Map<StudentCategory, Integer> getCategoryCounts() {
        return categoryCounts;
    }

    @Override
    public int getTotalCount() {
        return counts == null ? 0 : counts.countTotal;
    }

    @Override
    public StudentListSortType getSortType() {
        // The sort type is not stored here; it is read from the view on every call.
        return view.getSortType();
    }

    @Override
    public void refresh() {
        loader.loadCounts(view.getContext(), new CommonUtils.TResultRunnable<StudentCounts>() {
            @Override
            public void onSuccess(StudentCounts studentCounts) {
                counts = studentCounts;
                // The map is created on the first success and reused afterwards. Each success
                // overwrites all six entries before onCountsLoaded, so the view reads a complete
                // set.
                if (categoryCounts == null) categoryCounts = new HashMap<>();
                categoryCounts.put(StudentCategory.CONSULT_STU, studentCounts.course0);
                categoryCounts.put(StudentCategory.SUBJECT_1, studentCounts.course1);
                categoryCounts.put(StudentCategory.SUBJECT_2, studentCounts.course2);
                categoryCounts.put(StudentCategory.SUBJECT_3, studentCounts.course3);
                categoryCounts.put(StudentCategory.SUBJECT_4, studentCounts.course4);
                categoryCounts.put(StudentCategory.GRADUATED_STU, studentCounts.course5);
                view.onCountsLoaded();
            }

            @Override
            public void onFail() {

            }
        });
    }

}
