/*
 * Contracts for searching students by keyword. The presenter takes a keyword, the repository
 * fetches matching WechatStudentInfo items through a callback, and the view either shows them
 * along with the keyword or reports a failure.
 */
package app.student.wechat;

import android.content.Context;

import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.utils.CommonUtils;

import java.util.List;

import app.base.BaseView;

public class SearchContract {

    public interface SearchView extends BaseView {

        void showResults(String keyword, List<WechatStudentInfo> students);

        void onSearchFailed();
    }

    public interface SearchPresenter {

        void search(String keyword);

    }

    public interface SearchRepository {

        void searchStudents(Context context, String keyword, CommonUtils.TResultRunnable<List<WechatStudentInfo>> callback);

    }

}
