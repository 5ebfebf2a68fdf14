/*
 * Shows a dialog that reads the device's phone-number rows, keeps those that pass a mobile-number
 * check, sorts them by a pinyin key and lists them with letter headers, a letter side bar and a
 * name filter. initView wires the views and starts LoadContactsTask. That task queries contacts
 * off the UI thread and hands the sorted list to onContactsLoaded, which stores it both in
 * contacts and in the adapter. The full list and the adapter's shown list hold the same
 * ContactItem objects, so selections and category changes made while filtered are kept. Pressing
 * add uploads the selected items; on a successful response showImportResult posts refresh events
 * and offers a QR share or an SMS invite before closing.
 */
package com.teltebex.lili.fragment.student;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import event.AddStudentFinishedEvent;
import app.event.StudentCategoryWrapper;
import event.StudentListChangedEvent;

import app.http.ResponseErrorHandler;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.BatchImportStuBean;
import com.teltebex.lili.bean.enums.StudentCategory;
import com.teltebex.lili.bean.enums.StudentCategoryOperation;
import com.teltebex.lili.bean.response.BaseResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.BaseBusDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.DialogUtil;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpPostUtil;
import com.teltebex.lili.utils.InputUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.TextChangeWatcher;
import com.teltebex.lili.utils.UIHandler;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.DialogSubmit;
import com.teltebex.lili.widget.FastScrollSideBar;

import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.greenrobot.eventbus.EventBus;

import ui.ViewHelper;

