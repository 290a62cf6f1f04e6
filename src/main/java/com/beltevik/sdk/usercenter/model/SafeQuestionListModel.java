/*
 * The list of safety questions the server offers: each with an id and its text.
 */
package com.beltevik.sdk.usercenter.model;

import java.util.List;

public class SafeQuestionListModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private int id;
        private String question;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getQuestion() { return question; }
        public void setQuestion(String question) { this.question = question; }
    }
}
