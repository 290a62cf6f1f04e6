/*
 * A Dialog subclass and a Builder that collects title, message, button texts, listeners, a content
 * view and a cancel flag, then turns them into one CustomDialogLy using the CustomDialogLy style.
 * Each setter stores its value and returns the builder for chaining, and create() reads all fields
 * once, so setters called after create() do not change a dialog already built. Button clicks pass
 * the dialog and the matching DialogInterface button constant to the supplied listener, then
 * dismiss the dialog. create() does not show the dialog; the caller must call show().
 */
package com.beltevik.sdk.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

public class CustomDialogLy extends Dialog {

    /**
     * create() uses this constructor to apply the custom theme.
     */
    public CustomDialogLy(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialogLy(Context context) {
        super(context);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        private Context context;
        private String title;
        private String negativeButtonText;
        private String positiveButtonText;
        private String message;
        private View contentView;
        private boolean isCanceledOnTouchOutside;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        /**
         * 是否有关闭按钮
         */
        private boolean isHasCloseBtn;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // The resource is resolved at call time with the builder's context.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param v
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }


        /**
         * 传true则点击空白处可以关系dialog
         *
         * @param flag
         */
        public Builder setCancel(boolean flag) {
            // create() applies this one flag to both setCanceledOnTouchOutside and setCancelable,
            // so false also stops the back key from dismissing the dialog.
            this.isCanceledOnTouchOutside = flag;
            return this;
        }


        /**
         * 设置是否有关闭按钮
         *
         * @param flag
         */
        public Builder setHasCloseBtn(boolean flag) {
            this.isHasCloseBtn = flag;
            return this;
        }


        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @param listener
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // Calling a positive-button setter again replaces both the earlier text and the
            // earlier listener.
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveButtonText
         * @param listener
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         * @param listener
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         *
         * @param negativeButtonText
         * @param listener
         */
        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CustomDialogLy create() {
            // The builder's context is used for the inflater and for the dialog, so it must be one
            // that can show a window.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialogLy dialog = new CustomDialogLy(context, R.style.CustomDialogLy);
            // A view given through setContentView must contain the ids title, positiveButton,
            // negativeButton and message for every part that is set, because the findViewById
            // results below are used without null checks.
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.dialog_custom_layout_center, null);
            }
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            dialog.setCancelable(isCanceledOnTouchOutside);
            // set the dialog title
            if (null != title && !title.isEmpty()) {
                ((TextView) contentView.findViewById(R.id.title)).setText(title);
            }

            // set the confirm button
            if (positiveButtonText != null) {
                // An empty text keeps the label from the layout but still lets a listener attach;
                // a null text skips both, so a listener given with null text is ignored.
                if (!positiveButtonText.isEmpty()) {
                    ((Button) contentView.findViewById(R.id.positiveButton)).setText(positiveButtonText);
                }
                // Without a listener no click handler is set here, so the button does not dismiss
                // the dialog.
                if (positiveButtonClickListener != null) {
                    contentView.findViewById(R.id.positiveButton)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener runs before dismiss, so it still sees the
                                    // dialog as showing.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            }
            // set the cancel button
            if (negativeButtonText != null) {
                // Same rules as the positive button: empty text keeps the layout's label, and null
                // text also drops the listener.
                if (!negativeButtonText.isEmpty()) {
                    ((Button) contentView.findViewById(R.id.negativeButton)).setText(negativeButtonText);
                }
                if (negativeButtonClickListener != null) {
                    contentView.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            }
            // set the content message
            if (message != null) {
                ((TextView) contentView.findViewById(R.id.message)).setText(message);
            }
            dialog.setContentView(contentView);
            // The dialog is returned unshown.
            return dialog;
        }

    }
}
