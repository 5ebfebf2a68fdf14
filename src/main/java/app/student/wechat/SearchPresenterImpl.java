/*
 * Runs a student search through the repository using the view's context, and hands the outcome
 * back to the view. On success the view gets the keyword together with the results; otherwise it
 * gets a plain failure call.
 */
package app.student.wechat;

import com.teltebex.lili.bean.data.WechatStudentInfo;
import com.teltebex.lili.utils.CommonUtils;

import java.util.List;

public class SearchPresenterImpl implements SearchContract.SearchPresenter {

    public SearchContract.SearchView view;

    public SearchContract.SearchRepository repository;

    public SearchPresenterImpl(SearchContract.SearchView view) {
        this.view = view;
        repository = new SearchRepositoryImpl();
    }

    @Override
    public void search(final String keyword) {
        repository.searchStudents(view.getContext(), keyword,
                new CommonUtils.TResultRunnable<List<WechatStudentInfo>>() {
                    @Override
                    public void onSuccess(List<WechatStudentInfo> wechatStudentInfos) {
                        // keyword is captured per call, so each result set arrives with the
                        // keyword that produced it, even if other searches were started meanwhile.
                        view.showResults(keyword, wechatStudentInfos);
                    }

                    @Override
                    public void onFail() {
                        view.onSearchFailed();
                    }
                });
    }

}
