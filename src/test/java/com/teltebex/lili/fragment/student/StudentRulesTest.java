/*
 * Seeds students and contacts, opens the students tab through StudentTestCase's helpers, then
 * checks what the tab labels, list pages and contacts import show. The tests need the seeding
 * calls first, then openTab or openContacts. After that come page, or a chain of taps through
 * dialogs, and the reads.
 */
package com.teltebex.lili.fragment.student;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.coach.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rules the students' jobs rest on: which students each category tab counts and lists, the
 * counts after a student changes category, and which contacts the import offers in which order.
 */
public class StudentRulesTest extends StudentTestCase {

    @Test
    public void eachCategoryTabCountsAndListsTheStudentsOfItsState() throws Exception {
        // The index of each name is the state it is added with, so names[i] is the one row
        // expected on the page whose category ordinal is i.
        String[] names = {"咨询甲", "科一乙", "科二丙", "科三丁", "科四戊", "毕业己"};
        for (int state = 0; state < names.length; state++) {
            // The numbers run from 13800008000 to 13800008005, so no two students share a number.
            students.add(coachId, names[state], "1380000800" + state, state);
        }
        // The followed student is added with no state, and the singleton lists and the count of 1
        // below show that no category tab counts or lists it.
        students.follow(coachId, "关注庚", "13800008009");
        openTab();
        for (StudentCategory category : StudentCategory.values()) {
            assertEquals(category.readableName + " 1", tabText(category));
            assertEquals(Collections.singletonList(names[category.ordinal()]), names(page(category)));
        }
    }

    @Test
    public void changingTheCategoryInTheEditorMovesTheStudentBetweenListsAndCounts() throws Exception {
        students.add(coachId, "安然", "13800009001", 1);
        students.add(coachId, "白雪", "13800009002", 1);
        openTab();
        View first = page(StudentCategory.SUBJECT_1);
        // The order of taps matters: the student's row, the detail screen's right image, the
        // popup's edit entry, then the editor's category and save.
        tapRow(first, R.id.recyclerview, "白雪");
        View detail = screen(StuDetailDialogFragment.class);
        click(detail, R.id.right_imgv);
        popup().findViewById(R.id.view_edit_stu).performClick();
        // A click on the popup's view does not settle by itself, unlike the click helper, so the
        // editor must be settled before it is looked up.
        settle();
        click(screen(EditStuDialogFragment.class), R.id.view_category);
        pick("科目三");
        click(screen(EditStuDialogFragment.class), R.id.btn_save);

        assertEquals("科目三", text(detail, R.id.tv_group));
        // The page view fetched before the edit is read again without tapping its tab, so the list
        // must drop the moved student on its own.
        assertEquals(Collections.singletonList("安然"), names(first));
        assertEquals("科目一 1", tabText(StudentCategory.SUBJECT_1));
        assertEquals("科目三 1", tabText(StudentCategory.SUBJECT_3));
        assertEquals(Collections.singletonList("白雪"), names(page(StudentCategory.SUBJECT_3)));
    }

    @Test
    public void onlyMobileContactsAreOfferedSortedByPinyinWhateverTheCaseAndNamelessOnesUnderHash() throws Exception {
        // The values are name and number pairs. The landline of 李四 and the 128 number of 王五 are
        // left out of the expected list, and the nameless contact is listed under "#" with its
        // number only.
        contacts("Tom", "13900009001", "李四", "0755-12345678", "张三", "13800009002", "王五", "12800009003",
                "bob", "13600009004", "安娜", "13700009005", "", "13500009006");
        View contacts = openContacts();
        ListView list = (ListView) contacts.findViewById(R.id.listview);
        // Each row ends with 科目一, the category an imported contact gets unless changed, and bob
        // sorts among the pinyin initials as B.
        assertEquals(Arrays.asList("# 13500009006 科目一", "A 安娜 13700009005 科目一", "B bob 13600009004 科目一",
                "T Tom 13900009001 科目一", "Z 张三 13800009002 科目一"), lines(contacts));

        // touchLetter lays the bar out 260 px tall and touches 'B' at y = 1 × 10 + 5 = 15.
        // Position 2 is bob, after "#" at 0 and A at 1.
        touchLetter(contacts, 'B');
        assertEquals(2, list.getSelectedItemPosition());
        touchLetter(contacts, 'Z');
        assertEquals(4, list.getSelectedItemPosition());
    }
}
