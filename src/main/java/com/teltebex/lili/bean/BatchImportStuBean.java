/*
 * The import payload travels in the single list string; BatchImportStudent is a plain name, phone
 * and state holder nested here.
 */
package com.teltebex.lili.bean;

public class BatchImportStuBean extends BaseCoachBean{

    public String list;
    public static class BatchImportStudent{

        public String name;
        public String phone;
        public String state;
        public BatchImportStudent(String name, String phone, String state) {
            this.name = name;
            this.phone = phone;
            this.state = state;
        }
    }


}