public class ImportContactsDialogFragment extends BaseBusDialogFragment {

    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.btn_add)
    Button btn_add;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.fastscroll_sidebar)
    FastScrollSideBar fastScrollSideBar;
    @BindView(R.id.letterPreviewTxtv)
    TextView letterPreviewTxtv;
    ContactAdapter adapter;
    /**
     * Full list set by onContactsLoaded; it is null until loading finishes. Selection counting and
     * the upload read this list, not the adapter's filtered one.
     */
    List<ContactItem> contacts;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return viewInject(inflater, container, R.layout.fragment_dlg_import_contacts);
    }

    @Override
    protected void initView() {
        fastScrollSideBar.setTextView(letterPreviewTxtv);
        fastScrollSideBar
                .setOnTouchingLetterChangedListener(new FastScrollSideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // The touched letter's char is used as the section number, so 'B' looks up
                        // the first row whose initial is "B". When no row has that initial the
                        // result is -1 and the list does not move.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            listview.setSelection(position);
                        }
                    }
                });

        // The adapter must exist before the load task and the search watcher can call setItems on
        // it, so it is created here, ahead of both.
        adapter = new ContactAdapter(getContext());
        listview.setAdapter(adapter);

        edit_search.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A search made only of spaces trims to empty and restores the full list.
                String search = s.toString().trim();
                filterContacts(search);
            }
        });

        // 读取联系人
        new LoadContactsTask().execute();

        // 控制弹出的窗口不要压缩对话框.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Matching is a case-sensitive substring test on the name only, not on pinyin or phone. For
     * example, "张" keeps both "张三" and "小张". The result is a new list holding the same ContactItem
     * objects, and it stays in sorted order. When contacts is null or empty the adapter gets null
     * and shows no rows.
     */
    private void filterContacts(String search) {
        if (TextUtils.isEmpty(search)) {
            adapter.setItems(contacts);
            return;
        }
        if (contacts != null && contacts.size() > 0) {
            List<ContactItem> filterList = new ArrayList<>();
            for (ContactItem item : contacts) {
                if (item.name != null && item.name.contains(search)) {
                    filterList.add(item);
                }
            }
            adapter.setItems(filterList);
        } else {
            adapter.setItems(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    @OnClick({R.id.back, R.id.btn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_add:
                // 添加学生到学员.
                List<ContactItem> selected = adapter.getSelectedContacts();
                // getSelectedContacts returns null rather than an empty list when nothing is
                // picked, so pressing add with no selection does nothing.
                if (selected!=null && selected.size()>0) {
                    uploadStudents(selected);
                }
                break;
        }
    }

    /**
     * 服务端批量导入学员.
     */
    private void uploadStudents(final List<ContactItem> students) {
        // Each selected item becomes one BatchImportStudent of name, phone and
        // category.serverValue, and the whole list is sent as a single JSON string in bean.list.
        // categories gathers the distinct categories so that showImportResult can post one refresh
        // event per category.
        BatchImportStuBean bean = new BatchImportStuBean();
        List<BatchImportStuBean.BatchImportStudent> stuList = new ArrayList<>();
        final Set<StudentCategory> categories = new HashSet<>();
        for (ContactItem item : students) {
            if (!categories.contains(item.category)) {
                categories.add(item.category);
            }
            stuList.add(new BatchImportStuBean.BatchImportStudent(
                    item.name, item.phone, item.category.serverValue
            ));
        }

        bean.list = GsonUtil.toJson(stuList);
        LogUtil.printLogI("bean.list=" + bean.list);
        HttpPostUtil.batchImportStudents(getContext(), this,
                bean,
                new OkHttpManager.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseResponse baseResponse = GsonUtil.parseDirectly(response,
                                BaseResponse.class);
                        // A response that fails to parse or is not a success ends here with
                        // nothing shown, and the dialog stays open with its selection intact.
                        if (baseResponse != null &&
                                baseResponse.isResponseSuccess()) {
                            showImportResult(students, categories);
                        }
                    }
                },
                new ResponseErrorHandler(getContext()) {
                    @Override
                    public void onErrorResponse(IOException e) {
                        // Error reporting is left entirely to ResponseErrorHandler; the dialog
                        // stays open.
                        super.onErrorResponse(e);
                    }
                }
        );
    }

    private void showImportResult(final List<ContactItem> students,
                                  Set<StudentCategory> categories) {
        int count = students.size();
        String msg;
        // Only the pronoun changes: more than one student gets the plural 他们, one student gets 他.
        if (students.size() > 1) {
            msg = "您已成功导入" + count + "位学员，他们关注公众号后，"
                    + "可以实时收到您的排班信息。是否立即邀请他们关注您？";
        } else {
            msg = "您已成功导入" + count + "位学员，学员关注公众号后，"
                    + "可以实时收到您的排班信息。是否立即邀请他关注您？";
        }
        // Each of the three callbacks posts AddStudentFinishedEvent and then dismisses this
        // dialog. The first does so after opening ShareQrcodeDialogFragment, the second after
        // launching the SMS app, and the third does nothing else.
        DialogUtil.submit(getContext(), "成功导入学员", msg,
                "分享二维码", "发送短信", false, false, true, new DialogSubmit.ClickCBListener() {
                    @Override
                    public void callback() {
                        // 分享二维码.
                        showDialogFragment(new ShareQrcodeDialogFragment());
                        EventBus.getDefault().post(new AddStudentFinishedEvent());
                        dismissAllowingStateLoss();
                    }
                }, new DialogSubmit.ClickCBListener() {
                    @Override
                    public void callback() {
                        sendInviteSms(students);
                        // 令刚刚弹出的Fragment稍微存活一会.
                        UIHandler.get().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new AddStudentFinishedEvent());
                                dismissAllowingStateLoss();
                            }
                        }, 400L);
                    }
                }, new DialogSubmit.ClickCBListener() {
                    @Override
                    public void callback() {
                        EventBus.getDefault().post(new AddStudentFinishedEvent());
                        dismissAllowingStateLoss();
                    }
                });
        // These events go out right after the result dialog is shown, before the user picks any
        // option: one StudentCategoryWrapper per distinct category, then a single
        // StudentListChangedEvent.
        for (StudentCategory category : categories) {
            EventBus.getDefault().post(new StudentCategoryWrapper(category));
        }
        EventBus.getDefault().post(new StudentListChangedEvent());
    }

    /**
     * 批量发送激请信息.
     * 短信消息：“教练【教练名】邀请您关注他，关注后可实时获取上课通知，微信识别以下链接中的二维码即可关注成功：[多个人]”
     */
    private void sendInviteSms(List<ContactItem> list) {
        // Builds an ACTION_SENDTO intent with an smsto: address that lists every phone followed by
        // ';'. For example, items with phones A and B give "smsto:A;B;", trailing separator
        // included. The text put in sms_body is filled with the coach's name and a share link
        // carrying coachId.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        String target = "";
        for (ContactItem item : list) {
            target += item.phone + ";";
        }
        intent.setData(Uri.parse("smsto:" + target));
        String msgBody = String.format(
                "教练%s邀请您关注他，关注后可实时获取上课通知，" + "微信识别以下链接中的二维码即可关注成功：%s",
                App.getAppData().getUserInfo().name,
                "http://wxjl.coach-app.example//card/share?coachId=" + App.getAppData().getUserInfo().coachId);
        intent.putExtra("sms_body", msgBody);

        startActivity(intent);
    }

    /**
     * Serializable is implemented by the item itself. pinyin stays "" and initial "#" until
     * computePinyin finds a letter. Every contact starts in SUBJECT_1 and unselected.
     */
    class ContactItem implements Serializable {
        public String phone;
        public String name;
        public String pinyin = "";
        public String initial = "#";
        /**
         * Each contact carries its own category, which can be changed per row from the adapter and
         * is sent as serverValue on upload.
         */
        StudentCategory category = StudentCategory.SUBJECT_1;
        /**
         * Toggled by row taps and read by getSelectedCount and getSelectedContacts.
         */
        boolean selected = false;
        /**
         * Each item owns its own format object; computePinyin sets it to tone-less output before
         * use.
         */
        private HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();

        public ContactItem(String phone, String content) {
            this.phone = phone;
            this.name = content;
        }

        /**
         * Appends to the current pinyin one char per input char. A char above 128 becomes the
         * first letter of its first pinyin reading, or is dropped when pinyin4j returns null; any
         * other char is copied as it is. The ends are trimmed and tabs and line breaks are removed
         * first. Example: "张 San" gives the key "z San" and the initial "Z". Because it appends to
         * this.pinyin, a second call would double the key; LoadContactsTask calls it once per
         * item.
         */
        public void computePinyin(String hanyu) {

            // An empty name leaves pinyin at "" and initial at "#".
            if (ABTextUtil.isEmpty(hanyu)) {
                return;
            }
            pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            String pinyin = this.pinyin;
            char[] chars = hanyu.trim().replaceAll("[\t\n\r]", "").toCharArray();
            try {
                for (char c : chars) {
                    // 非 ASCII 字符取拼音首字母.
                    if (c > 128) {
                        String[] py = PinyinHelper.toHanyuPinyinStringArray(c,
                                pinyinFormat);
                        if (py != null) {
                            pinyin += py[0].charAt(0);
                        }
                    } else {
                        pinyin += c;
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                badHanyuPinyinOutputFormatCombination.printStackTrace();
            }
            this.pinyin = pinyin;
            // If every char was dropped, pinyin stays empty and initial keeps "#".
            if (!pinyin.isEmpty()) {
                // Upper case, as the side bar's letters are: the sidebar and headers match on
                // that exact char.
                this.initial = pinyin.substring(0, 1).toUpperCase();
            }
        }
    }

    /**
     * Shows whichever list setItems last received, possibly null. Each row's initial char serves
     * as its section number; getSections returns null, so only the two index lookups carry the
     * sectioning.
     */
    class ContactAdapter extends BaseAdapter implements SectionIndexer {

        private List<ContactItem> items;

        @Override
        public Object getItem(int position) {

            return getContact(position);
        }

        private Context context;
        private LayoutInflater inflater;

        public ContactAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so setItems(null) shows no rows.
            return null != items ? items.size() : 0;
        }

        public ContactItem getContact(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position in the current list, so the same contact gets a different id
            // after filtering.
            return position;
        }

        public void setItems(List<ContactItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // Only newly inflated rows go through ViewHelper.adaptView; recycled rows were
                // adapted when they were first created.
                convertView = inflater.inflate(R.layout.item_contact_info, null);
                ViewHelper.adaptView(convertView);
            }
            // Views are looked up on every bind, and both listeners are set again each time, so a
            // recycled row always acts on the contact it now shows.
            final View itemView = convertView.findViewById(R.id.item_view);
            final TextView groupTitle = (TextView) convertView.findViewById(R.id.tv_group_title);
            final ImageView selectedImgv = (ImageView) convertView.findViewById(R.id.imgv_selected);
            final ImageView unselectImgv = (ImageView) convertView.findViewById(R.id.imgv_unselect);
            final TextView nameTxtv = (TextView) convertView.findViewById(R.id.tv_name);
            final TextView phoneTxtv = (TextView) convertView.findViewById(R.id.tv_phone);
            final TextView categoryTxtv = (TextView) convertView.findViewById(R.id.tv_category);
            final ContactItem contact = getContact(position);
            nameTxtv.setText(contact.name);
            phoneTxtv.setText(contact.phone);
            categoryTxtv.setText(contact.category.readableName);

            // 根据是否选择展示不同图标.
            if (contact.selected) {
                selectedImgv.setVisibility(View.VISIBLE);
                unselectImgv.setVisibility(View.GONE);
            } else {
                selectedImgv.setVisibility(View.GONE);
                unselectImgv.setVisibility(View.VISIBLE);
            }

            // 展示联系人姓氏.
            int section = getSectionForPosition(position);
            // The header shows only on the first row of each initial. Example: with rows "An",
            // "Ai", "Bo", row 1 has section 'A', whose first row is 0, so its header is hidden;
            // row 2 is the first 'B' row, so its header shows.
            int mPosition = getPositionForSection(section);
            if (mPosition == position) {
                groupTitle.setVisibility(View.VISIBLE);
                groupTitle.setText(contact.initial);
            } else {
                groupTitle.setVisibility(View.GONE);
            }

            //选择切换.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag lives on the shared ContactItem, so it survives changes of filter.
                    // The redraw swaps the icons and updateConfirmButton recounts.
                    contact.selected=!contact.selected;
                    // 刷新
                    notifyDataSetChanged();
                    updateConfirmButton();
                }
            });
            // 支持每个联系人选不同的科目.
            categoryTxtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens on the contact's current category; the chosen operation is
                    // turned into a category and stored on this contact. The selected count does
                    // not change, so the button is not updated.
                    StuOperationsDialogFragment dialogFragment = StuOperationsDialogFragment.newInstance(contact.category);
                    dialogFragment.setListener(new StuOperationsDialogFragment.OperationListener() {
                        @Override
                        public void select(StudentCategoryOperation operation) {
                            StudentCategory category = operation.toStudentCategory();
                            contact.category = category;
                            // 刷新界面
                            notifyDataSetChanged();
                        }
                    });

                    showDialogFragment(dialogFragment);
                }
            });

            return convertView;
        }

        /**
         * 返回已选联系人个数.
         */
        public int getSelectedCount() {
            // Counts over the full contacts list, so contacts hidden by the current search still
            // count.
            int count = 0;
            if (contacts != null) {
                for (ContactItem item : contacts) {
                    if (item.selected) {
                        count += 1;
                    }
                }
            }
            return count;
        }

        /**
         * 获得所有选择的联系人.
         */
        public List getSelectedContacts() {
            // Returns the selected items in the sorted order of contacts, or null when none is
            // selected.
            List<ContactItem> selectedList = null;
            if (contacts != null) {
                for (ContactItem item : contacts) {
                    if (item.selected) {
                        if (selectedList == null) {
                            selectedList = new ArrayList<>();
                        }
                        selectedList.add(item);
                    }
                }
            }
            return selectedList;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // A linear scan that returns the first row whose initial char equals sectionIndex, or
            // -1. getView calls it for every row it draws.
            for (int i = 0; i < getCount(); i++) {
                ContactItem contact = getContact(i);
                char initial = contact.initial.charAt(0);
                if (initial == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            ContactItem contact = getContact(position);

            // The section number is the char code of the initial, for example 65 for "A" and 35
            // for "#".
            return contact.initial.charAt(0);
        }
    }

    /**
     * 异步任务查询通讯录.
     */
    class LoadContactsTask extends AsyncTask<Void, Void, List<ContactItem>> {

        /**
         * Taken when the task is constructed in initView, so getContext() must be non-null at that
         * moment; doInBackground uses only this application context.
         */
        private final Context appContext = getContext().getApplicationContext();

        @Override
        protected List<ContactItem> doInBackground(Void... params) {

            // Each phone data row is one number, so a contact with two numbers becomes two items.
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
            String selectionClause = null;
            String[] selectionArgsClause = null;
            Cursor numCursor = appContext.getContentResolver().
                    query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                            selectionClause, selectionArgsClause, null);
            List<ContactItem> list = new ArrayList<>();
            String number, sortKey;
            if (numCursor != null) {
                while (numCursor.moveToNext()) {
                    number = numCursor.getString(numCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    sortKey = numCursor.getString(numCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    LogUtil.printLogI("phone=" + number + ",name=" +
                            sortKey
                    );
                    // Rows without a number are skipped. Spaces are stripped before the mobile
                    // check, so a number stored with spaces can still pass; other separators are
                    // kept.
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    number = number.replace(" ", "");
                    ImportContactsDialogFragment.ContactItem item = new ImportContactsDialogFragment.ContactItem(number, sortKey);
                    list.add(item);
                }
                numCursor.close();
            }
            if (list != null) {

                // 筛选出是手机号的联系人.
                Iterator<ContactItem> iter = list.iterator();
                while (iter.hasNext()) {
                    ContactItem item = iter.next();
                    // Only numbers that InputUtil.isMobileNO accepts remain.
                    if (item.phone == null
                            || !InputUtil.isMobileNO(item.phone)) {
                        iter.remove();
                    }
                }

                // 计算联系人拼音.
                for (ImportContactsDialogFragment.ContactItem item : list) {
                    // The name comes from DISPLAY_NAME and may be null.
                    item.computePinyin(item.name);
                }

                // 按拼音排序.
                Collections.sort(list, new PinyinComparator());
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<ContactItem> list) {
            super.onPostExecute(list);
            onContactsLoaded(list);
        }

        /**
         * 填充联系人列表.
         */
        protected void onContactsLoaded(List<ContactItem> list) {
            // contacts is set before the adapter, so later searches and selection counts see the
            // loaded list.
            contacts = list;
            adapter.setItems(list);

        }
    }

    /**
     * 按字母顺序排序比较器.
     */
    class PinyinComparator implements java.util.Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByPinyin((ContactItem) lhs, (ContactItem) rhs);
        }


        public int compareByPinyin(ContactItem obj1, ContactItem obj2) {

            return obj1.pinyin.compareToIgnoreCase(obj2.pinyin);
        }
    }

    /**
     * MessageFormat renders the count, for example 3 as "确认添加(3)"; a count of 1000 or more gets
     * the locale's grouping separator.
     */
    private void updateConfirmButton() {
        int selectedCount = adapter.getSelectedCount();
        String confirmString = MessageFormat.format("确认添加({0})",selectedCount);
        btn_add.setText(confirmString);
    }
}
