/*
 * Shows students as an alphabetical list with pinned letter headers, a letter bar for jumping and
 * a search box. One request fetches up to 1500 students. Each becomes a StudentItem whose initial
 * comes from the first character of its name, turned into a pinyin letter when its code is above
 * 128. The items are sorted by initial and counted per letter into sectionCounts, which feed
 * PinnedSectionIndexer; the letter bar uses that indexer to turn a letter into a list position.
 * Focusing the search box swaps the sorted list for name or phone matches, losing focus brings it
 * back, and tapping a row opens a student info dialog.
 */
package com.teltebex.lili.fragment.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiEndpoints;

import app.http.ResponseErrorHandler;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.adapter.StudentListAdapter;
import com.teltebex.lili.bean.BaseListsBean;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.data.StudentInfoData;
import com.teltebex.lili.bean.response.BaseListResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.StudentInfoDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.SoftInputUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.BladeView;
import com.teltebex.lili.widget.IconCenterEditText;
import com.teltebex.lili.widget.PinnedHeaderListView;
import com.teltebex.lili.widget.PinnedSectionIndexer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class MyStudentsFragment extends BaseDialogFragment implements View.OnClickListener {

    private View backButton;
    private StudentListAdapter studentAdapter;
    private PinnedHeaderListView listView;
    private TextView emptyView;

    /**
     * Full list sorted by initial. It is null until the first non-empty reply, which
     * filterStudents checks, and it is handed back to the adapter whenever the search box loses
     * focus.
     */
    private List<StudentItem> students;
    /**
     * Never changed, so only page 1 is ever requested and every student has to fit in that one
     * reply of up to PAGE_SIZE entries.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 1500;

    private BladeView letterView;
    private PinnedSectionIndexer sectionIndexer;
    /**
     * Student count per letter, with the same length and order as sectionLetters; index 0 also
     * holds students whose initial is not a letter.
     */
    private int[] sectionCounts;
    /**
     * Section titles for PinnedSectionIndexer; index i matches LETTERS.charAt(i), so an index
     * found in LETTERS is also a section number here.
     */
    private String[] sectionLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};//字母

    /**
     * Turns an initial or a tapped letter into a section number with indexOf, e.g. "C" gives 2 and
     * "3" gives -1.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    //搜索输入框
    private IconCenterEditText searchView;

    //取消按钮
    private TextView cancelView;
    //顶部布局
    private View topLayout;

    private View rootLayout;
    /**
     * Shared by every StudentItem; onCreateView sets its tone type before loadStudents, and so
     * before any item is built from a reply.
     */
    HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();

    /**
     * One list row; it is an inner, non-static class because its constructor reads the fragment's
     * pinyinFormat.
     */
    public class StudentItem {
        /**
         * initial and pinyinFull start as "" so a missing or blank name still gives non-null
         * strings for sorting and counting.
         */
        public String name, phoneNum, initial = "", headIcon, studentId, pinyinFull = "";

        public StudentItem(String name, String phoneNum, String headIcon, String studentId) {
            this.name = name;
            this.phoneNum = phoneNum;
            this.headIcon = headIcon;
            this.studentId = studentId;
            // For example, "Amy\t王" is trimmed and loses the tab. A, m and y are copied, and 王
            // adds 'w', giving pinyinFull "Amyw" and initial "A".
            if (!ABTextUtil.isEmpty(name)) {
                String trim = name.trim();
                String regEx = "[\t\n\r]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(trim);
                trim = m.replaceAll("");
                char[] chars = trim.toCharArray();
                try {
                    for (char c : chars) {
                        // A character above 128 adds the first letter of its first pinyin reading,
                        // or nothing when the helper returns null. Any other character, spaces and
                        // digits included, is copied as is.
                        if (c > 128) {
                            String[] spellInitials = PinyinHelper.toHanyuPinyinStringArray(c, pinyinFormat);
                            if (spellInitials != null)
                                pinyinFull += spellInitials[0].charAt(0);
                        } else {
                            pinyinFull += c;
                        }
                    }
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    // The exception ends the loop, so pinyinFull keeps only the characters handled
                    // before it.
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
                if (!pinyinFull.isEmpty()) {
                    // initial is the first character of pinyinFull in capitals. For example, "Tom"
                    // gives "T" and "李" gives "L".
                    initial = pinyinFull.substring(0, 1).toUpperCase();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_my_students);
        // Set before loadStudents, since items built from the reply convert names with this
        // format.
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        loadStudents();

        return mView;
    }

    @Override
    protected void initView() {
        rootLayout = mView.findViewById(R.id.layout_root);
        topLayout = mView.findViewById(R.id.layout_top);
        cancelView = (TextView) mView.findViewById(cn.udesk.R.id.tv_cancel);
        listView = (PinnedHeaderListView) mView.findViewById(R.id.mListView);
        // A press while the list has no rows, as when a search has no input, hides the keyboard
        // and clears search focus; returning false still lets the list handle the touch.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (studentAdapter != null && studentAdapter.getCount() == 0) {
                        SoftInputUtil.hideSoftInput(getContext(),searchView.getWindowToken());
                        searchView.clearFocus();
                    }
                }
                return false;
            }
        });
        TextView title = (TextView) mView.findViewById(cn.udesk.R.id.title);
        title.setText("示例学员");

        searchView = (IconCenterEditText) mView.findViewById(R.id.icet_search);
        searchView.setOnFocuChangeListener(new IconCenterEditText.OnFocuChangeListener() {
            @Override
            public void onFocuChange(View view, boolean hasFocu) {
                // While searching, the letter bar, top bar and pinned header are hidden and the
                // rows are cleared with null until filterStudents supplies matches.
                if(hasFocu){
                    //获得焦点之后，隐藏各种控制布局
                    letterView.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                    cancelView.setVisibility(View.VISIBLE);
                    listView.setNeedHeaderView(false);
                    if (studentAdapter!=null)studentAdapter.setStudents(null);
                }else{

                    // Losing focus restores the controls, the pinned header and the full sorted
                    // list.
                    letterView.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    cancelView.setVisibility(View.GONE);
                    listView.setNeedHeaderView(true);
                    if (studentAdapter!=null)studentAdapter.setStudents(students);
                }
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters again after every edit, each time with the whole current text.
                filterStudents(s.toString());
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮，就显示各种控制布局
                letterView.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                //清除文字的焦点
                searchView.clearFocus();
                //隐藏键盘
                SoftInputUtil.hideSoftInput(getContext(), searchView.getWindowToken());

            }
        });

        backButton = mView.findViewById(cn.udesk.R.id.back);
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (studentAdapter != null) {
                    // The adapter resolves the position; a null result opens nothing.
                    StudentItem student = studentAdapter.getStudent(position);
                    if (student != null) {
                        // Passes the row's name, head icon, phone number and id, with "1" as the
                        // second argument.
                        StudentInfoDialogFragment infoDialogFragment = StudentInfoDialogFragment.newInstance(new PlantClass(student.name, student.headIcon, student.phoneNum, student.studentId), "1");
                        showDialogFragment(infoDialogFragment);
                    }
                }
            }
        });
        letterView = (BladeView) mView.findViewById(R.id.mLetterListView);
        // Stays hidden until a non-empty reply makes it visible, which is also when sectionIndexer
        // first exists.
        letterView.setVisibility(View.GONE);
        letterView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                if (s != null && sectionIndexer != null) {
                    // For example, tapping "C" asks for section 2; if the indexer returns -1,
                    // there is no row to jump to and the list stays where it is.
                    int section = LETTERS.indexOf(s);
                    int position = sectionIndexer.getPositionForSection(section);
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }
            }
        });
        emptyView = (TextView) mView.findViewById(R.id.tv_empty);
    }

    /**
     * Matching is a case-sensitive substring test on name or phone number, so key "138" matches
     * every number containing 138. An empty key shows no rows rather than all, and nothing changes
     * before the list has loaded.
     */
    private void filterStudents(String key) {
        if (students == null) return;
        if (TextUtils.isEmpty(key)) {
            studentAdapter.setStudents(null);
            return;
        } else {
            StudentItem student = null;
            List<StudentItem> searchStudents = new ArrayList<>(5);
            for (Iterator<StudentItem> iterator = students.iterator(); iterator.hasNext(); ) {
                student = iterator.next();
                if (!TextUtils.isEmpty(student.name) && student.name.contains(key)
                        || !TextUtils.isEmpty(student.phoneNum) && student.phoneNum.contains(key)) {
                    searchStudents.add(student);
                }
            }
            studentAdapter.setStudents(searchStudents);
        }
    }

    private boolean isNonEditTouch(View activeView, MotionEvent event) {
        return activeView == null || !(activeView instanceof EditText);
    }

    /**
     * Only the back button is given this listener, and it closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.back: {
                dismiss();
                break;
            }
        }
    }

    /**
     * Sends one request for page 1. A successful reply with data builds the sorted students, the
     * section counts, the indexer and the adapter; an empty reply shows the empty view.
     */
    private void loadStudents() {
        BaseListsBean request = new BaseListsBean();
        request.pageNo = pageNo;
        request.pageSize = PAGE_SIZE;
        // The path is filled with the request's userId, and its paging fields go into the query
        // string.
        HttpClientUtil.get(getContext(), this,
                MessageFormat.format(ApiEndpoints.STUDENTS_PATH, request.userId) + "?" + HttpClientUtil.toGetRequest(request), new OkHttpManager.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseStudents((String) response);
                    }

                    public void parseStudents(String json) {
                        try {
                            BaseListResponse<StudentInfoData> studentsResponse = GsonUtil.<BaseListResponse<StudentInfoData>>parseDirectly(json,
                                    new TypeToken<BaseListResponse<StudentInfoData>>() {
                                    }.getType());
                            // An unsuccessful reply leaves every view as it was.
                            if (studentsResponse.isResponseSuccess()) {
                                if (!studentsResponse.data.isEmpty()) {
                                    letterView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.VISIBLE);

                                    // A fresh list is built in the reply's order and then sorted.
                                    students = new LinkedList<StudentItem>();
                                    StudentInfoData student = null;
                                    for (Iterator<StudentInfoData> iterator = studentsResponse.data.iterator(); iterator.hasNext(); ) {
                                        student = iterator.next();
                                        students.add(new StudentItem(student.name, student.phoneNum, student.headIcon, student.studentId));
                                    }
                                    // Collections.sort is stable, so students with the same
                                    // initial keep the reply's order, and an empty initial sorts
                                    // ahead of "A".
                                    Collections.sort(students, new StudentNameComparator());
                                    // Counts start at zero for each load and end up summing to the
                                    // number of students.
                                    sectionCounts = new int[sectionLetters.length];

                                    for (Iterator<StudentItem> iterator = students.iterator(); iterator.hasNext(); ) {
                                        StudentItem item = iterator.next();
                                        // indexOf("") returns 0, and a non-letter initial
                                        // returns -1. All such students are counted in section 0,
                                        // "A". For example, initials "" and "3" each add one to
                                        // sectionCounts[0].
                                        int position = LETTERS.indexOf(item.initial);
                                        if (position < 0 || position >= sectionCounts.length) {
                                            sectionCounts[0]++;
                                        } else {
                                            sectionCounts[position]++;
                                        }
                                    }
                                    // 实例化一个适配器
                                    if (studentAdapter == null) {
                                        // Only the first load creates the indexer and adapter; the
                                        // adapter also becomes the scroll listener and gets the
                                        // inflated header layout for the pinned header.
                                        sectionIndexer = new PinnedSectionIndexer(sectionLetters, sectionCounts);
                                        studentAdapter = new StudentListAdapter(students,
                                                sectionIndexer, App.getInstance().getApplicationContext());
                                        // 设置适配器至ListView
                                        listView.setAdapter(studentAdapter);

                                        listView.setOnScrollListener(studentAdapter);
                                        // 设置HeaderView
                                        listView.setPinnedHeaderView(LayoutInflater.from(App.getInstance().getApplicationContext()).inflate(R.layout.item_student_header, listView, false));

                                    } else {
                                        if (studentAdapter != null) {
                                            studentAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    // With rows to show, the empty text is hidden; the letter bar
                                    // and list were made visible above.
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    letterView.setVisibility(View.GONE);
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or building the list hides the list and
                            // letter bar and shows the empty view.
                            e.printStackTrace();
                            letterView.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ResponseErrorHandler(getContext()));
    }

    /**
     * Orders students by initial alone, compared as strings, so names sharing a letter are not
     * ordered against each other.
     */
    public class StudentNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            StudentItem hy1 = (StudentItem) o1;
            StudentItem hy2 = (StudentItem) o2;
            return compareByInitial(hy1, hy2);
        }

        public int compareByInitial(StudentItem hy1, StudentItem hy2) {
            return hy1.initial.compareTo(hy2.initial);
        }

    }
}
