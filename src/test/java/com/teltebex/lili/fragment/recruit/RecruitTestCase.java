package com.teltebex.lili.fragment.recruit;

import android.view.View;
import android.view.ViewGroup;

import app.api.ApiEndpoints;

import com.google.gson.Gson;
import com.teltebex.lili.bean.EnrollVisCardEdit;
import com.teltebex.lili.bean.WechatAcceptStudentBean;
import com.teltebex.lili.bean.data.RecruitClass;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.fragment.student.StudentTestCase;
import com.teltebex.lili.server.RecruitApi;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.HttpPostUtil;

import org.junit.Before;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * The logged-in coach with the students of StudentTestCase; the recruiting screens are shown on
 * TeacherActivity as the home and plan tabs show them.
 */
public abstract class RecruitTestCase extends StudentTestCase {

    protected RecruitApi recruit;

    @Before
    public void reachRecruiting() {
        recruit = RecruitApi.of(server);
    }

    /** Shows the screen as the tabs do and returns its view. */
    protected View show(BaseDialogFragment screen) throws Exception {
        screen.show(activity.getSupportFragmentManager(), screen.getClass().getName());
        settle();
        return screen(screen.getClass());
    }

    /**
     * The coach saved a card in 深圳市, 南山区, with C1 classes of the names (price 3000 yuan), as
     * the card editor sends it; returns the card as the entry loads it.
     */
    protected EnrollVisCardEdit saveCard(String... classNames) throws Exception {
        EnrollVisCardEdit card = new EnrollVisCardEdit();
        card.setName("王教练");
        card.setCityName("深圳市");
        card.setArea("南山区");
        ArrayList<RecruitClass> classes = new ArrayList<RecruitClass>();
        for (String name : classNames) {
            RecruitClass recruitClass = new RecruitClass();
            recruitClass.setType(1);
            recruitClass.setClassName(name);
            recruitClass.setDrtype(1);
            recruitClass.setPrice(300000);
            recruitClass.setAddress("南山驾训场");
            classes.add(recruitClass);
        }
        card.setList(GsonUtil.toJson(classes));
        HttpClientUtil.post(activity, null, MessageFormat.format(ApiEndpoints.ADD_ENROLL_CARD_PATH, coachId),
                HttpClientUtil.toPostRequest(card), null, null);
        waitForRequests();
        return new Gson().fromJson(recruit.card(coachId), EnrollVisCardEdit.class);
    }

    /** A student who follows the coach on WeChat and whom the coach accepted; returns the id. */
    protected String follower(String name, String phone) throws Exception {
        WechatAcceptStudentBean accept = new WechatAcceptStudentBean();
        accept.studentId = students.follow(coachId, name, phone);
        accept.state = 1;
        accept.type = 1;
        HttpPostUtil.acceptOrDeleteNewWechatStudent(activity, null, accept, null, null);
        waitForRequests();
        return accept.studentId;
    }

    /**
     * Opens a new class from the card editor, names it and picks the car type of that row (C1, C2,
     * all); returns the class editor.
     */
    protected View newClass(View edit, String name, int carType) throws Exception {
        click(edit, R.id.btn_add_class);
        View added = screen(EditRecruitClassFragment.class);
        type(added, R.id.edt_name, name);
        click(added, R.id.lay_car_type);
        rows(screen(CarTypeOptDialogFragment.class), R.id.mRecyclerView).get(carType).performClick();
        settle();
        return added;
    }

    /** Taps the class row of the card (lay_class) that shows the name. */
    protected static void tapClass(View card, String name) throws Exception {
        ViewGroup classes = (ViewGroup) card.findViewById(R.id.lay_class);
        for (int i = 0; i < classes.getChildCount(); i++) {
            if (allText(classes.getChildAt(i)).contains(name)) {
                classes.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no class " + name + " in " + allText(classes));
    }
}
