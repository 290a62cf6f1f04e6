/*
 * A ListView adapter that shows a list of security questions, one text row each. Row views are
 * recycled, with a holder kept in each view's tag, so each layout is inflated and looked up once.
 * Divider lines are toggled by position, so the list has one top border and no bottom border.
 */
package com.beltevik.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.SafeQuestionListModel;

import java.util.ArrayList;
import java.util.List;

public class SafeQuestionAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's list, so later changes to that list show up
     * in getCount and getView.
     */
    private List<SafeQuestionListModel.DataBean> questions = new ArrayList<SafeQuestionListModel.DataBean>();
    private SafeQuestionHolder currentHolder;

    public SafeQuestionAdapter(Context context, List<SafeQuestionListModel.DataBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Either builds a holder for a freshly inflated row or reuses the one stored in the
        // recycled view's tag.
        if(convertView==null){
            convertView = View.inflate(context, R.layout.popwindow_center_safe_item,null);
            currentHolder = new SafeQuestionHolder(convertView);
            convertView.setTag(currentHolder);
        }else{
            currentHolder = (SafeQuestionHolder) convertView.getTag();
        }
        // Both dividers are set on every bind, because recycled views keep old visibility. With 3
        // questions, row 0 shows both lines, row 1 only the bottom line and row 2 neither; a
        // single question shows only the top line.
        if(position == 0){
            currentHolder.topLine.setVisibility(View.VISIBLE);
        }else{
            currentHolder.topLine.setVisibility(View.GONE);
        }
        if(position == questions.size()-1){
            currentHolder.bottomLine.setVisibility(View.GONE);

        }else{

            currentHolder.bottomLine.setVisibility(View.VISIBLE);

        }
        currentHolder.questionText.setText(questions.get(position).getQuestion());
        return convertView;
    }

    /**
     * Caches the two divider images and the question text, looked up once per inflated row.
     */
    public class SafeQuestionHolder {
        public final ImageView topLine;
        public final TextView questionText;
        public final ImageView bottomLine;


        public SafeQuestionHolder(View fatherView) {
            topLine = fatherView.findViewById(R.id.line_top);
            questionText = fatherView.findViewById(R.id.tv_center_safe_question);
            bottomLine = fatherView.findViewById(R.id.line_bottom);
        }

    }
}
