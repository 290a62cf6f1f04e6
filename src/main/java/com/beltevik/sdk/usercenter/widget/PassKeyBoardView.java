/*
 * The number pad of the pay-password and SMS-code screens: keys 1 to 9, 0 and a delete key in
 * four rows of three. It keeps what was typed as a list of one-character strings; each digit adds
 * one entry and delete takes the last one away, and after every key the listener gets the whole
 * list. It puts no limit on the length: the screens decide what a full entry is and clear the
 * list (clearInputLists) or seed it (AddInput) themselves.
 */
package com.beltevik.sdk.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

import java.util.ArrayList;
import java.util.List;

public class PassKeyBoardView extends LinearLayout {

    /** The word on the delete key. */
    public static final String KEY_DELETE = "删除";
    /** The keys row by row; "" is the blank key left of 0. */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};

    private final List<String> mInputs = new ArrayList<String>();
    private OnClickPasskeyBoardListener mListener;

    public PassKeyBoardView(Context context) {
        this(context, null);
    }

    public PassKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ilong_center_pass_keyboard, this, true);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            }
            View key = inflater.inflate(R.layout.item_pass_keyboard, row, false);
            TextView text = key.findViewById(R.id.item_pass_keyboard_tv);
            final String value = KEYS[i];
            text.setText(value);
            if (value.isEmpty()) {
                key.setEnabled(false);
            } else {
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(value);
                    }
                });
            }
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private void press(String key) {
        if (KEY_DELETE.equals(key)) {
            if (mInputs.isEmpty()) {
                return;
            }
            mInputs.remove(mInputs.size() - 1);
        } else {
            mInputs.add(key);
        }
        if (mListener != null) {
            mListener.onClick(mInputs);
        }
    }

    public void setOnClickPasskeyBoardListener(OnClickPasskeyBoardListener listener) {
        mListener = listener;
    }

    /** Forgets everything typed; the listener is not told. */
    public void clearInputLists() {
        mInputs.clear();
    }

    /** Adds one entry as if typed, without telling the listener. */
    public void AddInput(String input) {
        mInputs.add(input);
    }

    /** The entries typed so far (the pad's own list). */
    public List getList() {
        return mInputs;
    }

    public interface OnClickPasskeyBoardListener {
        /** After each key, with every entry typed so far. */
        void onClick(List list);
    }
}
